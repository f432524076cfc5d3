/*
 * Gives typed access to a title bar, a LinearLayout container and a continue button for the
 * checkout custom-fields screen, all found once in the constructor.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** View binding of res/layout/fragment_checkout_fields.xml (checkout custom fields). */
class FragmentCheckoutFieldsBinding(private val rootView: View) : ViewBinding {
    @JvmField val amsTitleBar: AMSTitleBar = ViewCompat.requireViewById(rootView, R.id.ams_title_bar)
    /**
     * Only the container is bound; field views the caller adds with addView do not become fields
     * here, and the caller must track them itself.
     */
    @JvmField val llFields: LinearLayout = ViewCompat.requireViewById(rootView, R.id.ll_fields)
    @JvmField val btnContinue: Button = ViewCompat.requireViewById(rootView, R.id.btn_continue)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_checkout_fields, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentCheckoutFieldsBinding(view)
    }
}
