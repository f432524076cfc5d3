package app.dorvezo.android.network.models.settings

/** One store setting. */
data class SettingsDataItem(val id: String? = null, val value: Any? = null)
