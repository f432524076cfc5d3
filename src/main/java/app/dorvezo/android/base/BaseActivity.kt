package app.dorvezo.android.base

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.dorvezo.android.network.API
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import com.google.mlkit.common.model.DownloadConditions
import com.google.mlkit.common.model.RemoteModelManager
import com.google.mlkit.nl.translate.TranslateRemoteModel
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import fragments.NoInternetDialogFragment
import app.ui.widgets.ScreenEventCallback
import utils.ColorMapper

/** Base of the app's activities: language, demo launcher icon, offline page and colour reload. */
open class BaseActivity : AppCompatActivity() {

    /** The no-connection page this activity shows while offline. */
    lateinit var networkListener: NoInternetDialogFragment

    /** Rebuilds the screen after the colours were reloaded. */
    open fun refreshContent() {}

    /** Refreshes what sits over the content (web pages) after the colours were reloaded. */
    open fun refreshOverlay() {}

    override fun onStart() {
        super.onStart()
        // resetColors is not cleared here, so every start rebuilds the screen while it stays true.
        // Content is refreshed before the overlay.
        if (ColorMapper.resetColors) {
            refreshContent()
            refreshOverlay()
        }
    }

    /** Texts of the app are translated into [code] from now on (empty: none). */
    fun setSelectedLanguage(code: String) {
        // An empty code is stored as null, which means no translation.
        AMSLanguageUtils.selectedLanguage = code.ifEmpty { null }
    }

    /** The all-apps launcher icon shows in demo builds only. */
    fun setupFloatingView(view: AMSFloatingView) {
        // GONE rather than INVISIBLE, so outside demo builds the icon takes no layout space.
        view.visibility = if (API.IS_DEMO) View.VISIBLE else View.GONE
    }

    fun styleAllAppsIcon(view: AMSFloatingView) = setupFloatingView(view)

    /** The no-connection page has been shown here. */
    val hasNetworkListener: Boolean get() = ::networkListener.isInitialized

    /** Downloads the translation model of the selected language; [callback] hears whether it is there. */
    fun downloadLanguageModel(callback: (Boolean) -> Unit) {
        // Success and failure share one result wrapper, and it reports true for anything but
        // false. With no language selected, the source language's model is downloaded.
        val onResult = DownloadResultCallback(callback)
        RemoteModelManager.getInstance()
            .download(
                TranslateRemoteModel.Builder(AMSLanguageUtils.selectedLanguage ?: AMSLanguageUtils.sourceLanguage).build(),
                DownloadConditions.Builder().build()
            )
            .addOnSuccessListener(ScreenEventCallback(onResult, 9))
            .addOnFailureListener(ScreenEventCallback(onResult, 9))
    }
}
