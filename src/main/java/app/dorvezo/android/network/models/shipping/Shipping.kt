/*
 * ShippingMethodModel sends the address with VerifyCartItem lines, the same line shape cart
 * verification uses; ShippingMethodResponse is one offered method.
 */
package app.dorvezo.android.network.models.shipping

import app.dorvezo.android.network.models.cart.VerifyCartItem

/** Request body: where to ship which lines. */
data class ShippingMethodModel(
    val country: String = "",
    val state: String? = null,
    val postcode: String? = null,
    val city: String? = null,
    val line_items: ArrayList<VerifyCartItem> = ArrayList(),
)

data class ShippingMethodResponse(
    @JvmField val id: String? = null,
    @JvmField val title: String? = null,
    @JvmField val method_id: String? = null,
    @JvmField val cost: String = "0",
    @JvmField val tax: String = "0",
) {
    fun getId() = id
    fun getTitle() = title
    fun getMethod_id() = method_id
    fun getCost() = cost
    fun getTax() = tax
}
