package app.viewmodel

import app.dorvezo.android.network.models.postsData.PostsData
import app.repository.CustomPageRepository
import app.repository.PostDetailsCall
import com.google.gson.Gson
import com.google.gson.JsonElement

/** The custom-post list: pages of the custom-posts [url] the screen's arguments give. */
class CustomPageViewModel(val repository: CustomPageRepository) : PagingViewModel() {
    /** Set by the screen before the list is collected: the custom-posts URL and any extra query values. */
    var url = ""
    val query = HashMap<String, Any>()

    override suspend fun loadPage(page: Int, size: Int): List<Any> {
        // Copied, so page and per_page never leak into the shared query; e.g. page 2, size 20.
        val params = HashMap(query).apply { put("page", page); put("per_page", size) }
        // The posts of one page, taken from the JSON answer.
        return Gson().fromJson(PostDetailsCall(repository, url, params)() as JsonElement, PostsData::class.java)
    }
}
