package app.dorvezo.android.network.models.cart

/** Cart lines sent to the server to be checked and priced. */
data class VerifyCartItems(val items: ArrayList<VerifyCartItem> = ArrayList())

/**
 * Property names are sent as the JSON keys. variation_id stays null unless set.
 */
data class VerifyCartItem(
    val product_id: Long = 0,
    val variation_id: Long? = null,
    val quantity: Int = 0,
    val price: String? = null,
)
