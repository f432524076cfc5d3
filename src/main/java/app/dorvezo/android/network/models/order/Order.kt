package app.dorvezo.android.network.models.order

/** The order the server created. */
data class CreateOrderResponse(
    val id: Long = 0,
    val order_key: String? = null,
    val status: String? = null,
    val total: String? = null,
    val payment_url: String? = null,
)

/** Request body of the order details call. */
data class GetOrderDetails(val order_key: String? = null, val email: String? = null)
