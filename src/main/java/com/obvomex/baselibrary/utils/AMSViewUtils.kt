package com.obvomex.baselibrary.utils

import android.os.SystemClock
import android.view.View
import androidx.core.text.HtmlCompat

object AMSViewUtils {
    /** Text of an HTML string with its entities decoded ("&#36;" gives "$"). */
    fun asHtmlString(text: String?): String =
        HtmlCompat.fromHtml(text ?: "", HtmlCompat.FROM_HTML_MODE_LEGACY).toString()

    /** A click listener that ignores taps within 600 ms of the last one it ran. */
    fun View.setDebouncedClickListener(action: () -> Unit) {
        // Starts 600 ms back so the first tap always runs, even under 600 ms after boot.
        var last = -600L
        // Each call keeps its own timestamp, so separate views don't debounce each other.
        setOnClickListener {
            // elapsedRealtime is monotonic, so wall-clock changes can't block or release taps.
            val now = SystemClock.elapsedRealtime()
            if (now - last >= 600) {
                last = now
                action()
            }
        }
    }
}
