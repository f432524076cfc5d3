/*
 * Pairs a title bar with a Compose host for the payment method screen, both found in the
 * constructor. The companion can inflate the layout or bind a view that already exists.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** View binding of res/layout/fragment_payment_method.xml (payment methods). */
class FragmentPaymentMethodBinding(private val rootView: View) : ViewBinding {
    @JvmField val amsTitleBar: AMSTitleBar = ViewCompat.requireViewById(rootView, R.id.ams_title_bar)
    /**
     * Uses the same compose_view id as FragmentAddressFormBinding, but each lookup searches only
     * its own root's tree, so the two never cross.
     */
    @JvmField val composeView: ComposeView = ViewCompat.requireViewById(rootView, R.id.compose_view)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_payment_method, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentPaymentMethodBinding(view)
    }
}
