package app.repository

import app.dorvezo.android.network.models.order.GetOrderDetails

class OrderDetailsCall(val orderId: String, val details: GetOrderDetails) {
    /**
     * queryParams is called without a token, and details is sent with orderId.
     */
    suspend operator fun invoke(repository: PaymentsRepository): Any {
        val params = repository.queryParams()
        return repository.api.getOrderDetails(orderId, params, details)
    }
}
