/*
 * Supplies activity-scoped view model pieces: action 0 yields the activity's ViewModelStore, any
 * other action its default creation extras.
 */
package app.ui.widgets

class ActivityStoreProvider(
    private val fragment: ShippingDetailsFragmentCompose,
    private val action: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (action) {
            0 -> fragment.requireActivity().viewModelStore
            else -> fragment.requireActivity().defaultViewModelCreationExtras
        }
    }
}
