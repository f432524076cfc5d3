package helpers

import android.view.HapticFeedbackConstants
import app.dorvezo.android.ui.activities.HomeActivity
import app.ui.widgets.ChatFragment

/**
 * Dispatch target for the [HomeActivity] actions.
 *
 * @property kind Which HomeActivity action this wraps: [TOGGLE_MENU_ON_CLICK]
 *   (the imgAllApps click that performs haptic feedback and toggles the menu);
 *   any other value adds a [ChatFragment].
 */
class HomeActivityAction(
    private val activity: HomeActivity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            TOGGLE_MENU_ON_CLICK -> {
                // Haptic feedback is performed before the menu toggles.
                activity.mBinding.imgAllApps.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
                activity.toggleMenu()
            }
            else -> {
                // Every kind other than 0 adds a ChatFragment.
                activity.addFragment(ChatFragment(), true)
            }
        }
    }

    /** Kind discriminators passed to the per-site constructors. */
    private companion object {
        const val TOGGLE_MENU_ON_CLICK = 0
    }
}
