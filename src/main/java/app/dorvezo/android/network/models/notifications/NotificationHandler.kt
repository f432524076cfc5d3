package app.dorvezo.android.network.models.notifications

/** What a push notification opens. */
data class NotificationHandler(
    val item_id: String = "",
    val web_view_url: String = "",
    val item_title: String = "",
    val item_type: String = "",
    val slug: String = "",
    val post_type: String = "",
    val rest_base: String = "",
    val open_in_external_browser: String = "",
)
