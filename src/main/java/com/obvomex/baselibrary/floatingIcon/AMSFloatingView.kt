/*
 * A draggable round button. createFloatIcon sets its look from an AMSFloatingModel. setOnIconClick
 * installs a touch handler that moves the view by translation while a finger drags, and that turns
 * a short tap into a click. The drag state lives in locals captured by the listener and resets on
 * each down.
 */
package com.obvomex.baselibrary.floatingIcon

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.lifecycle.LifecycleOwner
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.dp
import kotlin.math.hypot

/** A round icon floating over the screen: it can be dragged around its root view, and a tap runs its action. */
class AMSFloatingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val icon = ImageView(context)

    init {
        addView(icon, LayoutParams(dp(56), dp(56)))
    }

    fun createFloatIcon(model: AMSFloatingModel, @DrawableRes placeholder: Int) {
        background = AMSColorUtils.drawable(model.viewBackgroundColor, 0xFF1565C0.toInt()).apply { shape = GradientDrawable.OVAL }
        icon.setPadding(dp(14), dp(14), dp(14), dp(14))
        icon.setImageResource(placeholder)
        if (model.flatIcon) icon.setColorFilter(AMSColorUtils.argb(model.imageIconColor, Color.WHITE)) else icon.clearColorFilter()
    }

    /** Drags keep the icon inside [root]; a tap without a drag runs [onClick]. */
    @SuppressLint("ClickableViewAccessibility")
    fun setOnIconClick(root: View, extra: Any?, owner: LifecycleOwner, onClick: () -> Unit) {
        // Movement of up to this many pixels from the down point still counts as a tap.
        val slop = ViewConfiguration.get(context).scaledTouchSlop
        var downX = 0f
        var downY = 0f
        var startX = 0f
        var startY = 0f
        var dragged = false
        // The touch listener below consumes every event, so this click listener runs only through
        // performClick on ACTION_UP.
        setOnClickListener { onClick() }
        setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    downX = event.rawX; downY = event.rawY; startX = translationX; startY = translationY; dragged = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dx = event.rawX - downX
                    val dy = event.rawY - downY
                    // Once the movement passes the slop, the gesture stays a drag even if the
                    // finger comes back near its start.
                    if (dragged || hypot(dx, dy) > slop) {
                        dragged = true
                        // The range is -left to root.width - right; e.g. left 100, right 156 and
                        // root width 400 allow -100..244. The upper bound is raised to at least
                        // the lower one, so coerceIn never gets a range whose maximum is below its
                        // minimum when the view is wider than the root.
                        translationX = (startX + dx).coerceIn(-left.toFloat(), (root.width - right).toFloat().coerceAtLeast(-left.toFloat()))
                        translationY = (startY + dy).coerceIn(-top.toFloat(), (root.height - bottom).toFloat().coerceAtLeast(-top.toFloat()))
                    }
                }
                MotionEvent.ACTION_UP -> if (!dragged) performClick()
            }
            true
        }
    }
}
