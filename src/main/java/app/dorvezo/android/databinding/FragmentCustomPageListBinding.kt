/*
 * Binds a Compose host and a page list view from the custom page list layout; both lookups run in
 * the constructor, so a missing id throws before the binding is returned.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.posts.AMSPageListView

/** View binding of res/layout/fragment_custom_page_list.xml (custom post type list). */
class FragmentCustomPageListBinding(private val rootView: View) : ViewBinding {
    /**
     * This host and amsPageListView are both in the tree at once, and the binding does not choose
     * between them.
     */
    @JvmField val cvPageList: ComposeView = ViewCompat.requireViewById(rootView, R.id.cv_page_list)
    @JvmField val amsPageListView: AMSPageListView = ViewCompat.requireViewById(rootView, R.id.ams_page_list_view)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_custom_page_list, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentCustomPageListBinding(view)
    }
}
