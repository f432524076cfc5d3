/*
 * Binds the product list layout: inflate inflates it and hands the view to bind, which passes it
 * unchanged to the constructor. The constructor finds the list compose view and the progress bar
 * with requireViewById, so either id missing throws when the binding is built. The root is kept as
 * a plain View, with no cast.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.custompost.AMSProductListComposeView

/** View binding of res/layout/fragment_product_list_compose.xml (product list and search). */
class FragmentProductListComposeBinding(private val rootView: View) : ViewBinding {
    @JvmField val amsProductListComposeView: AMSProductListComposeView = ViewCompat.requireViewById(rootView, R.id.ams_product_list_compose_view)
    @JvmField val progressBar: ProgressBar = ViewCompat.requireViewById(rootView, R.id.progress_bar)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_product_list_compose, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentProductListComposeBinding(view)
    }
}
