package app.ui.widgets

import android.widget.CheckBox
import android.widget.CompoundButton

/** A multi-select option row (kind 1): checking adds its text to [selectedValues], unchecking removes it. */
class CheckedListener(
    private val kind: Int,
    private val selectedValues: ArrayList<String>,
    private val checkBox: CheckBox,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        val text = checkBox.text.toString()
        // Checking never adds a duplicate and unchecking removes the one copy, so each text is
        // held at most once.
        if (!isChecked) selectedValues.remove(text) else if (text !in selectedValues) selectedValues.add(text)
    }
}
