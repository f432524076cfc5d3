/*
 * Binds the reviews layout, whose only looked-up child is a compose view. inflate passes the
 * inflated view to bind, and construction throws if no compose_view id exists under the root.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R

/** View binding of res/layout/fragment_reviews.xml (reviews list and write-review screens). */
class FragmentReviewsBinding(private val rootView: View) : ViewBinding {
    @JvmField val composeView: ComposeView = ViewCompat.requireViewById(rootView, R.id.compose_view)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_reviews, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentReviewsBinding(view)
    }
}
