package app.dorvezo.android

import android.app.Application
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import app.dorvezo.android.base.ConfigurableCallbackHandler
import com.google.mlkit.common.sdkinternal.MlKitContext
import io.sentry.NoOpTransportFactory
import io.sentry.Sentry
import io.sentry.android.core.SentryAndroid
import io.sentry.android.core.SentryLogcatAdapter

/**
 * The app process: error reporting (Sentry) with the app's tags on every event, and the one Play
 * Billing client of the in-app purchases. Without a Play Store the client answers "unavailable",
 * so nothing counts as bought.
 */
class BaseApplication : Application(), PurchasesUpdatedListener {

    /**
     * Set in onCreate; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var billingClient: BillingClient
        private set

    override fun onCreate() {
        super.onCreate()
        // No Sentry project is reachable from this build: the DSN names none (".invalid" never
        // resolves) and the no-op transport sends nothing; scope tags and breadcrumbs still apply.
        SentryAndroid.init(this) { options ->
            options.dsn = "https://app@sentry.invalid/1"
            options.setTransportFactory(NoOpTransportFactory.getInstance())
            // ANR detection is off, so no ANR events are recorded.
            options.isAnrEnabled = false
        }
        // This must follow init. Before init, Sentry's scope is a no-op one and the tags would be
        // dropped.
        Sentry.configureScope(ConfigurableCallbackHandler(0))
        // ML Kit (translation models) with the components the manifest lists.
        MlKitContext.initializeIfNeeded(this)

        // The listener routes purchase updates to onPurchasesUpdated. Play Billing's build()
        // rejects a client without enablePendingPurchases.
        billingClient = BillingClient.newBuilder(this)
            .setListener(this)
            .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
            .build()
        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(result: BillingResult) {
                // Logged at error level whatever the response code, OK included.
                SentryLogcatAdapter.e("Billing", "setup: ${result.responseCode} ${result.debugMessage}")
            }

            // A lost connection is not re-opened here.
            override fun onBillingServiceDisconnected() {}
        })
    }

    /** A bought item is acknowledged once, as Play requires; the answer is logged. */
    override fun onPurchasesUpdated(result: BillingResult, purchases: MutableList<Purchase>?) {
        // A failed or cancelled update, or a null list, acknowledges nothing.
        if (result.responseCode != BillingClient.BillingResponseCode.OK) return
        // Pending purchases wait for a later update that reports them PURCHASED. Already
        // acknowledged ones are skipped.
        purchases?.filter { it.purchaseState == Purchase.PurchaseState.PURCHASED && !it.isAcknowledged }?.forEach {
            billingClient.acknowledgePurchase(
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(it.purchaseToken).build(),
                ConfigurableCallbackHandler(0)
            )
        }
    }
}
