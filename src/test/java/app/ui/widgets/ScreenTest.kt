package app.ui.widgets

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.dorvezo.android.network.API
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.RemoteDataSource
import app.dorvezo.android.network.models.login.LoginData
import app.dorvezo.android.ui.activities.HomeActivity
import app.repository.LoginCall
import app.repository.RewardsApiProvider
import app.repository.SettingsRepository
import com.google.gson.Gson
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer

/** The checkout and account screens in HomeActivity against a fresh stand-in server, with helpers to drive them. */
abstract class ScreenTest {
    val app get() = RuntimeEnvironment.getApplication()
    lateinit var api: ApiInterface
    lateinit var home: HomeActivity
    lateinit var controller: ActivityController<HomeActivity>

    @Before
    fun start() {
        // Set before the api below is built, so every call goes to this test's server.
        System.setProperty("app.server", StandInServer.start())
        api = RemoteDataSource().buildApi(ApiInterface::class.java)
        val headers = SettingsRepository(api).createHeaders()
        runBlocking {
            // Default data and settings are stored before the activity is built in setup(), which
            // reads them as it starts.
            ApiData.getInstance().setDefaultData(app, Gson().toJson(api.getDefaultData(API.AMS_CLIENT_ID, headers)))
            ApiData.getInstance().setSettingsData(app, Gson().toJson(api.getAppSettings(ApiPaths.SETTINGS, headers)))
        }
        resetComposeDispatchers()
        // The lifecycle library keeps the first Application of the process for AndroidViewModels: this test's instead.
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
        controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home = controller.get()
    }

    /**
     * Compose's UI dispatchers are made once per process and outlive each test's main looper: what a
     * previous test left queued there is run first, else nothing Compose schedules would run again.
     */
    private fun resetComposeDispatchers() = listOf(AndroidUiDispatcher.Main, AndroidUiDispatcher.CurrentThread).forEach { context ->
        val dispatcher = context[ContinuationInterceptor]!!
        // Both methods are private; the first declared method with the name is called.
        fun call(name: String, vararg args: Any) = dispatcher.javaClass.declaredMethods.first { it.name == name }.apply { isAccessible = true }.invoke(dispatcher, *args)
        call("performTrampolineDispatch")
        call("performFrameDispatch", System.nanoTime())
    }

    @After
    fun stop() = StandInServer.stop()

    /**
     * Runs the main looper until [done] holds (server answers arrive on other threads). State
     * changes are handed to Compose here, as compose-test does: Compose's own hand-over runs on a
     * static dispatcher that an earlier test's leftover task can leave stuck.
     */
    fun waitFor(done: () -> Boolean) {
        // Gives up after 500 rounds, at least 5 s of real sleep.
        repeat(500) {
            // Sent before idling, so compositions see state changed on other threads in the same
            // round.
            Snapshot.sendApplyNotifications()
            // idle() runs only tasks already due and does not move the clock. Animations need
            // until, which advances 16 ms a round.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        error("timed out")
    }

    fun <F : Fragment> open(fragment: F): F {
        home.addFragment(fragment, true)
        // Resumed alone is not enough: the view must also exist before its bindings are read.
        waitFor { fragment.isResumed && fragment.view != null }
        return fragment
    }

    /** The screen of type [F] once it shows. */
    inline fun <reified F : Fragment> shown(): F {
        waitFor { home.supportFragmentManager.fragments.any { it is F && it.isResumed && !it.isHidden && it.view != null } }
        // Several screens of one type can be open, such as a related product over a product; the
        // last one is taken as the newest.
        return home.supportFragmentManager.fragments.filterIsInstance<F>().last()
    }

    /** Signs in as the login screen does: login data and profile stored. */
    fun signIn(user: String, password: String): LoginData = runBlocking {
        val login = LoginCall(RewardsApiProvider(api, app), API.AMS_CLIENT_ID, hashMapOf("username" to user, "password" to password))() as LoginData
        // The profile is fetched with the new login's token.
        val profile = api.getUserProfile(ApiPaths.USER + "?user_id=" + login.user_id, SettingsRepository(api).createHeaders(login.token))
        ApiData.getInstance().setLoginData(app, login)
        ApiData.getInstance().setUserProfileData(app, Gson().toJson(profile))
        login
    }

    /** The views under [root] (depth first). */
    fun views(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * Exact text match; throws if no TextView under root shows it.
     */
    fun clickView(root: View, text: String) = views(root).first { (it as? TextView)?.text?.toString() == text }.performClick()

    /** The Compose nodes shown under [root], merged as a screen reader sees them. */
    fun nodes(root: View): List<SemanticsNode> = views(root).filterIsInstance<ViewRootForTest>().flatMap { it.semanticsOwner.getAllSemanticsNodes(true) }

    /**
     * Merged nodes carry the text of their children, so a button's label is found on the button's
     * node.
     */
    fun texts(root: View): List<String> = nodes(root).flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }

    private fun node(root: View, text: String): SemanticsNode {
        var found: SemanticsNode? = null
        // Waits until some node shows exactly this text and returns the first one found.
        waitFor { found = nodes(root).firstOrNull { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }; found != null }
        return found!!
    }

    fun click(root: View, text: String) {
        // Runs the click action directly, with no touch input. It fails if the node has no click
        // action.
        node(root, text).config[SemanticsActions.OnClick].action!!()
        // A single round, which hands the state change to Compose and runs the looper once.
        waitFor { true }
    }

    /** Types [value] into the Compose text field labelled [label]. */
    fun type(root: View, label: String, value: String) {
        val at = node(root, label)
        // The label may sit on the field itself or on one of its children. Otherwise the field is
        // the one whose bounds contain the label's centre.
        val field = generateSequence(at) { it.parent }.firstOrNull { SemanticsActions.SetText in it.config }
            ?: nodes(root).first { SemanticsActions.SetText in it.config && it.boundsInRoot.contains(at.boundsInRoot.center) }
        // SetText replaces the field's whole text.
        field.config[SemanticsActions.SetText].action!!(AnnotatedString(value))
        waitFor { true }
    }
}
