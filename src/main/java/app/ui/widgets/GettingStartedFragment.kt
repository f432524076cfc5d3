/*
 * Shows the getting-started screen on top of the generic binding fragment. The overrides supply
 * the base class with the application, the inflated binding, a settings repository built on the
 * shared API interface and the view model class. Once the view exists, both controls get the same
 * listener class, told apart by an action code, and an auth host's all-apps image is hidden.
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import core.Repository
import app.repository.SettingsRepository
import app.dorvezo.android.databinding.FragmentGettingStartedBinding
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.ui.activities.AuthActivity
import app.viewmodel.GettingStartedViewModel

class GettingStartedFragment : BaseBindingFragment<GettingStartedViewModel, FragmentGettingStartedBinding, SettingsRepository>() {
    override fun provideApplication(): Application {
        return requireActivity().getApplication()
    }

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentGettingStartedBinding.inflate(inflater, container, false)
    }

    override fun provideRepository(): Repository {
        return SettingsRepository(remoteDataSource.buildApi(ApiInterface::class.java))
    }

    override fun viewModelClass(): Class<GettingStartedViewModel> {
        return GettingStartedViewModel::class.java
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The second argument picks the listener's branch: 0 goes to the continue button, 1 to the
        // skip text.
        binding.btnContinue.setOnClickListener(GettingStartedClickListener(this, 0))
        binding.tvSkip.setOnClickListener(GettingStartedClickListener(this, 1))
        // The check guards the cast below; in any other host activity the image is left as it is.
        if (requireActivity() is AuthActivity) {
            (requireActivity() as AuthActivity).mBinding.imgAllApps.setVisibility(View.GONE)
        }
    }
}
