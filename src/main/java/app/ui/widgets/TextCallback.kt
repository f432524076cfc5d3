package app.ui.widgets

/** Runs once a translated label is on its view (the textarea binding, checkbox or dropdown). */
fun interface TextCallback {
    /**
     * The view type depends on the field, hence Any.
     */
    fun invoke(view: Any)
}
