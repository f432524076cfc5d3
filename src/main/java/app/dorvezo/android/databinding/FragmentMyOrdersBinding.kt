/*
 * Finds seven views of the orders layout when the binding is built: a title bar, a refresh
 * wrapper, the orders RecyclerView, a no-orders container and three Compose hosts. All seven exist
 * together. The caller decides which of the list, empty state, shimmer, progress and footer are
 * visible at any time.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** View binding of res/layout/fragment_my_orders.xml (my orders). */
class FragmentMyOrdersBinding(private val rootView: View) : ViewBinding {
    @JvmField val amsTitleBar: AMSTitleBar = ViewCompat.requireViewById(rootView, R.id.ams_title_bar)
    @JvmField val swipeRefresh: SwipeRefreshLayout = ViewCompat.requireViewById(rootView, R.id.swipe_refresh)
    /**
     * rvOrders needs an adapter and layout manager from the caller before it shows any rows.
     */
    @JvmField val rvOrders: RecyclerView = ViewCompat.requireViewById(rootView, R.id.rv_orders)
    @JvmField val rlNoOrders: RelativeLayout = ViewCompat.requireViewById(rootView, R.id.rl_no_orders)
    /**
     * Three separate Compose hosts, each blank until given its own setContent; each holds its own
     * composition.
     */
    @JvmField val shimmerView: ComposeView = ViewCompat.requireViewById(rootView, R.id.shimmer_view)
    @JvmField val progressView: ComposeView = ViewCompat.requireViewById(rootView, R.id.progress_view)
    @JvmField val footerView: ComposeView = ViewCompat.requireViewById(rootView, R.id.footer_view)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_my_orders, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentMyOrdersBinding(view)
    }
}
