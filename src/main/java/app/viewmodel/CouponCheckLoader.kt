/*
 * Runs a coupon check for a query and publishes the resulting DataResponse.
 */
package app.viewmodel

import app.dorvezo.android.network.safeApiCall
import app.repository.CouponCheckRequest

/** Publishes the response into [ApplyCouponViewModel.loadingLiveData]. */
internal suspend fun ApplyCouponViewModel.checkCoupon(query: String) {
    // Must run on the main thread, because LiveData.setValue rejects other threads.
    loadingLiveData.setValue(safeApiCall { CouponCheckRequest(repository, query).execute() })
}
