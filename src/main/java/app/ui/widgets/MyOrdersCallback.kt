/*
 * Serves as one callback for the orders screen, with the kind code picking its job: 0 sets the
 * title-bar heading, 1 reacts to paging load states, 2 refreshes the cart count when signalled,
 * and any other value fills a lazy list with shimmer rows. Each branch casts the argument to the
 * type its job expects, so wiring a kind to the wrong source throws ClassCastException.
 */
package app.ui.widgets

import android.view.View
import androidx.compose.foundation.lazy.LazyListScope
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.ui.activities.HomeActivity
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import io.sentry.android.core.SentryLogcatAdapter
import kotlin.jvm.internal.Ref

class MyOrdersCallback(
    private val owner: MyOrdersFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (kind) {
            0 -> { // title observer
                owner.binding.amsTitleBar.setTitleBarHeading(arg as String)
            }
            1 -> { // load-state listener
                val state = arg as CombinedLoadStates
                // Only the source refresh state is read; append and prepend states never show or
                // hide anything here.
                when (val refresh = state.source.refresh) {
                    is LoadState.Loading -> owner.showLoading()
                    is LoadState.NotLoading -> {
                        owner.hideLoading()
                        // After a finished refresh, the adapter count picks the view: e.g. 3
                        // orders hides the empty view, 0 orders shows it.
                        if (owner.mAdapter.getItemCount() > 0) {
                            owner.binding.rlNoOrders.setVisibility(View.GONE)
                        } else {
                            owner.showNoOrders()
                        }
                    }
                    is LoadState.Error -> {
                        owner.showNoOrders()
                        owner.hideLoading()
                        // The error is logged with a fixed tag and message only.
                        SentryLogcatAdapter.e("onError", "------------------")
                    }
                }
            }
            2 -> { // cart observer
                // A false signal does nothing; true recounts the stored cart products, updates the
                // badge and reloads the cart.
                if (arg as Boolean) {
                    val totalCartItems = ApiData.getInstance().getCartProducts(owner.requireContext()).size
                    // With zero items the count text is hidden; the activity badge is updated
                    // either way.
                    if (totalCartItems == 0) {
                        owner.binding.amsTitleBar.setCartText("0", View.GONE)
                    } else {
                        owner.binding.amsTitleBar.setCartText(totalCartItems.toString(), View.VISIBLE)
                    }
                    (owner.activity as HomeActivity).updateCartBadge()
                    owner.cartManagerLazy.value.loadCart(owner.requireContext())
                }
            }
            else -> { // shimmer list content
                val scope = arg as LazyListScope
                val counter = Ref.IntRef()
                val item = OrderShimmerItem(owner, counter)
                // Exactly two placeholder rows are emitted, each getting the index LazyColumn
                // passes.
                scope.items(2) { index ->
                    item(this, index)
                }
            }
        }
    }
}
