package app.ui.widgets

import app.dorvezo.android.ui.activities.HomeActivity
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
        (owner.requireActivity() as HomeActivity).handleLeftButton(leftButton, owner)
    }
}
