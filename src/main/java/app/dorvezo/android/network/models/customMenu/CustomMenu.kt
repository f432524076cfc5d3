/*
 * Subclassing ArrayList with a fixed element type keeps that type readable at run time, so the
 * list can be deserialized without extra type information; children nest items to any depth.
 */
package app.dorvezo.android.network.models.customMenu

/** A side menu as the server sends it. */
class CustomMenu : ArrayList<CustomMenuItem>()

data class CustomMenuItem(
    val ID: Int = 0,
    @JvmField val title: String? = null,
    @JvmField val type: String? = null,
    @JvmField val `object`: String? = null,
    @JvmField val object_id: String? = null,
    @JvmField val url: String? = null,
    @JvmField val post_type: String? = null,
    @JvmField val children: ArrayList<CustomMenuItem>? = null,
) {
    fun getTitle() = title
    fun getType() = type
    fun getUrl() = url
    fun getPost_type() = post_type
    fun getChildren() = children
    fun getObject() = `object`
    fun getObject_id() = object_id
}
