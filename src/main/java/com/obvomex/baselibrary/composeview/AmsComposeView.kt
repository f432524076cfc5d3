package com.obvomex.baselibrary.composeview

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import com.obvomex.baselibrary.model.AMSColorModel
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.dp

/** A box painted with a theme colour model (solid or gradient) behind its content. */
class AmsComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    /**
     * Each call replaces the whole background. The corner radius is set to 8 dp after the helper
     * builds the drawable, so it overrides any radius the helper gave it.
     */
    fun createBackgroundColor(color: AMSColorModel?) {
        background = AMSColorUtils.drawable(color, Color.TRANSPARENT).apply { cornerRadius = dp(8).toFloat() }
    }
}
