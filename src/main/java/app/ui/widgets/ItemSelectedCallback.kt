package app.ui.widgets

/** The item a dropdown field's user picked. */
class ItemSelectedCallback(private val onSelected: (String) -> Unit) : (String) -> Unit {
    /**
     * Passes the picked text to the wrapped handler unchanged.
     */
    override fun invoke(text: String) = onSelected(text)
}
