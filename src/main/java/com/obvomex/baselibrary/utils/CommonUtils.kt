package com.obvomex.baselibrary.utils

import android.util.Log

/** Error logging of the library and the screens. */
object CommonUtils {
    /**
     * Uses toString() when the message is null; the stack trace is logged as well.
     */
    fun showException(e: Exception) {
        Log.e("AMS", e.message ?: e.toString(), e)
    }

    fun showLogsError(message: String) {
        Log.e("AMS", message)
    }
}
