package androidx.room.support

/** Result of a translation-model download: anything but false counts as downloaded (a Task success delivers null). */
class c(private val block: (Boolean) -> Unit) : (Any?) -> Unit {
    override fun invoke(result: Any?) = block(result != false)
}
