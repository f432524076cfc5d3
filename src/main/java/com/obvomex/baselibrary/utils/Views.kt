package com.obvomex.baselibrary.utils

import android.content.Context
import android.content.ContextWrapper
import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.TextView

// Small helpers shared by the library's views.

internal fun View.dp(value: Int): Int = (value * resources.displayMetrics.density).toInt()

/** A solid oval (or rounded box) of one colour: the library's placeholder shape. */
internal fun shape(color: Int, oval: Boolean = true, radius: Float = 0f) = GradientDrawable().apply {
    shape = if (oval) GradientDrawable.OVAL else GradientDrawable.RECTANGLE
    // The radius only applies to rectangles; an oval ignores it.
    cornerRadius = radius
    setColor(color)
}

/** A small red count bubble, hidden until given a count. */
internal fun badgeView(context: Context) = TextView(context).apply {
    setTextColor(Color.WHITE)
    textSize = 10f
    typeface = Typeface.DEFAULT_BOLD
    gravity = Gravity.CENTER
    // At least 16 dp wide, so a one-digit count stays a round bubble.
    minWidth = dp(16)
    setPadding(dp(4), 0, dp(4), 0)
    background = shape(0xFFD32F2F.toInt(), oval = false, radius = dp(8).toFloat())
    visibility = View.GONE
}

internal fun Context.findActivity(): Activity? {
    var context: Context? = this
    // Unwraps wrapper layers until it reaches an Activity; an application context, or any context
    // that is not a wrapper, gives null.
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}
