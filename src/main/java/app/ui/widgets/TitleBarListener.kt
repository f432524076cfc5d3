/*
 * Handles the title bar's left button: any pending action on the fragment runs first with its
 * context, then HomeActivity handles the button for this fragment.
 */
package app.ui.widgets

import app.dorvezo.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

class TitleBarListener(private val fragment: ShippingDetailsFragmentCompose) : AMSTitleBarListener {
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        if (fragment.hasPendingAction) {
            val context = fragment.requireContext()
            fragment.runPendingAction(context)
        }
        (fragment.requireActivity() as HomeActivity).handleLeftButton(leftButton, fragment)
    }
}
