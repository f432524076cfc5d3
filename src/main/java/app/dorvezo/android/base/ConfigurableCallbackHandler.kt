package app.dorvezo.android.base

import android.view.View

import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

import app.dorvezo.android.network.API

import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import io.sentry.IScope
import io.sentry.ScopeCallback
import io.sentry.android.core.SentryLogcatAdapter

// Each instance serves a single callback; mode picks which behaviour it performs.
class ConfigurableCallbackHandler(
    @JvmField val mode: Int,
) : ScopeCallback,
    OnApplyWindowInsetsListener,
    TabLayoutMediator.TabConfigurationStrategy,
    AcknowledgePurchaseResponseListener {
    override fun onConfigureTab(
        tab: TabLayout.Tab,
        position: Int,
    ) {
    }

    /**
     * Both outcomes are logged at error level; success logs the response code and failure logs
     * only the debug message.
     */
    override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
        if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
            SentryLogcatAdapter.e("handlePurchase", "Success to acknowledge purchase: " + billingResult.responseCode)
        } else {
            SentryLogcatAdapter.e("handlePurchase", "Failed to acknowledge purchase: " + billingResult.debugMessage)
        }
    }

    /**
     * Left, right and bottom insets become padding, while top padding is always 0 and the top
     * inset goes to AMSColorUtils as the title height instead.
     */
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat,
    ): WindowInsetsCompat =
        when (mode) {
            // Modes 9 and 10 pass the raw top inset, so a top of 0 sets a title height of 0 and
            // the navigation height is not updated.
            9 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                //:: Get the device status bar height
                val statusBarHeight = systemBars.top

                //:: Set view's padding to account for insets
                v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

                AMSColorUtils.setTitleHeight(statusBarHeight)

                //:: Return CONSUMED if you don't want want the window insets to keep passing
                //:: down to descendant views.
                WindowInsetsCompat.CONSUMED
            }
            10 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

                //:: Get the device status bar height
                val statusBarHeight = systemBars.top

                //:: Set view's padding to account for insets
                v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

                AMSColorUtils.setTitleHeight(statusBarHeight)

                //:: Return CONSUMED if you don't want want the window insets to keep passing
                //:: down to descendant views.
                WindowInsetsCompat.CONSUMED
            }
            // Mode 11 and every mode outside 9 to 11 use the 140 fallback: a top inset of 0 gives
            // 140, while a top of 63 gives 63.
            11 -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val defaultTitleHeight = 140

                //:: Get the device status bar height
                val statusBarHeight = systemBars.top

                //:: Set view's padding to account for insets
                v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

                //:: Set statusBarHeight to 140 if its 0
                val titleHeight = if (statusBarHeight == 0) defaultTitleHeight else statusBarHeight

                //:: Get navigation bar height and set title height in library
                AMSColorUtils.setNavigationHeight(systemBars.bottom)
                AMSColorUtils.setTitleHeight(titleHeight)

                //:: Return CONSUMED if you don't want want the window insets to keep passing
                //:: down to descendant views.
                WindowInsetsCompat.CONSUMED
            }
            else -> {
                val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
                val defaultTitleHeight = 140

                //:: Get the device status bar height
                val statusBarHeight = systemBars.top

                //:: Set view's padding to account for insets
                v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)

                //:: Set statusBarHeight to 140 if its 0
                val titleHeight = if (statusBarHeight == 0) defaultTitleHeight else statusBarHeight

                //:: Get navigation bar height and set title height in library
                AMSColorUtils.setNavigationHeight(systemBars.bottom)
                AMSColorUtils.setTitleHeight(titleHeight)

                //:: Return CONSUMED if you don't want want the window insets to keep passing
                //:: down to descendant views.
                WindowInsetsCompat.CONSUMED
            }
        }

    /**
     * Every mode writes the app-info tags.
     */
    override fun run(scope: IScope) {
        when (mode) {
            else -> {
                // The same two values are written both as tags and as an "App Info" context.
                scope.setTag("AMSClientID", API.AMS_CLIENT_ID)
                scope.setTag("Code-Version", API.APP_CODE_VERSION)

                val appInfo =
                    mapOf(
                        "AMSClientID" to API.AMS_CLIENT_ID,
                        "Code-Version" to API.APP_CODE_VERSION
                    )
                scope.setContexts("App Info", appInfo)
            }
        }
    }
}
