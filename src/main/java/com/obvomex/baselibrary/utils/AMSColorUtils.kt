package com.obvomex.baselibrary.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import androidx.core.graphics.ColorUtils
import com.obvomex.baselibrary.model.AMSColorItem
import com.obvomex.baselibrary.model.AMSColorModel

/** Theme state the library views read: colour mode, bar heights and button colours; colour parsing. */
object AMSColorUtils {
    enum class ColorMode(val statusString: String) { DARK("dark"), LIGHT("light"), DEFAULT("default") }

    private var titleHeight = 0
    private var navigationHeight = 0

    /** Button colours of the theme; Kotlin callers read them with getButtonBackgroundColor() / getButtonCustomTextColor() too. */
    @get:JvmName("buttonBackground") @set:JvmName("buttonBackground")
    var buttonBackgroundColor: AMSColorModel? = null
    @get:JvmName("buttonCustomText") @set:JvmName("buttonCustomText")
    var buttonCustomTextColor: AMSColorModel? = null

    /** Height of the status bar: title bars pad their top by it (the app draws behind the system bars). */
    fun setTitleHeight(height: Int) { titleHeight = height }
    fun getTitleHeight() = titleHeight
    /** Height of the navigation bar: the bottom bar pads its bottom by it. */
    fun setNavigationHeight(height: Int) { navigationHeight = height }
    fun getNavigationHeight() = navigationHeight
    /**
     * The property getters carry JVM names of their own so these two functions don't clash with
     * them on the JVM.
     */
    fun getButtonBackgroundColor() = buttonBackgroundColor
    fun getButtonCustomTextColor() = buttonCustomTextColor

    /** ARGB of a colour stop (hex, with or without '#', and alpha 0..1); [fallback] when it has none or can't be read. */
    fun argb(item: AMSColorItem?, fallback: Int): Int {
        // A null item, a null hex or a blank hex gives the fallback without parsing.
        val hex = item?.hex?.trim()?.takeIf { it.isNotEmpty() } ?: return fallback
        return try {
            // The '#' is added when absent, so "ff0000" reads as "#ff0000"; unknown text throws
            // IllegalArgumentException, caught below.
            val color = Color.parseColor(if (hex.startsWith("#")) hex else "#$hex")
            // With no alpha the hex's own alpha stands, opaque for six digits.
            val alpha = item.alpha ?: return color
            // Alpha is clamped to 0..1 and truncated, not rounded: 0.5 gives 127, not 128.
            ColorUtils.setAlphaComponent(color, (alpha.coerceIn(0f, 1f) * 255).toInt())
        } catch (e: IllegalArgumentException) {
            fallback
        }
    }

    /** A solid drawable of the model's one stop, or a left-to-right gradient of its stops. */
    fun drawable(model: AMSColorModel?, fallback: Int): GradientDrawable {
        // Each unreadable stop becomes the fallback, so the colour count matches the stop count.
        val colors = model?.colorList.orEmpty().map { argb(it, fallback) }
        // Two or more colours make a gradient; one colour, or none (then the fallback), draws
        // solid.
        return if (colors.size > 1) GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors.toIntArray())
        else GradientDrawable().apply { setColor(colors.firstOrNull() ?: fallback) }
    }
}
