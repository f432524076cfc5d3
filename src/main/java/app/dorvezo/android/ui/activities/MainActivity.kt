package app.dorvezo.android.ui.activities

import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import app.dorvezo.android.base.DownloadResultCallback
import app.dorvezo.android.R
import app.dorvezo.android.base.BaseActivity
import app.dorvezo.android.dao.SwitchLambda
import app.dorvezo.android.databinding.ActivityMainBinding
import app.ui.widgets.BindingFragment
import app.dorvezo.android.base.ConfigurableCallbackHandler
import utils.ColorMapper

/**
 * The error page the splash opens when the start-up data can not be loaded and nothing is stored:
 * the retry page (BindingFragment), under a progress overlay until the translation model of the
 * selected language is ready.
 */
class MainActivity : BaseActivity() {

    lateinit var mBinding: ActivityMainBinding
    /**
     * Assigned in onCreate from the binding; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var progressOverlay: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        progressOverlay = mBinding.progressOverlay
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root, ConfigurableCallbackHandler(10))
        // Only on first creation, so a restored retry page keeps its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, BindingFragment()).commit()
        }
        // The overlay goes once the model is there (or failed); the flag lets other downloads start.
        val done = DownloadResultCallback { ColorMapper.isDownloading = false }
        // Unlike the fragment above, this runs on every onCreate, so the download starts again
        // after recreation; done clears the flag when it ends.
        downloadLanguageModel(SwitchLambda(4, this, done)::invoke)
    }
}
