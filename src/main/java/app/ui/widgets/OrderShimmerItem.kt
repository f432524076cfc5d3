package app.ui.widgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Ref

/**
 * One shimmer row; the row shown is the index LazyColumn passes, so recomposition keeps it stable.
 * The counter is no longer read.
 */
class OrderShimmerItem(
    private val fragment: MyOrdersFragment,
    private val counter: Ref.IntRef,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        fragment.OrderShimmerRow(index)
    }
}
