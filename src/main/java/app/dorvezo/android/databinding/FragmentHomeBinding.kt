/*
 * Binds six views of the home dashboard in one constructor pass: a refresh wrapper, a scroll view,
 * two Compose hosts and two LinearLayout containers. The binding keeps no state beyond these
 * references. Building sections, showing the shimmer and refreshing are all done by its caller.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.core.widget.NestedScrollView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R

/** View binding of res/layout/fragment_home.xml (home dashboard). */
class FragmentHomeBinding(private val rootView: View) : ViewBinding {
    @JvmField val swipeRefresh: SwipeRefreshLayout = ViewCompat.requireViewById(rootView, R.id.swipe_refresh)
    @JvmField val scrollView: NestedScrollView = ViewCompat.requireViewById(rootView, R.id.scroll_view)
    @JvmField val homeHeader: ComposeView = ViewCompat.requireViewById(rootView, R.id.home_header)
    /**
     * Each Compose host stays blank until setContent is called on it; they are separate views, so
     * either can be hidden without touching the other.
     */
    @JvmField val shimmerView: ComposeView = ViewCompat.requireViewById(rootView, R.id.shimmer_view)
    @JvmField val llContainer: LinearLayout = ViewCompat.requireViewById(rootView, R.id.ll_container)
    @JvmField val llSocialIcons: LinearLayout = ViewCompat.requireViewById(rootView, R.id.ll_social_icons)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_home, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentHomeBinding(view)
    }
}
