package app.dorvezo.android.network.models.pagesData

import app.dorvezo.android.network.models.commonModel.Title

class PagesData : ArrayList<PagesDataItem>()

data class PagesDataItem(
    val id: Long? = null,
    val title: Title? = null,
    val status: String? = null,
    val type: String? = null,
    val slug: String? = null,
    val parent: Int? = null,
)
