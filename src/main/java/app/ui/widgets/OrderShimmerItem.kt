package app.ui.widgets

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import kotlin.jvm.internal.Ref

/**
 * The counter is read and incremented during composition, so recomposition keeps advancing it and
 * row values are not tied to index.
 */
class OrderShimmerItem(
    private val fragment: MyOrdersFragment,
    private val counter: Ref.IntRef,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // each row takes the next value of the shared counter
        val cp = counter.element
        fragment.OrderShimmerRow(cp)
        // Increment after use: the first row gets the counter's starting value, 0 for a fresh
        // IntRef.
        counter.element++
    }
}
