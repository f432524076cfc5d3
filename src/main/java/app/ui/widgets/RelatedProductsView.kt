package app.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import app.dorvezo.android.network.models.asyncDashboard.Value

/** The product screen's related products picked by the store's filter (featured or newest), one line each. */
class RelatedProductsView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {
    var products: List<Value> = emptyList()
    var onProductClick: (Value) -> Unit = {}

    fun updatedRelatedProductsList() {
        removeAllViews()
        products.forEach { product ->
            addView(TextView(context).apply {
                text = product.name
                setPadding(0, 24, 0, 24)
                setOnClickListener { onProductClick(product) }
            })
        }
        visibility = if (products.isEmpty()) GONE else VISIBLE
    }
}
