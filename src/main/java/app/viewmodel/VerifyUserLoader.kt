package app.viewmodel

import app.dorvezo.android.network.safeApiCall
import app.repository.VerifyUserCall

/** Publishes the response into [SearchViewModel.resultLiveData], then clears it again. */
internal suspend fun SearchViewModel.verifyUser(
    appToken: String,
    username: String,
) {
    // Observers must handle the response before the null that follows replaces it.
    resultLiveData.setValue(safeApiCall { VerifyUserCall(repository, appToken, username)() })
    // A null value lets observers that rebind see no stale result.
    resultLiveData.setValue(null)
}
