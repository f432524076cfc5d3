package helpers

import app.dorvezo.android.ui.activities.AnimationActivity

/**
 * Lambda target for the [AnimationActivity] `viewModelStore` / extras accessors.
 *
 * @property kind Which accessor this wraps: [VIEW_MODEL_STORE] reads the host's
 *   `viewModelStore`; any other value reads its `defaultViewModelCreationExtras`.
 */
class AnimationActivityViewModelStore(
    private val activity: AnimationActivity,
    private val kind: Int,
) : () -> Any {
    /**
     * A kind of 0 returns the ViewModelStore; any other value returns the CreationExtras. Callers
     * must cast the result to the type they need.
     */
    override fun invoke(): Any = when (kind) {
        VIEW_MODEL_STORE -> activity.viewModelStore
        else -> activity.defaultViewModelCreationExtras
    }

    private companion object {
        const val VIEW_MODEL_STORE = 0
    }
}
