/*
 * Draws a header row, with the result count on the left and a filter chip on the right, above
 * whatever composable the host sets as the body. The setters write Compose state, so calls from
 * ordinary view code redraw the frame. CreateEmptyProducts and SetTimeOut are composables the host
 * can pass to setContent for the empty and time-out states.
 */
package com.obvomex.baselibrary.custompost

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dorvezo.android.R

/** The product list's frame: result count and filter button above the host's content (the list, or the empty or time-out state). */
class AMSProductListComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractComposeView(context, attrs) {
    /**
     * Null until setContent runs, so only the header row shows.
     */
    private var body by mutableStateOf<(@Composable () -> Unit)?>(null)
    private var countText by mutableStateOf("")
    private var filterActive by mutableStateOf(false)
    /**
     * A plain field, not state: it is read at tap time, so it can be replaced without a redraw.
     */
    private var onFilterClick: (() -> Unit)? = null

    fun setContent(content: @Composable () -> Unit) {
        body = content
    }

    fun setOnFilterClick(action: () -> Unit) {
        onFilterClick = action
    }

    /**
     * Blanks only the count; the body stays as it is.
     */
    fun clearProductList() {
        countText = ""
    }

    /**
     * Active draws the chip blue with white text; inactive draws it light grey with black text.
     */
    fun updateFilterIcon(active: Boolean) {
        filterActive = active
    }

    /** The number of results; "" hides it. */
    fun count(text: String) {
        countText = text
    }

    @Composable
    fun CreateEmptyProducts() {
        Message(stringResource(R.string.ams_no_products))
    }

    /**
     * With timeout false it draws nothing.
     */
    @Composable
    fun SetTimeOut(timeout: Boolean = false) {
        if (timeout) Message(stringResource(R.string.ams_timeout))
    }

    @Composable
    private fun Message(text: String) {
        Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) { Text(text) }
    }

    @Composable
    override fun Content() {
        Column {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
                // An empty count shows no text; otherwise the count is formatted into the results
                // string. Weight 1 pushes the filter chip to the end of the row.
                Text(if (countText.isEmpty()) "" else stringResource(R.string.ams_results, countText), Modifier.weight(1f))
                Text(
                    stringResource(R.string.ams_filter),
                    Modifier.background(if (filterActive) Color(0xFF1565C0) else Color.LightGray, RoundedCornerShape(12.dp))
                        .clickable { onFilterClick?.invoke() }.padding(horizontal = 12.dp, vertical = 4.dp),
                    color = if (filterActive) Color.White else Color.Black,
                )
            }
            body?.invoke()
        }
    }
}
