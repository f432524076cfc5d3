package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.repository.ProductDetailsRepository

/** The product details screen's product, set by the screen when it has the product. */
class ProductState(val repository: ProductDetailsRepository) : ViewModel() {
    val state = MutableLiveData<Resource<Value>>()

    /**
     * Returns false while the state is null or not a success; data() would throw then.
     */
    fun isSuccess(): Boolean = state.value is Resource.Success

    /** The product; call only when [isSuccess]. */
    fun data(): Value = (state.value as Resource.Success<Value>).value

    /**
     * Same as data(), with the same precondition.
     */
    fun getProduct(): Value = data()
}
