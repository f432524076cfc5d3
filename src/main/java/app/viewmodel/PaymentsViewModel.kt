package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dorvezo.android.network.models.order.GetOrderDetails
import app.repository.CreateOrderCall
import app.repository.OrderDetailsCall
import app.repository.PaymentMethodsCall
import app.repository.PaymentsRepository
import app.repository.UserRepository

/** Payment: the payment methods, placing the order and an order's details. */
class PaymentsViewModel(val repository: PaymentsRepository) : ViewModel() {
    /**
     * Each call has its own channel, so a methods result never reaches an order observer.
     */
    val methodsLiveData = MutableLiveData<DataResponse>()
    /**
     * Guest and signed-in orders both publish here.
     */
    val orderLiveData = MutableLiveData<DataResponse>()
    val orderDetailsLiveData = MutableLiveData<DataResponse>()

    /** [url] is ApiPaths.PAYMENT_METHODS, optionally with `country` and `total`. */
    fun loadPaymentMethods(url: String) = publish(methodsLiveData) { PaymentMethodsCall(UserRepository(repository.api), url)() }

    /** [userId] "0" places a guest order. */
    fun placeOrder(userId: String, token: String, body: HashMap<String, Any>) =
        publish(orderLiveData) { CreateOrderCall(userId, token, body)(repository) }

    /**
     * Kept apart from orderLiveData, so loading details never replaces the placed order's result.
     */
    fun loadOrderDetails(orderId: String, details: GetOrderDetails) =
        publish(orderDetailsLiveData) { OrderDetailsCall(orderId, details)(repository) }
}
