package colorutils

import kotlin.math.roundToInt

/**
 * Example: 0.5f gives 128 (127.5 rounded); 1.2f is clamped to 255.
 */
object AlphaUtils {
    /** Alpha 0..1 as a colour channel 0..255. */
    fun toAlpha(alpha: Float): Int = (alpha * 255).roundToInt().coerceIn(0, 255)
}
