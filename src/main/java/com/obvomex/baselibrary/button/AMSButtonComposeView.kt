/*
 * Wraps a Compose material button in a classic view so that view layouts can host it.
 * createButtonView swaps in the text. Taps come out as this view's own click, so a listener set
 * with setOnClickListener on the view receives them. The background comes from the theme button
 * colour, and the text from the first stop of the custom text colour.
 */
package com.obvomex.baselibrary.button

import android.content.Context
import android.util.AttributeSet
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.AbstractComposeView
import com.obvomex.baselibrary.utils.AMSColorUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils

/** A full-width button in the theme's button colours; a tap is this view's click. */
class AMSButtonComposeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AbstractComposeView(context, attrs) {
    /**
     * Compose state, so assigning a new value in createButtonView redraws the button.
     */
    private var value by mutableStateOf(AMSButtonComposeValue())

    fun createButtonView(value: AMSButtonComposeValue) {
        this.value = value
    }

    @Composable
    override fun Content() {
        Button(
            onClick = { performClick() },
            Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(backgroundColor = Color(AMSThemeColorUtils.getButtonBackColor(AMSColorUtils.getButtonBackgroundColor()))),
        ) {
            // Null when there is no custom text colour or when its list is empty.
            val textColor = AMSColorUtils.getButtonCustomTextColor()?.colorList?.firstOrNull()
            Text(value.buttonText, color = Color(AMSColorUtils.argb(textColor, android.graphics.Color.WHITE)))
        }
    }
}
