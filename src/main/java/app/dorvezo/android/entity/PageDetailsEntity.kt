package app.dorvezo.android.entity

/** A CMS page's details as fetched (table `page_details`): the page key and the raw response JSON. */
data class PageDetailsEntity(val page_key: String, val json: String)
