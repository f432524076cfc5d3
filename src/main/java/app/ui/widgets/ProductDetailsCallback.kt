package app.ui.widgets

import android.view.View

/** Runs after the product screen's bottom bar slid out (kind 0): the bar is gone. */
class ProductDetailsCallback(private val fragment: ProductDetailsFragment, private val kind: Int) : () -> Unit {
    override fun invoke() {
        // The bar's root is set to GONE, so it takes no space.
        fragment.binding.bottomView.getRoot().visibility = View.GONE
    }
}
