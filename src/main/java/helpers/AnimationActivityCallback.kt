/*
 * Turns a single-argument callback into one of three AnimationActivity reactions, chosen by kind
 * at construction: a Toast, a stored pending message, or the translation-model result handler. The
 * model-result branch does one of three things: it redraws the Compose splash with or without ads,
 * or it starts a static model download whose failure message comes back through a new SHOW_TOAST
 * instance of this class, or it adds a no-internet fragment. It always clears
 * ColorMapper.isDownloading at the end.
 */
package helpers

import android.widget.Toast
import app.dorvezo.android.R
import app.dorvezo.android.ui.activities.AnimationActivity
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import fragments.NoInternetDialogFragment
import utils.ColorMapper

/**
 * Dispatch target for the [AnimationActivity] callbacks.
 *
 * @property kind Which AnimationActivity callback this wraps:
 *   [SHOW_TOAST] (show the message as a Toast), [SET_PENDING_MESSAGE] (store the
 *   message on the activity), or [ON_TRANSLATION_READY] (language model result:
 *   updates the Compose content or adds the [NoInternetDialogFragment]).
 *   Any other value shows the message as a Toast.
 */
class AnimationActivityCallback(
    private val activity: AnimationActivity,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * The argument's type depends on kind: a String for the message kinds and a nullable Boolean
     * for ON_TRANSLATION_READY. A mismatch throws ClassCastException at the cast.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            SHOW_TOAST -> {
                val message = p1 as String
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
            SET_PENDING_MESSAGE -> {
                val message = p1 as String
                activity.pendingMessage = message
            }
            ON_TRANSLATION_READY -> {
                // Null counts as neither ready nor failed. With language enabled it changes
                // nothing, and otherwise it falls to the last redraw branch.
                val isModelReady = p1 as Boolean?
                if (ColorMapper.isLanguageEnabled(activity)) {
                    if (isModelReady == true) {
                        if (activity.useCompose) {
                            activity.cvMain.setContent {
                                AminationScreenView(
                                    shouldAllowAds = true,
                                    isRtl = isRtlLang,
                                    darkSplash = !isColorDark(GlobalThemeColor.splash_screen_color)
                                )
                            }
                        }
                    } else {
                        if (isModelReady == false) {
                            // With the model not ready, a static model download is started and its
                            // message is shown through a SHOW_TOAST callback. The splash is then
                            // redrawn with ads turned off.
                            AMSLanguageUtils.downloadLanguageStaticModel(
                                activity.getString(R.string.can_not_dwonloading_disabling_language_now),
                                AnimationActivityCallback(activity, SHOW_TOAST),
                            )
                            if (activity.useCompose) {
                                activity.cvMain.setContent {
                                    AminationScreenView(
                                        shouldAllowAds = false,
                                        isRtl = isRtlLang,
                                        darkSplash = !isColorDark(GlobalThemeColor.splash_screen_color)
                                    )
                                }
                            }
                        }
                    }
                } else if (isModelReady == false) {
                    // When language is disabled and the model is not ready, the no-internet
                    // fragment is added instead of a redraw.
                    activity.supportFragmentManager.beginTransaction()
                        .add(R.id.fragment_container, NoInternetDialogFragment()).commit()
                } else if (activity.useCompose) {
                    activity.cvMain.setContent {
                        AminationScreenView(
                            shouldAllowAds = false,
                            isRtl = isRtlLang,
                            darkSplash = !isColorDark(GlobalThemeColor.splash_screen_color)
                        )
                    }
                }
                // This runs after every ON_TRANSLATION_READY result, null included.
                // HomeActivityCallback reads this flag to decide whether to start another
                // download.
                ColorMapper.isDownloading = false
            }
            else -> {
                val message = p1 as String
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private companion object {
        const val SHOW_TOAST = 0
        const val SET_PENDING_MESSAGE = 1
        const val ON_TRANSLATION_READY = 2
    }
}
