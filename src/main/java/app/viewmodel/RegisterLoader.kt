/*
 * Registers a user with an app token, email and password, and publishes the outcome.
 */
package app.viewmodel

import app.dorvezo.android.network.safeApiCall
import app.repository.RegisterUserCall

/** Publishes the response into [SearchViewModel.filterLiveData]. */
internal suspend fun SearchViewModel.registerUser(
    appToken: String,
    email: String,
    password: String,
) {
    // Must resume on the main thread, because setValue rejects other threads.
    filterLiveData.setValue(safeApiCall { RegisterUserCall(repository, appToken, email, password)() })
}
