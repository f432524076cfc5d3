package app.repository

import app.dorvezo.android.network.models.iap.IAPModel
import core.Repository

/**
 * The purchase token travels as a call argument, while headers are built without it.
 */
class VerifyPurchaseCall(
    private val holder: ServiceContainer,
    private val token: String,
    private val purchase: IAPModel
) {
    suspend operator fun invoke(): Any? {
        // en-têtes par défaut
        val headers = Repository.v(holder, null, 3)
        // Sends token, headers and purchase model to verifyIAPPurchase.
        return holder.api.verifyIAPPurchase(token, headers, purchase)
    }
}
