/*
 * Horizontal title bar built from plain TextView buttons: a left button, a heading that takes the
 * remaining width, and a row of right buttons. setLeftButton and setRightButton take labels from
 * string resources and decide which type each tap reports to AMSTitleBarListener, which is read at
 * tap time. The cart badge is one view that setRightButton moves into the FrameLayout of the CART
 * button it builds. On attach, the bar pads its top by the status-bar height held in
 * AMSColorUtils.
 */
package com.obvomex.baselibrary.titlebar

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.graphics.toArgb
import app.dorvezo.android.R
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import com.obvomex.baselibrary.utils.badgeView
import com.obvomex.baselibrary.utils.dp

/** A screen's title bar: a left button (back or menu), the heading, right buttons and the cart count. */
class AMSTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    enum class LeftButtonType { NONE, BACK, MENU }
    enum class RightButtonType { NONE, SEARCH, CART, WISH, PROFILE_ICON }

    private var listener: AMSTitleBarListener? = null
    /**
     * Read by the left button's click listener, so a tap reports the type from the latest
     * setLeftButton call.
     */
    private var leftType = LeftButtonType.BACK
    /**
     * Property initializers run before init, so the button already exists when init gives it a
     * click listener.
     */
    private val leftButton = button()
    private val heading = TextView(context)
    private val rightButtons = LinearLayout(context)
    private val cartBadge = badgeView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = dp(56)
        heading.textSize = 18f
        heading.typeface = Typeface.DEFAULT_BOLD
        heading.setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
        heading.setPadding(dp(8), 0, dp(8), 0)
        leftButton.setOnClickListener { listener?.onLeftButtonClick(leftType) }
        addView(leftButton)
        // Width 0 with weight 1 lets the heading fill whatever the left and right buttons leave.
        addView(heading, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(rightButtons)
        // Sets the back label and visibility; the leftType default alone puts no text on the
        // button.
        setLeftButton(LeftButtonType.BACK)
    }

    fun setTitleBarListener(listener: AMSTitleBarListener) {
        this.listener = listener
    }

    fun setTitleBarHeading(text: String) {
        heading.text = text
    }

    fun setLeftButton(type: LeftButtonType) {
        leftType = type
        leftButton.text = when (type) {
            LeftButtonType.BACK -> context.getString(R.string.ams_back)
            LeftButtonType.MENU -> context.getString(R.string.ams_menu)
            LeftButtonType.NONE -> ""
        }
        // GONE frees the button's space, so the heading moves to the start edge.
        leftButton.visibility = if (type == LeftButtonType.NONE) GONE else VISIBLE
    }

    fun setRightButton(types: ArrayList<RightButtonType>) {
        // The badge must leave its old FrameLayout as well: a view can have only one parent, and
        // adding cartBadge while it is still attached elsewhere would throw.
        rightButtons.removeAllViews()
        (cartBadge.parent as? FrameLayout)?.removeView(cartBadge)
        for (type in types) {
            val rightButton = button()
            rightButton.text = context.getString(
                when (type) {
                    RightButtonType.SEARCH -> R.string.ams_search
                    RightButtonType.CART -> R.string.ams_cart
                    RightButtonType.WISH -> R.string.ams_wish
                    RightButtonType.PROFILE_ICON -> R.string.ams_profile
                    // continue skips NONE before getString runs, so NONE adds no button.
                    RightButtonType.NONE -> continue
                }
            )
            // Each listener captures the type of its own pass through the loop.
            rightButton.setOnClickListener { listener?.onRightButtonClick(type) }
            // Only the cart button is wrapped in a FrameLayout, so the 16 dp badge can sit over
            // its top-end corner.
            if (type == RightButtonType.CART) {
                rightButtons.addView(FrameLayout(context).apply {
                    addView(rightButton)
                    addView(cartBadge, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, dp(16), Gravity.TOP or Gravity.END))
                })
            } else rightButtons.addView(rightButton)
        }
    }

    /** The count on the cart button (shown with VISIBLE, hidden with GONE). */
    fun setCartText(text: String, visibility: Int) {
        // The badge is the same view each time, so its text and visibility carry over to a cart
        // button made by a later setRightButton call.
        cartBadge.text = text
        cartBadge.visibility = visibility
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach and replaces only the top padding with the current status-bar
        // height, which is 0 until setTitleHeight is called.
        setPadding(paddingLeft, AMSColorUtils.getTitleHeight(), paddingRight, paddingBottom)
    }

    /**
     * Every title-bar button gets the same 12 dp padding and primary text colour.
     */
    private fun button() = TextView(context).apply {
        setPadding(dp(12), dp(12), dp(12), dp(12))
        setTextColor(AMSThemeColorUtils.defaultPrimaryColor.toArgb())
        isClickable = true
    }
}
