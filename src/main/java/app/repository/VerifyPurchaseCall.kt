package app.repository

import app.dorvezo.android.network.models.iap.IAPModel

/**
 * The purchase token travels as a call argument, while headers are built without it.
 */
class VerifyPurchaseCall(
    private val holder: ServiceContainer,
    private val token: String,
    private val purchase: IAPModel
) {
    suspend operator fun invoke(): Any? {
        // default headers
        val headers = holder.createHeaders()
        // Sends token, headers and purchase model to verifyIAPPurchase.
        return holder.api.verifyIAPPurchase(token, headers, purchase)
    }
}
