package com.obvomex.baselibrary.posts

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.paging.PagingData
import androidx.paging.compose.LazyPagingItems
import androidx.paging.compose.collectAsLazyPagingItems
import kotlinx.coroutines.flow.MutableStateFlow

/** A paged list of pages or terms, fed with the host's paging items. */
class AMSPageListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractComposeView(context, attrs) {
    /** The line shown for an item. */
    var itemText: (Any) -> String = ::itemTitle
    var onItemClick: ((Any) -> Unit)? = null
    /**
     * Once set, these host items take precedence over pages and cannot be set back to null.
     */
    private var items by mutableStateOf<LazyPagingItems<*>?>(null)
    private val pages = MutableStateFlow<PagingData<Any>>(PagingData.empty())

    fun createPagePagingList(items: LazyPagingItems<*>) {
        this.items = items
    }

    /** Shows the pages of the data given, unless paging items were handed in. */
    suspend fun updateListView(data: PagingData<Any>) {
        // Replacing the StateFlow value makes the collector switch to the new PagingData.
        pages.value = data
    }

    @Composable
    override fun Content() {
        // This is collected on every composition, even while host items are shown instead.
        val fed = pages.collectAsLazyPagingItems()
        // The page list is always shown as rows, never as a grid.
        AMSPagedItems(items ?: fed, false, itemText, onItemClick)
    }
}
