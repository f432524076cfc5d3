/*
 * Holds the single post list view of its layout, found when the binding is built; the companion
 * creates instances only through the parent-aware inflate or through bind.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.posts.AMSPostListView

/** View binding of res/layout/fragment_custom_post_compose_list.xml (posts of one category). */
class FragmentCustomPostComposeListBinding(private val rootView: View) : ViewBinding {
    /**
     * Found with requireViewById, so the layout must declare this id or the constructor throws.
     */
    @JvmField val postView: AMSPostListView = ViewCompat.requireViewById(rootView, R.id.post_view)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_custom_post_compose_list, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentCustomPostComposeListBinding(view)
    }
}
