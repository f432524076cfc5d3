package app.repository

import app.dorvezo.android.network.models.iap.IAPModel

/**
 * The purchase token travels as a call argument, while headers are built without it.
 */
class VerifyPurchaseCall(
    private val holder: ServiceContainer,
    private val purchaseToken: String,
    private val purchase: IAPModel
) {
    suspend operator fun invoke(): Any? {
        // default headers
        val headers = holder.createHeaders()
        // Sends purchaseToken, headers and purchase model to verifyIAPPurchase.
        return holder.api.verifyIAPPurchase(purchaseToken, headers, purchase)
    }
}
