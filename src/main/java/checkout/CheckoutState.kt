package checkout

import app.dorvezo.android.network.models.order.CreateOrderResponse

/**
 * What the payment screen does once the server created the order: [onOrderCreated] gets the
 * order, whether it comes back from the payment page, and [orderFlag] (the chosen gateway needs
 * its payment page).
 */
class CheckoutState(
    val onOrderCreated: (CreateOrderResponse, Boolean, Boolean) -> Unit,
    var orderFlag: Boolean,
)
