/*
 * Turns a single-argument callback into a HomeActivity reaction chosen by kind: opening a vendor
 * permission editor, handling a translation-model result, showing a Toast, or finishing the task.
 * The model-result branch animates the menu icon and starts a static model download, whose failure
 * message returns through new instances of this class. It always clears ColorMapper.isDownloading
 * afterwards.
 */
package helpers

import android.content.Intent
import android.widget.Toast
import app.dorvezo.android.R
import app.dorvezo.android.ui.activities.HomeActivity
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import utils.ColorMapper

/**
 * Dispatch target for the [HomeActivity] callbacks.
 *
 * @property kind Which HomeActivity callback this wraps:
 *   [MIUI_BACKGROUND_PERMISSION_RESULT] (Xiaomi permission settings),
 *   [ON_TRANSLATE_ALL_RESULT] (language model result), [SHOW_TOAST] and
 *   [SHOW_LATER_TOAST] (show the message as a Toast), or
 *   [FINISH_AFFINITY_RESULT] (finish the task when confirmed).
 *   Any other value shows the message as a Toast.
 */
class HomeActivityCallback(
    private val activity: HomeActivity,
    private val kind: Int,
) : (Any?) -> Unit {
    /**
     * p1 must be a Boolean for the permission and finish kinds, a nullable Boolean for the model
     * result, and a String otherwise. The casts throw on a mismatch.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            MIUI_BACKGROUND_PERMISSION_RESULT -> {
                val bgPermissionUnableToChecked = p1 as Boolean
                if (bgPermissionUnableToChecked) {
                    // Opens the permission editor screen for this package when the caller reports
                    // that the background permission could not be checked.
                    val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
                    intent.setClassName(
                        "com.miui.securitycenter",
                        "com.miui.permcenter.permissions.PermissionsEditorActivity"
                    )
                    intent.putExtra("extra_pkgname", activity.packageName)
                    activity.startActivity(intent)
                }
            }

            ON_TRANSLATE_ALL_RESULT -> {
                val modelDownloaded = p1 as Boolean?
                if (ColorMapper.isLanguageEnabled(activity)) {
                    // A null result does nothing except reset the download flag.
                    if (modelDownloaded != null) {
                        if (modelDownloaded) {
                            activity.animateView(activity.mBinding.imgAllApps)

                            // A download already in progress is not started again, whereas the
                            // not-ready branch below starts one regardless.
                            if (!ColorMapper.isDownloading) {
                                AMSLanguageUtils.downloadLanguageStaticModel(
                                    activity.getString(R.string.can_not_dwonloading_disabling_language_later),
                                    HomeActivityCallback(activity, SHOW_LATER_TOAST),
                                )
                            }
                        } else {
                            activity.animateView(activity.mBinding.imgAllApps)

                            AMSLanguageUtils.downloadLanguageStaticModel(
                                activity.getString(R.string.can_not_dwonloading_disabling_language_now),
                                HomeActivityCallback(activity, SHOW_NOW_TOAST),
                            )
                        }
                    }
                }
                // This runs for every model result, after any download call above has returned.
                ColorMapper.isDownloading = false
            }

            SHOW_TOAST -> {
                val message = p1 as String
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }

            FINISH_AFFINITY_RESULT -> {
                val confirmed = p1 as Boolean
                if (confirmed) {
                    activity.finishAffinity()
                }
            }

            SHOW_LATER_TOAST -> {
                val message = p1 as String
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }

            else -> {
                // SHOW_NOW_TOAST has no branch of its own, so it ends up here and shows its
                // message as a Toast.
                val message = p1 as String
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private companion object {
        const val MIUI_BACKGROUND_PERMISSION_RESULT = 0
        const val ON_TRANSLATE_ALL_RESULT = 1
        const val SHOW_TOAST = 2
        const val FINISH_AFFINITY_RESULT = 3
        const val SHOW_LATER_TOAST = 4
        const val SHOW_NOW_TOAST = 5
    }
}
