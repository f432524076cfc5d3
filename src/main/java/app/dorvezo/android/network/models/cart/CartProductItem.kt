/*
 * A cart line keeps its display values, prices as strings, beside originalProduct, the Value it
 * was made from, and the chosen Attributes; the three @JvmField fields get hand-written getters
 * for Java.
 */
package app.dorvezo.android.network.models.cart

import app.dorvezo.android.network.models.asyncDashboard.Attribute
import app.dorvezo.android.network.models.asyncDashboard.Value

/** A cart line kept on the device. */
data class CartProductItem(
    val id: Long = 0,
    val quantity: Int = 0,
    val oldPrice: String = "",
    val price: String = "",
    val points: String? = null,
    @JvmField val originalProduct: Value? = null,
    val imageUrl: String = "",
    @JvmField val name: String = "",
    val averageRating: String? = null,
    val ratingCount: Int? = null,
    @JvmField val attributes: ArrayList<Attribute>? = null,
) {
    fun getName() = name
    fun getOriginalProduct() = originalProduct
    fun getAttributes() = attributes
}
