package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import app.repository.MyOrdersRepository
import app.repository.OrdersFetchRequest
import kotlinx.coroutines.flow.Flow

/** "My orders": the user's orders page by page, newest first (items are the orders' JSON). */
class MyOrdersViewModel(val repository: MyOrdersRepository) : ViewModel() {
    /** Set by the screen before [orders] is collected; [filter] may hold `status`. */
    var userId = ""
    var token = ""
    val filter = HashMap<String, String>()

    /**
     * Reads userId, token and filter on each page load, so set them before the first collection.
     */
    val orders: Flow<PagingData<Any>> = PageSource.pager(viewModelScope) { page, size ->
        val query = HashMap(filter).apply { put("page", "$page"); put("per_page", "$size") }
        OrdersFetchRequest(repository, userId, token, query).execute().asJsonArray.toList()
    }
}
