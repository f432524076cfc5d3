/*
 * Puts an AMSWebViewMain inside a SwipeRefreshLayout, so a pull reloads the page. It also clears
 * the web cookies and passes the host's location-permission result to the inner view's waiting
 * geolocation prompt.
 */
package com.obvomex.baselibrary.webview

import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.webkit.CookieManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

/** A web page with pull-to-refresh. */
class AMSWebView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwipeRefreshLayout(context, attrs) {
    val webViewMain: AMSWebViewMain? = AMSWebViewMain(context)

    init {
        addView(webViewMain)
        setOnRefreshListener { onRefresh() }
    }

    fun loadUrl(url: String, headers: Map<String, String> = emptyMap()) {
        webViewMain?.loadUrl(url, headers)
    }

    fun onRefresh() {
        webViewMain?.reload()
        // Stops the spinner right after the reload starts, not when the page finishes loading.
        isRefreshing = false
    }

    fun clearCookies() {
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
    }

    /** The answer to the location permission the page asked for (request code 54). */
    fun locationCallback(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // An empty grantResults counts as denied; otherwise every entry, fine and coarse location
        // alike, must be granted.
        webViewMain?.onLocationResult(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
    }
}
