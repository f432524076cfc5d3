/*
 * Binds the wishlist layout, exposing a title bar and a compose view. The title bar field is named
 * titleBarPosts and its id is title_bar_posts. It is found with requireViewById like the compose
 * view, so either id missing throws when bind builds the binding.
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

/** View binding of res/layout/fragment_wish_list.xml (wishlist). */
class FragmentWishListBinding(private val rootView: View) : ViewBinding {
    @JvmField val titleBarPosts: AMSTitleBar = ViewCompat.requireViewById(rootView, R.id.title_bar_posts)
    @JvmField val composeView: ComposeView = ViewCompat.requireViewById(rootView, R.id.compose_view)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_wish_list, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentWishListBinding(view)
    }
}
