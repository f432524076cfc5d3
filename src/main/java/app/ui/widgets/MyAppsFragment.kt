/*
 * A screen showing the admin's apps as a paged collection. Switching between grid and list cancels
 * the current collection and starts a new one with a different collector mode, so only one
 * collector feeds the view at a time. Logging out clears the admin token and removes the screen
 * from `HomeActivity`.
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentMyAppsBinding
import app.dorvezo.android.network.API
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.ui.activities.HomeActivity
import app.repository.MyAppsRepository
import app.viewmodel.MyAppsViewModel
import com.google.gson.JsonObject
import core.Repository
import androidx.paging.PagingData
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/** The admin's apps as a grid or a list (the button switches), with the admin logout. */
class MyAppsFragment : BaseBindingFragment<MyAppsViewModel, FragmentMyAppsBinding, MyAppsRepository>() {
    private var grid = true
    /**
     * The running collection of `viewModel.apps`; it is null until the first call to `show`.
     */
    private var collecting: Job? = null

    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentMyAppsBinding.inflate(inflater, container, false)

    override fun provideRepository(): Repository = MyAppsRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun viewModelClass(): Class<MyAppsViewModel> = MyAppsViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Entries that are not JSON objects, or that have no "app_name", show empty text.
        binding.amsMyApp.itemText = { (it as? JsonObject)?.get("app_name")?.asString.orEmpty() }
        binding.btnViewMode.setOnClickListener { grid = !grid; show() }
        binding.btnLogout.setOnClickListener { viewModel.logout() }
        viewModel.logoutLiveData.observe(viewLifecycleOwner, Observer {
            // The token is cleared before the screen is removed.
            API.aMSAdminToken = ""
            (requireActivity() as HomeActivity).removeFragment(this)
        })
        show()
    }

    @Suppress("UNCHECKED_CAST")
    private fun show() {
        // The button is labelled with the mode it switches to, not the mode currently shown.
        binding.btnViewMode.setText(if (grid) R.string.home_list_view else R.string.home_grid_view)
        // Without this cancel, an earlier collector would keep submitting pages in the old layout
        // mode.
        collecting?.cancel()
        // The collector is given mode 0 for the grid and 1 for the list.
        collecting = viewLifecycleOwner.lifecycleScope.launch { viewModel.apps.collect(MyAppsPagingCollector(this@MyAppsFragment, if (grid) 0 else 1) as FlowCollector<PagingData<Any>>) }
    }
}
