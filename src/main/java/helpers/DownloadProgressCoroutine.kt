/*
 * Drives a progress value toward 90% in 100 steps spaced by delayTime, and jumps to 1 as soon as
 * visible turns true.
 */
package helpers

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

class DownloadProgressCoroutine(
    private val delayTime: Long,
    private val visible: MutableState<Boolean>,
    private val progress: MutableState<Float>,
) {

    suspend operator fun invoke() {
        // Step the progress towards 90% until [visible] turns true
        for (step in 1..100) {
            // Step 50 gives 0.45 and step 100 gives 0.9.
            progress.value = 0.9f / 100 * step + 0.0f
            delay(delayTime)
            if (visible.value) {
                progress.value = 1f
                break
            }
        }
        if (!visible.value) progress.value = 0.9f
    }
}
