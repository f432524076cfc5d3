package app.dorvezo.android.shim

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/** Compose's Color.toArgb under the JVM name the compiled Java calls (`toArgb-8_81llA`). */
@JvmName("toArgb_8_81llA")
fun toArgb(color: Color): Int = color.toArgb()
