package config

import utils.ColorMapper

/** Offline cache switch read by the repositories (the same switch as [ColorMapper.cacheEnabled]). */
object DynamicData {
    /**
     * Read on every access, so it follows every change to ColorMapper.cacheEnabled.
     */
    val offlineCacheEnabled: Boolean get() = ColorMapper.cacheEnabled
}

/** Wishlist switch of the store, set when default data is stored. */
object AppConfig {
    @JvmField var wishEnabled = false
}

object AppFlags {
    var enabled = false
}
