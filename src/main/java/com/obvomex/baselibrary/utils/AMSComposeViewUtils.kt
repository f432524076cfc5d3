package com.obvomex.baselibrary.utils

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance

/**
 * Colour checks for Compose; a luminance of exactly 0.5 counts as light.
 */
object AMSComposeViewUtils {
    /** Dark colours want light text and status-bar icons over them. */
    fun isColorDark(color: Color): Boolean = color.luminance() < 0.5f
}
