/*
 * Sends a profile edit of the given fields for a user and token, and publishes the resulting
 * DataResponse.
 */
package app.viewmodel

import app.dorvezo.android.network.safeApiCall
import app.repository.ProfileEditRequest

/** Publishes the response into [BillingViewModel.loadingLiveData]. */
internal suspend fun BillingViewModel.editProfile(
    userId: String,
    token: String,
    fields: HashMap<String, String>,
) {
    // Call from a main-thread coroutine, since setValue asserts the main thread.
    loadingLiveData.setValue(safeApiCall { ProfileEditRequest(repository, userId, token, fields).execute() })
}
