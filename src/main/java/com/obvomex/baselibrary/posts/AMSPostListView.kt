package com.obvomex.baselibrary.posts

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.paging.PagingData
import androidx.paging.compose.collectAsLazyPagingItems
import kotlinx.coroutines.flow.MutableStateFlow

/** A paged list or grid of posts (or apps): each update shows the pages of the data given. */
class AMSPostListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractComposeView(context, attrs) {
    /** The line shown for an item. */
    var itemText: (Any) -> String = ::itemTitle
    var onItemClick: ((Any) -> Unit)? = null
    private val pages = MutableStateFlow<PagingData<Any>>(PagingData.empty())
    /**
     * The list-or-grid choice is made again with each update.
     */
    private var grid by mutableStateOf(false)

    suspend fun updateGridView(data: PagingData<Any>) {
        grid = true
        pages.value = data
    }

    suspend fun updateListView(data: PagingData<Any>) {
        grid = false
        pages.value = data
    }

    @Composable
    override fun Content() {
        // Collection restarts with the new data each time pages gets a new value.
        AMSPagedItems(pages.collectAsLazyPagingItems(), grid, itemText, onItemClick)
    }
}
