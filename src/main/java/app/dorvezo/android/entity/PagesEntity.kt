package app.dorvezo.android.entity

import app.dorvezo.android.network.models.commonModel.Title

/** A cached CMS page of the pages list (table `pages`; `title` is stored as its rendered text). */
data class PagesEntity(
    val page_id: String,
    val title: Title,
    val status: String,
    val parent_id: Int,
    val type: String,
    val slug: String
)
