/*
 * Binds the product screen's bottom bar from an existing view. There is no inflate, so the view
 * comes from an enclosing layout, as FragmentProductDetailsBinding does with bottom_view. clMain
 * is the root itself; the button and tv_hide are looked up under it and throw if absent.
 */
package app.dorvezo.android.databinding

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.button.AMSButtonComposeView

/** View binding of res/layout/layout_product_bottom.xml (the product screen's bottom bar). */
class LayoutProductBottomBinding(private val rootView: ConstraintLayout) : ViewBinding {
    @JvmField val clMain: ConstraintLayout = rootView
    @JvmField val btnContinue: AMSButtonComposeView = ViewCompat.requireViewById(rootView, R.id.btn_continue)
    @JvmField val tvHide: TextView = ViewCompat.requireViewById(rootView, R.id.tv_hide)
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic fun bind(view: View) = LayoutProductBottomBinding(view as ConstraintLayout)
    }
}
