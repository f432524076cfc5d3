package app.dorvezo.android.entity

import app.dorvezo.android.network.models.customMenu.CustomMenuItem

/** A cached item of the secondary side menu (table `secondary_menu`; `children` stored as JSON). */
data class SecondaryMenuEntity(
    val menuId: String,
    val title: String?,
    val type: String?,
    val `object`: String?,
    val objectId: String?,
    val postType: String?,
    val url: String?,
    val children: ArrayList<CustomMenuItem>?
)
