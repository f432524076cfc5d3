package helpers

import android.content.Intent
import app.dorvezo.android.ui.activities.AnimationActivity
import app.dorvezo.android.ui.activities.HomeActivity
import app.dorvezo.android.ui.activities.MainActivity

/**
 * Runnable target for the [AnimationActivity] tasks.
 *
 * @property kind Which AnimationActivity task this wraps: [START_HOME] (open
 * [HomeActivity] and finish) or, for any other value, dismiss the network
 * listener fragment and then run the overlay-removal action.
 */
class AnimationActivityTask(
    private val activity: AnimationActivity,
    private val kind: Int,
) : Runnable {
    override fun run() {
        when (kind) {
            START_HOME -> {
                activity.startActivity(Intent(activity, HomeActivity::class.java))
                activity.finish()
            }
            else -> {
                val listener = activity.networkListener
                // REMOVE_OVERLAY is 0 in this class, and AnimationActivityAction's REMOVE_OVERLAY
                // is also 0, so the action removes the overlay fragment.
                val removeOverlay: () -> Unit = AnimationActivityAction(activity, REMOVE_OVERLAY)
                // requireActivity() throws when the fragment is detached, so every call to it is
                // guarded by isAdded.
                if (listener.isAdded) {
                    if (listener.requireActivity() is MainActivity) {
                        listener.closeInMainActivity()
                    } else {
                        if (listener.isAdded && listener.requireActivity() is HomeActivity) {
                            (listener.requireActivity() as HomeActivity).removeNetworkFragment(listener)
                        }
                        // Runs only when the listener is not hosted by MainActivity; if the
                        // listener is not added, it runs alone below.
                        removeOverlay.invoke()
                    }
                } else {
                    removeOverlay.invoke()
                }
            }
        }
    }

    private companion object {
        const val START_HOME = 0
        /**
         * This equals START_HOME, so passing it starts HomeActivity instead of reaching the else
         * branch.
         */
        const val REMOVE_OVERLAY = 0
    }
}
