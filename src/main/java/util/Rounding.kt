package util

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale
import kotlin.math.ceil
import kotlin.math.floor

/** Points rounded the store's way ("ceil", "floor", else half up) to a whole number. */
fun String?.applyRounding(value: Double): Double = when (this) {
    "ceil" -> ceil(value)
    "floor" -> floor(value)
    else -> BigDecimal.valueOf(value).setScale(0, RoundingMode.HALF_UP).toDouble()
}

/** The number in this text, formatted with [format] (e.g. "%.2f") and read back. */
fun String.toFormattedDouble(format: String): Double = String.format(Locale.US, format, trim().toDouble()).toDouble()
