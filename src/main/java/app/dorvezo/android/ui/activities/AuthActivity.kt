/*
 * On first creation the activity puts GettingStartedFragment into auth_container and sets up the
 * floating view on imgAllApps; beyond the binding it keeps no state.
 */
package app.dorvezo.android.ui.activities

import android.os.Bundle
import androidx.core.view.ViewCompat
import app.dorvezo.android.R
import app.dorvezo.android.base.BaseActivity
import app.dorvezo.android.databinding.ActivityAuthBinding
import app.ui.widgets.GettingStartedFragment
import app.dorvezo.android.base.ConfigurableCallbackHandler

/** Onboarding and sign-in before the home screen, for apps whose guests may not browse. */
class AuthActivity : BaseActivity() {

    lateinit var mBinding: ActivityAuthBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = ActivityAuthBinding.inflate(layoutInflater)
        setContentView(mBinding.root)
        ViewCompat.setOnApplyWindowInsetsListener(mBinding.root, ConfigurableCallbackHandler(9))
        setupFloatingView(mBinding.imgAllApps)
        // After recreation the fragment manager restores the shown fragment, so replacing again
        // would send the user back to GettingStartedFragment.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.auth_container, GettingStartedFragment()).commit()
        }
    }
}
