/*
 * Exposes a post list view and an empty-state text view from the bookmark layout, both found as
 * soon as the binding is built; the binding holds both and does not decide which one is visible.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.posts.AMSPostListView

/** View binding of res/layout/fragment_bookmark.xml (bookmarked posts). */
class FragmentBookmarkBinding(private val rootView: View) : ViewBinding {
    @JvmField val postView: AMSPostListView = ViewCompat.requireViewById(rootView, R.id.post_view)
    /**
     * Present in the tree whatever the data, so showing it for an empty list is left to the
     * caller.
     */
    @JvmField val tvEmpty: TextView = ViewCompat.requireViewById(rootView, R.id.tv_empty)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_bookmark, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentBookmarkBinding(view)
    }
}
