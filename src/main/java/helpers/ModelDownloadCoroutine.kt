/*
 * Starts an ML Kit download of the translation model for the activity's language. It reports the
 * outcome by setting progress to 1 or raising redState, then calls activity.onTranslationReady
 * with true or false.
 */
package helpers

import androidx.compose.runtime.MutableState
import app.dorvezo.android.ui.activities.AnimationActivity
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import io.sentry.android.core.SentryLogcatAdapter

class ModelDownloadCoroutine(
    private val activity: AnimationActivity,
    private val progress: MutableState<Float>,
    private val redState: MutableState<Boolean>,
) {

    /**
     * Returns as soon as the download is requested, and the listeners run later. A null
     * onTranslationReady is skipped.
     */
    operator fun invoke() {
        SentryLogcatAdapter.e("ML Kit", "Language *********************- " + activity.language)

        // ML Kit: Download the translation model
        val targetLanguage = activity.language
        val onFailure: () -> Unit = {
            redState.value = true
        }

            val modelManager = RemoteModelManager.getInstance()
            val model = TranslateRemoteModel.Builder(targetLanguage).build()
            // No conditions are set on the builder, so the download is not limited to Wi-Fi or
            // charging.
            val conditions = DownloadConditions.Builder().build()
            modelManager.download(model, conditions)
                .addOnSuccessListener {
                    progress.value = 1f

                    // trigger the same ViewModel callback you use for static model
                        activity.onTranslationReady?.invoke(true )

                }
                .addOnFailureListener {
                    // redState flags the failure and onTranslationReady hears of it.
                    onFailure()
                    activity.onTranslationReady?.invoke(false)
                }

    }
}
