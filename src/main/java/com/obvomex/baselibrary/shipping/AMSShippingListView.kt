/*
 * Compose-backed view that shows shipping methods as radio rows with a confirm button underneath.
 * createShippingList puts the methods, the theme and a reset selection into Compose state, so
 * Content recomposes with them. A tap on a row or its radio button stores that row's index. The
 * button passes the method at that index to onShippingSelected, and it is disabled while the list
 * is empty.
 */
package com.obvomex.baselibrary.shipping

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dorvezo.android.R
import com.obvomex.baselibrary.utils.AMSColorUtils

/** The shipping methods to choose from, and the button that hands the chosen one to [onShippingSelected]. */
class AMSShippingListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractComposeView(context, attrs) {
    var onShippingSelected: ((AMSShippingListComposeValue) -> Unit)? = null
    private var methods by mutableStateOf<List<AMSShippingListComposeValue>>(emptyList())
    private var theme by mutableStateOf(AMSShippingComposeValue())
    private var selected by mutableIntStateOf(0)

    fun createShippingList(methods: ArrayList<AMSShippingListComposeValue>, theme: AMSShippingComposeValue) {
        // Copies the caller's list, so later changes to that ArrayList do not reach the shown
        // rows.
        this.methods = ArrayList(methods)
        this.theme = theme
        // Goes back to the first row, because an index kept from an earlier list could point past
        // the end of a shorter one.
        selected = 0
    }

    @Composable
    override fun Content() {
        Column(Modifier.fillMaxWidth()) {
            methods.forEachIndexed { i, method ->
                Row(Modifier.fillMaxWidth().clickable { selected = i }.padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                    // The row's clickable and the radio button set the same index, so either tap
                    // selects the method.
                    RadioButton(selected = i == selected, onClick = { selected = i })
                    Text(method.title.orEmpty(), Modifier.weight(1f))
                    Text(method.currencySymbol.orEmpty() + method.price.orEmpty())
                }
            }
            // getOrNull sends nothing when the index has no method, and with no onShippingSelected
            // set the tap does nothing.
            Button(
                onClick = { methods.getOrNull(selected)?.let { onShippingSelected?.invoke(it) } },
                Modifier.fillMaxWidth().padding(16.dp),
                enabled = methods.isNotEmpty(),
                colors = ButtonDefaults.buttonColors(backgroundColor = Color(theme.buttonColor)),
            ) {
                // An empty buttonText falls back to the ams_continue string, and a missing or
                // unreadable textColor falls back to white.
                Text(
                    theme.buttonText.ifEmpty { stringResource(R.string.ams_continue) },
                    color = Color(AMSColorUtils.argb(theme.textColor, android.graphics.Color.WHITE)),
                )
            }
        }
    }
}
