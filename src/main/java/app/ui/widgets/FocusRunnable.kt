package app.ui.widgets

import com.google.android.material.textfield.TextInputEditText

/** A picked date: shown in the date field, then passed to the field's callback (kind 0). */
class FocusRunnable(
    private val editText: TextInputEditText,
    private val callback: Function1<*, *>,
    private val kind: Int,
) : (String) -> Unit {
    /**
     * The field shows the date before the callback runs, so the callback sees the field already
     * updated.
     */
    override fun invoke(date: String) {
        editText.setText(date)
        @Suppress("UNCHECKED_CAST")
        (callback as (String) -> Any?).invoke(date)
    }
}
