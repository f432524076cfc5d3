/*
 * Binds a textarea custom field row: a label and the edit text that holds its value. With attach
 * false, inflate hands bind the row itself, and both lookups throw at construction if that row
 * lacks tv_label or et_value.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R

/** View binding of res/layout/layout_custom_field_textarea.xml (a textarea custom field). */
class LayoutCustomFieldTextareaBinding(private val rootView: View) : ViewBinding {
    @JvmField val tvLabel: TextView = ViewCompat.requireViewById(rootView, R.id.tv_label)
    @JvmField val etValue: EditText = ViewCompat.requireViewById(rootView, R.id.et_value)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.layout_custom_field_textarea, parent, attach))
        @JvmStatic fun bind(view: View) = LayoutCustomFieldTextareaBinding(view)
    }
}
