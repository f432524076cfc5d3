package app.dorvezo.android.network.models.asyncDashboard

import app.dorvezo.android.network.models.defaultData.ColorObject

/** One block of the home dashboard. */
data class DashboardDataItem(
    val style: Style = Style(),
    val enable: Int = 0,
    val value: ArrayList<Value>? = null,
    val position: String = "0",
    val key: String? = null,
)

data class Style(
    val view_type: String = "",
    val section_button_color: String? = null,
    val section_button_color_object: ColorObject? = null,
)
