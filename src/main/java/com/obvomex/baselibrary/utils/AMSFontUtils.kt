package com.obvomex.baselibrary.utils

import android.graphics.Typeface
import androidx.compose.ui.text.font.FontFamily

/** The theme's fonts; null (and hasDynamicFonts false) means the platform default. */
object AMSFontUtils {
    /**
     * Process-wide and unsynchronised: the last assignment applies to every reader.
     */
    var hasDynamicFonts = false
    var currentHeadingTypeface: Typeface? = null
    var currentParagraphTypeface: Typeface? = null
    var currentParagraphFont: FontFamily? = null
    var reviewScreenFont: FontFamily? = null
}
