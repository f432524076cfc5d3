/*
 * Bottom sheet whose title, text and buttons are chosen from popups by the "bottom_sheet_screen"
 * argument. Every display function draws the same displayContent(); the language variant adds a
 * radio list of device languages. Yes and No reach onResult through listener, while the button
 * lambdas wrap a BottomSheetButtonAction for each variant in the Popup table. The selected
 * language lives in selectedLanguage: it is read from preferences in onCreate and written back
 * only on Yes.
 */
package app.ui.widgets

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RadioButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.dorvezo.android.R
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obvomex.baselibrary.bottomsheet.BottomSheetDualButtonListener
import java.util.Locale

/**
 * The app's confirmation sheets, picked by the argument "bottom_sheet_screen": language, delete, logout, exit,
 * settings (notification permission). Yes reports true and No false to [onResult]; the language sheet also stores
 * the chosen language under "selected_language_code".
 */
class BottomSheetFragment : BottomSheetDialogFragment() {
    /**
     * When this is null, Yes and No still run but nobody is told the outcome.
     */
    var onResult: ((Boolean) -> Unit)? = null

    @JvmField
    var listener: BottomSheetDualButtonListener? = object : BottomSheetDualButtonListener {
        // For the language sheet, the choice is written to preferences before onResult runs. A
        // listener reading the preference therefore already sees the new code.
        override fun onPositiveButtonClick() {
            if (screen == "language") {
                context?.getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)?.edit()
                    ?.putString("selected_language_code", selectedLanguage.value)?.apply()
            }
            onResult?.invoke(true)
        }

        override fun onNegativeButtonClick() {
            onResult?.invoke(false)
        }
    }

    /** Title, text and the BottomSheetButtonAction variants of the Yes, No and close buttons of each sheet. */
    private class Popup(val title: Int, val text: Int, val yes: Int, val no: Int, val close: Int)

    /**
     * Any screen value not in this map makes displayContent draw nothing.
     */
    private val popups = mapOf(
        "language" to Popup(R.string.home_language_title, R.string.home_language_text, 1, 0, 2),
        "delete" to Popup(R.string.home_delete_title, R.string.home_delete_text, 11, 3, 4),
        "logout" to Popup(R.string.home_logout_title, R.string.home_logout_text, 13, 6, 10),
        "exit" to Popup(R.string.home_exit_title, R.string.home_exit_text, 5, 7, 12),
        "settings" to Popup(R.string.home_notification_title, R.string.home_notification_text, 8, 9, 14)
    )

    /**
     * An absent argument gives "", which matches no popup.
     */
    val screen: String get() = arguments?.getString("bottom_sheet_screen") ?: ""

    /**
     * The code shown as selected in the list. It only reaches preferences when Yes is pressed.
     */
    val selectedLanguage = mutableStateOf("")

    /** Languages the device knows, by display name. */
    private val languages by lazy {
        // Locale language codes, with empty ones and duplicates dropped, sorted by their display
        // names in the device's current language.
        Locale.getAvailableLocales().map { it.language }.filter { it.isNotEmpty() }.distinct()
            .sortedBy { Locale(it).displayLanguage }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The stored choice wins; without one, the device's default language is preselected.
        selectedLanguage.value = requireContext().getSharedPreferences("CMS_SHARED_PREFERENCES", Context.MODE_PRIVATE)
            .getString("selected_language_code", null) ?: Locale.getDefault().language
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        ComposeView(requireContext()).apply {
            setContent(composableLambdaInstance(-982714766, true, FragmentComposeLambda(this@BottomSheetFragment, 0)) as (@Composable () -> Unit))
        }

    @Suppress("UNCHECKED_CAST")
    @Composable
    @NonRestartableComposable
    fun displayLanguageChangePopup() {
        // Opens a restart group so this call can be recomposed on its own. endRestartGroup returns
        // a scope only when recomposition is possible, hence the ?. before updateScope.
        val c = currentComposer.startRestartGroup(-1208001)
        displayContent()
        // The list is capped at 320dp high, so long language lists scroll inside the sheet.
        LazyColumn(Modifier.heightIn(max = 320.dp)) {
            // Tapping a row or its radio button only changes selectedLanguage; nothing is stored
            // until Yes.
            items(languages) { code ->
                Row(
                    Modifier.fillMaxWidth().clickable { selectedLanguage.value = code }.padding(horizontal = 16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    RadioButton(selectedLanguage.value == code, { selectedLanguage.value = code })
                    Text(Locale(code).displayLanguage)
                }
            }
        }
        c.endRestartGroup()?.updateScope(PopupRecomposeLambda(this, 0, 0) as (Composer, Int) -> Unit)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    @NonRestartableComposable
    fun displayNotificationPopup() {
        val c = currentComposer.startRestartGroup(-1208002)
        displayContent()
        c.endRestartGroup()?.updateScope(PopupRecomposeLambda(this, 0, 2) as (Composer, Int) -> Unit)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    @NonRestartableComposable
    fun displayLogout() {
        val c = currentComposer.startRestartGroup(-1208003)
        displayContent()
        c.endRestartGroup()?.updateScope(PopupRecomposeLambda(this, 0, 3) as (Composer, Int) -> Unit)
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    @NonRestartableComposable
    fun displayDeleteAccount() {
        val c = currentComposer.startRestartGroup(-1208004)
        displayContent()
        c.endRestartGroup()?.updateScope(PopupRecomposeLambda(this, 0, 4) as (Composer, Int) -> Unit)
    }

    @Composable
    fun displayExitPopup() {
        displayContent()
    }

    /**
     * Wraps the BottomSheetButtonAction for the given variant together with a button id.
     */
    @Suppress("UNCHECKED_CAST")
    private fun button(variant: Int, id: Int) = InvokeDelegateLambda(BottomSheetButtonAction(this, variant), id) as () -> Unit

    /** Title, text and buttons of the current sheet. */
    @Suppress("UNCHECKED_CAST")
    @Composable
    @NonRestartableComposable
    fun displayContent() {
        val c = currentComposer.startRestartGroup(-1208005)
        // The close button uses id 2, No uses 1 and Yes uses 0, each with the variant its Popup
        // row gives for that sheet.
        popups[screen]?.let { popup ->
            Column(Modifier.fillMaxWidth().padding(16.dp)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(stringResource(popup.title), Modifier.weight(1f), style = MaterialTheme.typography.h6)
                    TextButton(button(popup.close, 2)) { Text(stringResource(R.string.home_close)) }
                }
                Text(stringResource(popup.text), Modifier.padding(vertical = 8.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
                    TextButton(button(popup.no, 1)) { Text(stringResource(R.string.home_no)) }
                    TextButton(button(popup.yes, 0)) { Text(stringResource(R.string.home_yes)) }
                }
            }
        }
        c.endRestartGroup()?.updateScope(PopupRecomposeLambda(this, 0, 1) as (Composer, Int) -> Unit)
    }
}
