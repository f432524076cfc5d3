package app.viewmodel

import app.dorvezo.android.network.safeApiCall
import app.dorvezo.android.network.models.shipping.ShippingMethodModel
import app.repository.ShippingMethodsRequest

/** Publishes the shipping methods response into [ShippingViewModel.resultLiveData]. */
internal suspend fun ShippingViewModel.shippingMethodLoader(
    userId: String,
    request: ShippingMethodModel,
) {
    // userId and request go to the call as given; this function does not check them.
    resultLiveData.setValue(safeApiCall { ShippingMethodsRequest(repository, userId, request).execute() })
}
