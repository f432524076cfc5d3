package app.ui.widgets

import androidx.activity.addCallback
import androidx.fragment.app.Fragment
import app.dorvezo.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener

/** Title bar of a checkout or account screen: BACK/MENU handled by HomeActivity for [fragment]. */
class TitleBarBackListener(private val fragment: Fragment) : AMSTitleBarListener {
    override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) {
        (fragment.activity as? HomeActivity)?.handleLeftButton(leftButton, fragment) ?: fragment.close()
    }
}

/** Removes this screen from HomeActivity's stack (or the back stack elsewhere). */
fun Fragment.close() {
    (activity as? HomeActivity)?.removeFragment(this) ?: parentFragmentManager.popBackStack()
}

/** System back on a checkout screen that has no BackPressedCallback kind of its own closes it. */
fun Fragment.closeOnBack() {
    // Bound to the view lifecycle, so the callback goes with the view and is not stacked when the
    // view is recreated.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) { close() }
}
