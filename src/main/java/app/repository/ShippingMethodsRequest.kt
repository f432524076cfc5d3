/*
 * Requests shipping methods for one user, passing the ShippingMethodModel as the method argument
 * with headers from createHeaders() and no token.
 */
package app.repository

import app.dorvezo.android.network.models.shipping.ShippingMethodModel

class ShippingMethodsRequest(
    private val repository: ShippingRepository,
    private val userId: String,
    private val shippingMethod: ShippingMethodModel
) {
    
    suspend fun execute() = repository.apiInterface.getShippingMethods(
        userId = userId,
        headers = repository.createHeaders(),
        method = shippingMethod
    )
}
