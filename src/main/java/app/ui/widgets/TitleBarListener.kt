package app.ui.widgets

import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

class TitleBarListener(private val fragment: ShippingDetailsFragment) : AMSTitleBarListener {
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        val owner = fragment
        // Any pending action runs before the left-button handling, so it completes before
        // navigation.
        if (owner.hasPendingAction) {
            val context = owner.requireContext()
            owner.runPendingAction(context)
        }
        owner.handleLeftButton(leftButton, owner)
    }
}
