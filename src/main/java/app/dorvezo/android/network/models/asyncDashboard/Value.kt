package app.dorvezo.android.network.models.asyncDashboard

/** A dashboard item: a product, category or blog tile. */
data class Value(
    @JvmField val id: Long = 0,
    @JvmField val name: String? = null,
    @JvmField val count: Int? = null,
    @JvmField var rating_count: Int = 0,
    val parent_id: Long? = null,
    val ams_default_variation_id: Long? = null,
    val related_ids: ArrayList<Long>? = null,
    val target_url: String? = null,
    val sale_price: String? = null,
    val regular_price: String? = null,
    val price: String? = null,
    val on_sale: Boolean = false,
    val meta_data: List<MetaData>? = null,
    val type: String? = null,
) {
    fun getId() = id
    fun getName() = name
    fun getCount() = count
    fun getRating_count() = rating_count
}

data class MetaData(val key: String? = null, val value: Any? = null)

/** A product attribute chosen for a cart line. */
data class Attribute(val id: Long? = null, val name: String? = null, val option: String? = null)
