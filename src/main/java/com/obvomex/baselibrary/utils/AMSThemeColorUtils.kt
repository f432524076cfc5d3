package com.obvomex.baselibrary.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import com.obvomex.baselibrary.model.AMSColorModel

/** Theme colours of home blocks and texts, and the button colour of a theme colour model. */
object AMSThemeColorUtils {
    /**
     * Process-wide mutable colours: any assignment applies to every later reader.
     */
    var homeBlockColor = Color.White
    var homeSepartor = Color(0xFFE0E0E0)
    var defaultPrimaryColor = Color(0xFF212121)
    var defaultSecondaryColor = Color(0xFF757575)
    /**
     * getButtonBackColor falls back to this when the model has no readable first stop.
     */
    var defaultButtonColor = Color(0xFF1565C0)

    /** ARGB of the model's first stop, or the default button colour. */
    fun getButtonBackColor(model: AMSColorModel?): Int =
        AMSColorUtils.argb(model?.colorList?.firstOrNull(), defaultButtonColor.toArgb())
}
