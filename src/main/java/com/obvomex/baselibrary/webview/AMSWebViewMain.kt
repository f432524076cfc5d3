/*
 * WebView that turns on JavaScript, DOM storage and geolocation in init, with a WebChromeClient
 * that passes two kinds of page request to the host. A file input starts filePickerLauncher and
 * keeps the page's callback until handleFilePickerResult answers it. A geolocation prompt is
 * answered at once when fine location is already granted or no activity is found. Otherwise it
 * asks for the permission with request code 54 and waits for onLocationResult, which
 * AMSWebView.locationCallback calls.
 */
package com.obvomex.baselibrary.webview

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.AttributeSet
import android.webkit.GeolocationPermissions
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.obvomex.baselibrary.utils.findActivity

/** The web view itself: JavaScript and storage on, file inputs through the host's picker, geolocation on permission. */
@SuppressLint("SetJavaScriptEnabled")
class AMSWebViewMain @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : WebView(context, attrs) {
    /** Started for a page's file input; its result comes back through [handleFilePickerResult]. */
    var filePickerLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * At most one file input waits at a time; its callback is cleared once it has been answered.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null
    /**
     * Origin and callback of the geolocation prompt that is waiting for the permission result.
     */
    private var geoOrigin: String? = null
    private var geoCallback: GeolocationPermissions.Callback? = null

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.setGeolocationEnabled(true)
        // With a WebViewClient set, links load inside this view instead of going to another app.
        webViewClient = WebViewClient()
        webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(view: WebView, callback: ValueCallback<Array<Uri>>, params: FileChooserParams): Boolean {
                // With no launcher set, false tells the WebView that this client shows no picker.
                val launcher = filePickerLauncher ?: return false
                // An earlier input that is still waiting gets null, meaning nothing was picked,
                // before the new callback takes its place.
                fileCallback?.onReceiveValue(null)
                fileCallback = callback
                launcher.launch(params.createIntent())
                return true
            }

            override fun onGeolocationPermissionsShowPrompt(origin: String, callback: GeolocationPermissions.Callback) {
                val activity = context.findActivity()
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    // The false third argument means the grant is not kept for later prompts from
                    // this origin.
                    callback.invoke(origin, true, false)
                } else if (activity == null) {
                    // Without an activity no permission dialog can be shown, so the page is
                    // refused.
                    callback.invoke(origin, false, false)
                } else {
                    // Kept so onLocationResult can answer this prompt once the host passes on the
                    // permission result.
                    geoOrigin = origin
                    geoCallback = callback
                    // 54: the request code the host activity hands back to AMSWebView.locationCallback
                    ActivityCompat.requestPermissions(
                        activity, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION), 54
                    )
                }
            }
        }
    }

    /** Hands the picked file (or none) to the page's file input. */
    fun handleFilePickerResult(resultCode: Int, data: Intent?) {
        // parseResult reads the picked Uri(s), if any, from the picker's result code and data.
        fileCallback?.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data))
        // Cleared so the same callback is never answered twice.
        fileCallback = null
    }

    internal fun onLocationResult(granted: Boolean) {
        geoCallback?.invoke(geoOrigin, granted, false)
        // Cleared after use, so a repeated permission result does nothing.
        geoCallback = null
    }
}
