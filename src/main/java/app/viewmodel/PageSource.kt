package app.viewmodel

import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

/** A list read page by page (pages numbered from 1, [PAGE_SIZE] items each); a shorter page is the last. */
open class PageSource(private val loadPage: suspend (page: Int, size: Int) -> List<Any>) : PagingSource<Int, Any>() {
    /**
     * Null makes every refresh start again from page 1 instead of near the scroll position.
     */
    override fun getRefreshKey(state: PagingState<Int, Any>): Int? = null

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, Any> {
        val page = params.key ?: 1
        return try {
            val items = loadPage(page, PAGE_SIZE)
            // Example: page 3 gives keys 2 and 4. A page of 12 items (fewer than 20) ends the
            // list. A full last page costs one more, empty, load.
            LoadResult.Page(items, if (page == 1) null else page - 1, if (items.size < PAGE_SIZE) null else page + 1)
        } catch (e: Exception) {
            // A failed load becomes an error result for the pager to show instead of a thrown
            // exception.
            LoadResult.Error(e)
        }
    }

    companion object {
        const val PAGE_SIZE = 20

        /** The pages of [loadPage] as a flow cached in [scope]. */
        fun pager(scope: CoroutineScope, loadPage: suspend (page: Int, size: Int) -> List<Any>): Flow<PagingData<Any>> =
            Pager(PagingConfig(PAGE_SIZE, initialLoadSize = PAGE_SIZE)) { PageSource(loadPage) }.flow.cachedIn(scope)
    }
}
