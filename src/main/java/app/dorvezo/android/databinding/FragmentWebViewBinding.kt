/*
 * Binds the web view layout: an AMSWebView and two compose views with ids web_header and
 * web_footer. The three lookups happen once when bind builds the binding, and each throws if its
 * id is missing. The root is taken as any View.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.webview.AMSWebView

/** View binding of res/layout/fragment_web_view.xml (web page). */
class FragmentWebViewBinding(private val rootView: View) : ViewBinding {
    @JvmField val webHeader: ComposeView = ViewCompat.requireViewById(rootView, R.id.web_header)
    @JvmField val customWebview: AMSWebView = ViewCompat.requireViewById(rootView, R.id.custom_webview)
    @JvmField val webFooter: ComposeView = ViewCompat.requireViewById(rootView, R.id.web_footer)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_web_view, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentWebViewBinding(view)
    }
}
