/*
 * Sends cart items to the server for verification through the cart repository's API and returns
 * the untyped result.
 */
package app.repository

import app.dorvezo.android.network.models.cart.VerifyCartItems

class VerifyCartItemsCall(private  val repository: CartRepository,
                          private val  items: VerifyCartItems,private val  url:String) {

    suspend operator fun invoke(): Any? {
        val headers = repository.createHeaders()
        // This endpoint takes the items first and the URL second, unlike the other calls.
        return repository.apiInterface.verifyCartItems( items,url,headers)
    }
}
