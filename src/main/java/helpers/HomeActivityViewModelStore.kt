package helpers

import app.dorvezo.android.ui.activities.HomeActivity

/**
 * Lambda target for the [HomeActivity] `viewModelStore` / extras accessors.
 *
 * @property kind Which accessor this wraps: [VIEW_MODEL_STORE] reads the host's
 *   `viewModelStore`; any other value reads its `defaultViewModelCreationExtras`.
 */
class HomeActivityViewModelStore(
    private val activity: HomeActivity,
    private val kind: Int,
) : () -> Any {
    /**
     * A kind of 0 returns the ViewModelStore; any other value returns the CreationExtras, which
     * callers must cast.
     */
    override fun invoke(): Any = when (kind) {
        VIEW_MODEL_STORE -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }

    private companion object {
        const val VIEW_MODEL_STORE = 0
    }
}
