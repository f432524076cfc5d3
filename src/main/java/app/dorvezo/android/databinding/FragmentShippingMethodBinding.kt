/*
 * Binds the shipping method layout: a title bar, a compose view with id shimmer_view and the
 * shipping list view. All three are found under the root with requireViewById when the binding is
 * built, so a missing id throws then rather than on first use. The root is taken as a plain View.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.shipping.AMSShippingListView
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** View binding of res/layout/fragment_shipping_method.xml (shipping methods). */
class FragmentShippingMethodBinding(private val rootView: View) : ViewBinding {
    @JvmField val amsTitleBar: AMSTitleBar = ViewCompat.requireViewById(rootView, R.id.ams_title_bar)
    @JvmField val shimmerView: ComposeView = ViewCompat.requireViewById(rootView, R.id.shimmer_view)
    @JvmField val shippingMethodsComposeView: AMSShippingListView = ViewCompat.requireViewById(rootView, R.id.shipping_methods_compose_view)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_shipping_method, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentShippingMethodBinding(view)
    }
}
