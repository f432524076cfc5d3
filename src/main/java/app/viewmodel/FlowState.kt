package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.repository.PostListRepository
import app.repository.PostsFetcher
import kotlinx.coroutines.flow.Flow

/** A post list (items PostsDataItem) read page by page through PostsFetcher, online or from the cache. */
open class FlowState(val repository: PostListRepository) : ViewModel() {
    /** Set by the screen before [flow] is collected: language, the user's token and the list's query (e.g. `categories`). */
    var lang = ""
    var token = ""
    val query = HashMap<String, Any>()

    /** Ids whose cached posts are shown offline, in the order they were added (the newest is shown first). */
    val postIds = ArrayList<Any>()

    val flow: Flow<PagingData<Any>> = PageSource.pager(viewModelScope) { page, size ->
        PostsFetcher(lang, token, HashMap(query).apply { put("page", page); put("per_page", size) }, postIds, postIds)(repository)
    }
}
