package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ProfileRepository
import app.repository.UserProfileLoadCall

/** The profile tab: the signed-in user's profile. */
class ProfileViewModel(val repository: ProfileRepository) : ViewModel() {
    /**
     * Shared by all loadProfile calls; a newer result replaces the older one for observers.
     */
    val profileLiveData = MutableLiveData<DataResponse>()

    /** [url] is ApiPaths.USER with `?user_id=`. */
    fun loadProfile(url: String, token: String) = publish(profileLiveData) { UserProfileLoadCall(repository, url, token)() }
}
