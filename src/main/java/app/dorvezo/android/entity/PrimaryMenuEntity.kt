package app.dorvezo.android.entity

import app.dorvezo.android.network.models.customMenu.CustomMenuItem

/** A cached side-menu item (tables `primary_menu` and `secondary_menu`; `children` stored as JSON). */
data class PrimaryMenuEntity(
    val menuId: String,
    val title: String?,
    val type: String?,
    val `object`: String?,
    val objectId: String?,
    val postType: String?,
    val url: String?,
    val children: ArrayList<CustomMenuItem>?
)
