package app.viewmodel

import app.repository.VerifyUserCall

/** Publishes the response into [SearchViewModel.resultLiveData], then clears it again. */
internal suspend fun SearchViewModel.clearingStringPairLoader(
    username: String,
    password: String,
) {
    // Observers must handle the response before the null that follows replaces it.
    resultLiveData.setValue(VerifyUserCall(repository, username, password))
    // A null value lets observers that rebind see no stale result.
    resultLiveData.setValue(null)
}
