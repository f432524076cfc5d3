/*
 * Supplies the host activity's own default ViewModel factory each time it is invoked, reading the
 * property anew on every call without caching.
 */
package helpers

import androidx.lifecycle.ViewModelProvider
import app.dorvezo.android.ui.activities.HomeActivity

/**
 * Factory target for the [HomeActivity] `defaultViewModelProviderFactory`.
 */
class HomeActivityViewModelFactory(
    private val activity: HomeActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
