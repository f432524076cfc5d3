package app.viewmodel

import android.os.Looper
import androidx.lifecycle.LiveData
import app.dorvezo.android.network.API
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.RemoteDataSource
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.login.LoginData
import app.repository.LoginCall
import app.repository.RewardsApiProvider
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Runs each test against a fresh stand-in server; helpers to wait for a channel and to sign in. */
abstract class ServerTest {
    val app get() = RuntimeEnvironment.getApplication()
    lateinit var api: ApiInterface

    @Before
    fun startServer() {
        // A new server for each test, so no test sees data another one wrote.
        System.setProperty("app.server", StandInServer.start())
        api = RemoteDataSource().buildApi(ApiInterface::class.java)
    }

    @After
    fun stopServer() = StandInServer.stop()

    /** The next value of [channel] (cleared first), once the view model's call has published it. */
    fun <T> next(channel: LiveData<T>, start: () -> Unit): T {
        (channel as androidx.lifecycle.MutableLiveData<T>).value = null
        start()
        // Gives up after 500 rounds, at least 5 s of real sleep.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            // Null means nothing published yet, so a call that publishes null times out.
            channel.value?.let { return it }
            Thread.sleep(10)
        }
        error("nothing published")
    }

    /**
     * Throws ClassCastException on anything but a Success.
     */
    fun success(value: Any?): Any? = (value as Resource.Success<*>).value

    fun signIn(user: String, password: String): LoginData = runBlocking {
        LoginCall(RewardsApiProvider(api, app), API.AMS_CLIENT_ID, hashMapOf("username" to user, "password" to password))() as LoginData
    }
}
