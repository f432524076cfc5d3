package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import app.repository.ReviewServiceHolder

/**
 * View model owning a cached paging stream whose source is built from
 * [query] and [filters].
 */
class FeedViewModel(val repository: ReviewServiceHolder) : ViewModel() {
    /**
     * Nothing shown here writes this channel.
     */
    val resultLiveData = MutableLiveData<DataResponse>()

    /** Receives the response of [submitReview]. */
    val errorLiveData = MutableLiveData<DataResponse>()

    /** Id of the product whose reviews the paging source loads. */
    var query: String = ""

    /** Filter map passed to the paging source. */
    var filters = HashMap<String, String>()

    /**
     * Nothing shown here writes this flag.
     */
    val refreshLiveData = MutableLiveData<Boolean>()

    /** Paging stream cached in [viewModelScope]. */
    val pagingFlow = Pager(
        config = PagingConfig(pageSize = 20),
        pagingSourceFactory = { FeedPagingSource(query, filters, repository) }
    ).flow.cachedIn(viewModelScope)
}
