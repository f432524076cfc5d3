package app.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.models.login.LoginData

/** The signed-in user as the post screens see it (activity-wide), with their bookmarks; reloaded after a login. */
class AuthViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * Null after clearState; setting it needs the main thread.
     */
    val login = MutableLiveData<LoginData?>()
    /** The user's bookmarked post ids as the server last answered them. */
    val bookmarks = MutableLiveData<ArrayList<String>>()

    fun clearState() {
        login.value = null
    }

    fun refresh() {
        // Reads the stored login again, so observers see the latest stored user.
        login.value = ApiData.getInstance().getLoginData(getApplication())
    }
}
