/*
 * Supplies the host activity's own default ViewModel factory each time it is invoked, reading the
 * property anew on every call without caching.
 */
package helpers

import androidx.lifecycle.ViewModelProvider
import app.dorvezo.android.ui.activities.AnimationActivity

/**
 * Factory target for the [AnimationActivity] `defaultViewModelProviderFactory`.
 */
class AnimationActivityViewModelFactory(
    private val activity: AnimationActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
