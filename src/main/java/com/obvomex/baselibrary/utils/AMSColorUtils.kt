package com.obvomex.baselibrary.utils

import com.obvomex.baselibrary.model.AMSColorModel

/** Theme state the library views read: colour mode, bar heights and button colours. */
object AMSColorUtils {
    enum class ColorMode(val statusString: String) { DARK("dark"), LIGHT("light"), DEFAULT("default") }

    var titleHeight: Int = 0
    var navigationHeight: Int = 0
    var buttonBackgroundColor: AMSColorModel? = null
    var buttonCustomTextColor: AMSColorModel? = null
}
