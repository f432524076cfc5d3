package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.repository.ShippingRepository

/** The shipping-method screen; [shippingMethodLoader] publishes into [resultLiveData]. */
class ShippingViewModel(val repository: ShippingRepository) : ViewModel() {
    /**
     * Nothing in this class writes it; shippingMethodLoader publishes here.
     */
    val resultLiveData = MutableLiveData<DataResponse>()
}
