package app.ui.widgets

/** Receives the text a form field was filled with. */
fun interface StringCallback {
    /**
     * Called with the field's new text.
     */
    fun invoke(text: String)
}
