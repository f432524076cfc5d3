/*
 * Removes one item from a wish list, sending itemId and an AddWishList body with headers built
 * from the token.
 */
package app.repository

import app.dorvezo.android.network.models.wishlist.AddWishList

class RemoveWishListCall(
    private val holder: ServiceContainer,
    private val token: String,
    private val itemId: String,
    private val request: AddWishList
) {
    suspend operator fun invoke(): Any? {
        // headers with the token
        val headers = holder.createHeaders(token)
        // The same AddWishList model type serves as the removal body.
        return holder.api.removeFromWishList(itemId, headers, request)
    }
}
