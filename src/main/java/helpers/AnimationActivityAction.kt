package helpers

import app.dorvezo.android.R
import app.dorvezo.android.ui.activities.AnimationActivity
import utils.ConnectionCheck

/**
 * Dispatch target for the [AnimationActivity] actions.
 *
 * @property kind Which AnimationActivity action this wraps:
 *   [REMOVE_OVERLAY] (remove the fragment in the container and refresh the
 *   Compose content), [PROCEED_ON_NETWORK_RESTORED] (resume once the network
 *   returns), [FINISH_ON_NETWORK_LOST] (proceed when connected, else close).
 *   Any other value marks the activity as retrying and retries.
 */
class AnimationActivityAction(
    private val activity: AnimationActivity,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        when (kind) {
            // Removes whatever fragment sits in fragment_container, which can be the no-internet
            // overlay, then redraws the content with ads allowed.
            REMOVE_OVERLAY -> {
                val fragment = activity.supportFragmentManager.findFragmentById(R.id.fragment_container)
                if (fragment != null) {
                    activity.supportFragmentManager.beginTransaction().remove(fragment).commit()
                }

                if (activity.useCompose) {
                    activity.cvMain.setContent {
                        AminationScreenView(
                            true,
                            isRtlLang,
                            !isColorDark(GlobalThemeColor.splash_screen_color)
                        )
                    }
                }
            }
            PROCEED_ON_NETWORK_RESTORED -> {
                activity.proceed()
            }
            FINISH_ON_NETWORK_LOST -> {
                // isRetrying is set before the connection check, so it stays true even when the
                // activity finishes.
                activity.isRetrying = true
                if (ConnectionCheck.isConnected(activity)) {
                    activity.proceed()
                } else {
                    activity.finish()
                }
            }
            else -> {
                // Every kind other than 0, 1 and 2 lands here.
                activity.isRetrying = true
                activity.retry()
            }
        }
    }

    private companion object {
        const val REMOVE_OVERLAY = 0
        const val PROCEED_ON_NETWORK_RESTORED = 1
        const val FINISH_ON_NETWORK_LOST = 2
    }
}
