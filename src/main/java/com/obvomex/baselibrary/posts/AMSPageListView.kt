package com.obvomex.baselibrary.posts

import android.content.Context
import android.util.AttributeSet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.AbstractComposeView
import androidx.paging.compose.LazyPagingItems

/** A paged list of pages or terms, fed with the host's paging items. */
class AMSPageListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractComposeView(context, attrs) {
    /** The line shown for an item. */
    var itemText: (Any) -> String = ::itemTitle
    var onItemClick: ((Any) -> Unit)? = null
    private var items by mutableStateOf<LazyPagingItems<*>?>(null)

    fun createPagePagingList(items: LazyPagingItems<*>) {
        this.items = items
    }

    @Composable
    override fun Content() {
        items?.let { AMSPagedItems(it, false, itemText, onItemClick) }
    }
}
