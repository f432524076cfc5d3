package app.ui.widgets

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.ui.BackPressedCallback
import app.base.ui.BaseBindingFragment
import app.base.ui.DatabaseProvider
import app.dorvezo.android.dao.SwitchLambda
import app.dorvezo.android.databinding.FragmentDefaultErrorBinding
import app.dorvezo.android.network.API
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.models.asyncDashboard.DashboardDataItem
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.ui.activities.HomeActivity
import app.repository.AsyncDashboardCall
import app.repository.DefaultDataCall
import app.repository.DefaultErrorRepository
import app.repository.InitDataCall
import app.repository.SettingsRepository
import app.viewmodel.DefaultErrorViewModel
import com.google.gson.Gson
import core.Repository
import kotlinx.coroutines.launch

/**
 * The page shown when there is nothing stored to show offline. Retry (button or pull) fetches the store settings
 * again; once they are stored it downloads the app data, then the dashboard blocks one after another for offline
 * use, and starts the home screen afresh. Back leaves the app.
 */
class BindingFragment : BaseBindingFragment<DefaultErrorViewModel, FragmentDefaultErrorBinding, DefaultErrorRepository>() {
    private val back = BackPressedCallback(this, 5)

    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentDefaultErrorBinding.inflate(inflater, container, false)

    override fun provideRepository(): Repository = SettingsRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun viewModelClass(): Class<DefaultErrorViewModel> = DefaultErrorViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, back)
        binding.swipeRefresh.setOnRefreshListener(ScreenEventCallback(this, 12))
        binding.btnRetry.setOnClickListener { refreshData() }
        val download: () -> Unit = { downloadAppData() }
        viewModel.settingsLiveData.observe(viewLifecycleOwner, Observer(SwitchLambda(18, this, download)::invoke))
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // While hidden, the callback is off, so back presses are not taken by this page.
        back.isEnabled = !hidden
    }

    fun refreshData() {
        binding.swipeRefresh.isRefreshing = true
        viewModel.retry()
    }

    /**
     * Builds a new API and SettingsRepository on every access.
     */
    private val repository get() = SettingsRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    /** App data and home layout of the selected language; then each dashboard block that the server fills. */
    private fun downloadAppData() {
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val data = DefaultDataCall(API.AMS_CLIENT_ID)(repository) as DefaultData
                val layout = InitDataCall(language())(repository)
                ApiData.getInstance().setDashboardData(requireContext(), Gson().toJson(layout))
                // Keeps enabled blocks with no stored value and a non-null key; processItem
                // depends on that key with !!.
                val blocks: ArrayList<Any?> = ApiData.getInstance().getDashboardData(requireContext()).orEmpty()
                    .filterTo(ArrayList()) { it.enable == 1 && it.value.isNullOrEmpty() && it.key != null }
                // With no block to fetch, the chain finishes at once.
                if (blocks.isEmpty()) onAllItemsProcessed(data) else processItem(0, blocks, data)
            } catch (e: Exception) {
                binding.swipeRefresh.isRefreshing = false
            }
        }
    }

    /** Stores the items of dashboard block [index] on the device, then goes on with the next one. */
    fun processItem(index: Int, list: ArrayList<Any?>, data: DefaultData) {
        viewLifecycleOwner.lifecycleScope.launch {
            // A failing block is skipped. The next step below runs whether or not its items were
            // stored.
            runCatching {
                @Suppress("UNCHECKED_CAST")
                val values = AsyncDashboardCall((list[index] as DashboardDataItem).key!!)(repository) as List<Value>
                DatabaseProvider().getDatabase(requireContext()).asyncDashboardDao().insertAll(values)
            }
            DeferredAction(this@BindingFragment, index, list, data).invoke()
        }
    }

    /** Everything is stored: the app data last, then the home screen starts again with it. */
    fun onAllItemsProcessed(data: DefaultData) {
        // The app data is written only after every block has been processed.
        ApiData.getInstance().setDefaultData(requireContext(), Gson().toJson(data))
        binding.swipeRefresh.isRefreshing = false
        val activity = requireActivity()
        activity.startActivity(Intent(activity, HomeActivity::class.java))
        // The home screen is started fresh and this activity finished, so this page is not
        // returned to with back.
        activity.finish()
    }
}
