/*
 * Requests the effective rewards discount for an id and request model, and stores the DataResponse
 * that safeApiCall returns.
 */
package app.viewmodel

import app.dorvezo.android.network.safeApiCall
import app.dorvezo.android.network.models.rewards.EffectiveRewardsDiscountModel
import app.repository.EffectiveDiscountCall

/** Publishes the effective discount response into [PagedQueryViewModel.resultLiveData]. */
internal suspend fun PagedQueryViewModel.discountLoader(
    id: String,
    request: EffectiveRewardsDiscountModel,
) {
    // setValue runs on the caller's thread after the call returns, so call this from a main-thread
    // coroutine.
    resultLiveData.setValue(safeApiCall { EffectiveDiscountCall(repository, id, request)() })
}
