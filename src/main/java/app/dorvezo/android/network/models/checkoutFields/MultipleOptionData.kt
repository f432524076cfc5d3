package app.dorvezo.android.network.models.checkoutFields

/** One option of a multiple-choice checkout field. */
data class MultipleOptionData(val name: String = "", val isSelected: Boolean = false)
