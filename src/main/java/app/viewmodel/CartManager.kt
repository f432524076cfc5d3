package app.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.models.cart.CartProductItem

/** The stored cart, shared by the screens of an activity: its lines and the number of items in it. */
class CartManager(application: Application) : AndroidViewModel(application) {
    val cartItems = MutableLiveData<ArrayList<CartProductItem>>()
    val cartCount = MutableLiveData<Int>()

    /** Reloads the stored cart lines and their total quantity. */
    fun loadCart(context: Context) {
        val items = ApiData.getInstance().getCartProducts(context)
        cartItems.value = items
        // Total of quantities, not lines: lines of 2 and 3 give 5. Setting values needs the main
        // thread.
        cartCount.value = items.sumOf { it.quantity }
    }

    /**
     * Both refresh overloads do the same reload.
     */
    fun refresh(context: Context) = loadCart(context)

    /** The same reload, asked for by the screen named [tag]. */
    fun refresh(tag: String) = loadCart(getApplication())
}
