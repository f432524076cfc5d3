/*
 * Writes a new quantity for one cart line into the stored cart, then asks the server to check only
 * that line. It shows an out-of-stock toast when the server marks the line unavailable and the
 * fragment is still attached. The class is itself a suspend (CoroutineScope) -> Unit, so it can be
 * launched directly as a coroutine block. The stored write happens before any network call.
 */
package app.ui.widgets

import android.widget.Toast
import app.dorvezo.android.R
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.RemoteDataSource
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.cart.CartProductItem
import app.dorvezo.android.network.models.cart.VerifyCartItem
import app.dorvezo.android.network.models.cart.VerifyCartItems
import app.dorvezo.android.network.safeApiCall
import app.repository.CartRepository
import app.repository.VerifyCartItemsCall
import com.google.gson.JsonElement
import kotlinx.coroutines.CoroutineScope

/**
 * A cart line's new quantity: written to the stored cart at once (the caller re-reads it right
 * after starting this), then checked with the server, which says when the stock is too low.
 */
class CartUpdateCoroutine(
    private val fragment: CartFragment,
    private val item: CartProductItem,
    private val quantity: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Zero or negative quantities change nothing; removal goes through another path.
        if (quantity <= 0) return
        // The application context serves both the store and the later toast.
        val context = fragment.requireContext().applicationContext
        val stored = ApiData.getInstance().getCartProducts(context)
        // The line is matched by equality first, then by id, so it is still found when its stored
        // copy differs. If neither matches, nothing is written or sent.
        val index = stored.indexOf(item).takeIf { it >= 0 } ?: stored.indexOfFirst { it.id == item.id }
        if (index < 0) return
        // copy replaces only the quantity and keeps every other field of the stored line.
        stored[index] = stored[index].copy(quantity = quantity)
        ApiData.getInstance().setCartProducts(context, stored)
        // Only the id and the new quantity are checked; the price is sent as null.
        val request = VerifyCartItems(arrayListOf(VerifyCartItem(item.id, null, quantity, null)))
        val result = safeApiCall { VerifyCartItemsCall(CartRepository(RemoteDataSource().buildApi(ApiInterface::class.java)), request, ApiPaths.CART_VERIFY)() }
        // Reads the first entry of "items". A failure, a non-JSON value or an empty array gives
        // null, and the update then ends silently.
        val line = ((result as? Resource.Success<*>)?.value as? JsonElement)?.asJsonObject?.getAsJsonArray("items")?.firstOrNull()?.asJsonObject
        // The fragment may have left the screen during the call, so the toast needs isAdded.
        if (line != null && !line.get("available").asBoolean && fragment.isAdded) {
            Toast.makeText(context, R.string.checkout_out_of_stock, Toast.LENGTH_SHORT).show()
        }
    }
}
