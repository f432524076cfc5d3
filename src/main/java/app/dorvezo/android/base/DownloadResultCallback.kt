package app.dorvezo.android.base

/** Result of a translation-model download: anything but false counts as downloaded (a Task success delivers null). */
class DownloadResultCallback(private val block: (Boolean) -> Unit) : (Any?) -> Unit {
    /**
     * A Boolean true, null or any other object gives true; only false gives false.
     */
    override fun invoke(result: Any?) = block(result != false)
}
