package app.dorvezo.android.network.models.wishlist

/** Request body of a wishlist change. */
data class AddWishList(val user_id: String = "", val product_id: String = "")
