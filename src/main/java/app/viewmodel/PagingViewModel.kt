package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingData
import kotlinx.coroutines.flow.Flow

/** A view model whose screen shows one paged list, [pagingFlow] (read as a field from Java). */
abstract class PagingViewModel : ViewModel() {
    /** One page (numbered from 1) of the list. */
    abstract suspend fun loadPage(page: Int, size: Int): List<Any>

    /**
     * The flow is built once, in the base constructor. cachedIn keeps the loaded pages in
     * viewModelScope, so a recreated screen reuses them.
     */
    @JvmField
    val pagingFlow: Flow<PagingData<Any>> = PageSource.pager(viewModelScope) { page, size -> loadPage(page, size) }
}
