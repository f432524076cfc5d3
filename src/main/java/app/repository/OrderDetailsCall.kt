package app.repository

import app.dorvezo.android.network.models.order.GetOrderDetails

class OrderDetailsCall(val orderId: String, val details: GetOrderDetails) {
    /**
     * Headers are built without a token, and details is sent with orderId.
     */
    suspend operator fun invoke(repository: PaymentsRepository): Any {
        val headers = repository.createHeaders()
        return repository.api.getOrderDetails(orderId, headers, details)
    }
}
