package app.viewmodel

import app.dorvezo.android.network.safeApiCall
import app.repository.UserProfileFetch

/** Publishes the response into [AddressViewModel.loadingLiveData], then clears it again once delivered. */
internal suspend fun AddressViewModel.loadUserProfile(
    url: String,
    token: String,
) {
    // The call suspends until the response arrives, then it is published.
    loadingLiveData.setValue(safeApiCall { UserProfileFetch(repository, url, token).execute() })
    // Clearing to null stops a new observer from receiving the previous response again. With no
    // active observer (the screen is stopped) the response is kept, so it is delivered on return.
    if (loadingLiveData.hasActiveObservers()) loadingLiveData.setValue(null)
}
