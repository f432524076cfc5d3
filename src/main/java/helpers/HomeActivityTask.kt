package helpers

import app.dorvezo.android.network.API
import app.dorvezo.android.ui.activities.HomeActivity
import app.dorvezo.android.ui.activities.MainActivity
import fragments.NoInternetDialogFragment

/**
 * Runnable target for the two [HomeActivity] main-thread tasks. Each task
 * delegates to [activity].
 *
 * @property kind Which HomeActivity task this wraps: [SHOW_NETWORK_FRAGMENT]
 * (add the [NoInternetDialogFragment] and hide the bottom bar unless this is an
 * Appetize build, then hide the chat float) or, for any other value, dismiss the
 * network listener fragment and restore the first tab.
 */
class HomeActivityTask(
    private val activity: HomeActivity,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            SHOW_NETWORK_FRAGMENT -> {
                // For Appetize builds the overlay and bar stay as they are; only the chat float is
                // hidden.
                if (!API.APPETIZE_BUILD) {
                    activity.addFragment(NoInternetDialogFragment(), true)
                    activity.hideBottomBar()
                }
                activity.setChatFloatVisible(false)
            }

            else -> {
                val listener = activity.networkListener
                // Every requireActivity() call is guarded by isAdded, because requireActivity()
                // throws when the fragment is detached.
                if (listener.isAdded) {
                    if (listener.requireActivity() is MainActivity) {
                        listener.closeInMainActivity()
                    } else {
                        if (listener.isAdded && listener.requireActivity() is HomeActivity) {
                            (listener.requireActivity() as HomeActivity).removeNetworkFragment(listener)
                        }
                        // Restoring the connection resets navigation to the first tab and reloads
                        // it.
                        activity.selectPage(0)
                        activity.reloadCurrentTab()
                        activity.setChatFloatVisible(true)
                    }
                }
            }
        }
    }

    private companion object {
        const val SHOW_NETWORK_FRAGMENT = 0
    }
}
