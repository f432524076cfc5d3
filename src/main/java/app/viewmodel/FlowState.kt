package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.dorvezo.android.network.models.postsData.PostsData
import app.repository.PostListRepository
import app.repository.PostsFetcher
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow

/**
 * A post list (items PostsDataItem) read page by page: the custom posts of [url] when it is set, else the
 * posts of [query] through PostsFetcher, online or from the cache.
 */
open class FlowState(val repository: PostListRepository) : ViewModel() {
    /** Set by the screen before [flow] is collected: the list's URL or query (e.g. `categories`), language, the user's token. */
    var url: String? = null
    var query = HashMap<String, Any>()
    var lang = ""
    var token = ""

    /** Ids whose cached posts are shown offline, in the order they were added (the newest is shown first). */
    val postIds = ArrayList<Any>()

    /**
     * Built once, at construction; the lambda reads url, query, lang and token on each page load,
     * so they must be set before the first collection.
     */
    val flow: Flow<PagingData<Any>> = PageSource.pager(viewModelScope) { page, size ->
        val params = HashMap(query).apply { put("page", page); put("per_page", size) }
        // An empty url counts as unset and falls back to PostsFetcher.
        url?.takeIf { it.isNotEmpty() }?.let {
            Gson().fromJson(repository.apiInterface.getPostDetails(it, repository.createHeaders(token), params), PostsData::class.java)
        } ?: PostsFetcher(lang, token, params, postIds, postIds)(repository)
    }
}
