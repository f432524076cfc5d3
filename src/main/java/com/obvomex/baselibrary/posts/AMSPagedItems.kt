package com.obvomex.baselibrary.posts

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.obvomex.baselibrary.utils.AMSViewUtils

/** Rows (or a two-column grid) of paged items, each shown by [text] and handed to [onClick] when tapped. */
@Composable
internal fun AMSPagedItems(items: LazyPagingItems<*>, grid: Boolean, text: (Any) -> String, onClick: ((Any) -> Unit)?) {
    // Reading items[i] also lets paging load further pages. A null placeholder draws nothing, not
    // even its divider.
    val cell: @Composable (Int) -> Unit = { i ->
        items[i]?.let { item ->
            Text(text(item), Modifier.fillMaxWidth().clickable(enabled = onClick != null) { onClick?.invoke(item) }.padding(16.dp))
            Divider()
        }
    }
    if (grid) LazyVerticalGrid(GridCells.Fixed(2)) { items(items.itemCount) { cell(it) } }
    else LazyColumn { items(items.itemCount) { cell(it) } }
}

/** A readable line for a post, page or app: its rendered title, else its title or name, else the item itself. */
internal fun itemTitle(item: Any): String {
    // Finds the first public no-argument method with this name. A null target or a missing method
    // gives null.
    fun read(target: Any?, getter: String): Any? = target?.javaClass?.methods?.firstOrNull { it.name == getter && it.parameterCount == 0 }?.invoke(target)
    val title = read(item, "getTitle")
    // The order is title.rendered, then the title if it is a String, then name, then the item
    // itself. A title that is neither a String nor has getRendered is skipped: an item with only
    // getName "Shoes" gives "Shoes".
    return AMSViewUtils.asHtmlString((read(title, "getRendered") ?: title as? String ?: read(item, "getName") ?: item).toString())
}
