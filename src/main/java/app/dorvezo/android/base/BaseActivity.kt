package app.dorvezo.android.base

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.dorvezo.android.network.API
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import fragments.NoInternetDialogFragment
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
        if (ColorMapper.resetColors) {
            refreshContent()
            refreshOverlay()
        }
    }

    /** Texts of the app are translated into [code] from now on (empty: none). */
    fun setSelectedLanguage(code: String) {
        AMSLanguageUtils.selectedLanguage = code.ifEmpty { null }
    }

    /** The all-apps launcher icon shows in demo builds only. */
    fun setupFloatingView(view: AMSFloatingView) {
        view.visibility = if (API.IS_DEMO) View.VISIBLE else View.GONE
    }

    fun styleAllAppsIcon(view: AMSFloatingView) = setupFloatingView(view)
}
