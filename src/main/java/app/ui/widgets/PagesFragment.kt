/*
 * Shows a sorted list of the store's pages and opens the one tapped. onViewCreated sets up the
 * list and spinner, observes pagesLiveData, then asks the view model for the first page of
 * results. Each emission hides the spinner, keeps only the PagesDataItem entries of a Success,
 * sorts them with ItemComparator(0) and hands them to showPages. showPages takes its host fragment
 * and binding as parameters instead of reading this instance's. The row it binds decides on each
 * tap whether a WebViewFragment or a PostDetailFragment is pushed.
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.base.ui.DataSetAdapter
import app.base.ui.DatabaseProvider
import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentListBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.NetworkManager
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.pagesData.PagesDataItem
import app.dorvezo.android.ui.activities.HomeActivity
import app.repository.PageListRepository
import app.viewmodel.PageListViewModel
import com.obvomex.baselibrary.utils.AMSViewUtils
import core.Repository

/** The store's pages by title (from the device when offline); a tap opens the page. */
class PagesFragment : BaseBindingFragment<PageListViewModel, FragmentListBinding, PageListRepository>() {
    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentListBinding.inflate(inflater, container, false)

    /**
     * The repository gets the remote API, the local database and a NetworkManager, each built from
     * the current context, so this may only run while the fragment is attached.
     */
    override fun provideRepository(): Repository = PageListRepository(
        remoteDataSource.buildApi(ApiInterface::class.java), DatabaseProvider().getDatabase(requireContext()), NetworkManager(requireContext())
    )

    override fun viewModelClass(): Class<PageListViewModel> = PageListViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        // The spinner stays visible until pagesLiveData emits; the observer below is what hides it
        // again, whatever the result.
        binding.progressBar.visibility = View.VISIBLE
        viewModel.pagesLiveData.observe(viewLifecycleOwner, Observer { result ->
            binding.progressBar.visibility = View.GONE
            // Any result that is not a Success, or a Success whose value is not a List, becomes an
            // empty list, so a failed load ends in the empty text rather than an error message.
            val pages = (result as? Resource.Success)?.value as? List<*> ?: emptyList<Any>()
            // Inside this lambda, this is the fragment, which showPages uses as the host for the
            // tap.
            showPages(this, binding, pages.filterIsInstance<PagesDataItem>().sortedWith(ItemComparator(0)))
        })
        // Only page 1 is requested, with at most 100 pages per page; no later pages are fetched,
        // so a store with more pages shows only the first 100.
        viewModel.loadPages(language(), hashMapOf("page" to 1, "per_page" to 100))
    }

    companion object {
        /** Rows of page titles; a tap opens the page in the web view or the page screen, as the CMS settings say. */
        fun showPages(host: androidx.fragment.app.Fragment, binding: FragmentListBinding, pages: List<PagesDataItem>) {
            // The empty text and the list are shown together only if the list still has an adapter
            // from an earlier call; an empty result just shows the text.
            binding.tvEmpty.visibility = if (pages.isEmpty()) View.VISIBLE else View.GONE
            // The row layout's root must be a TextView, because the binder casts the row to one.
            binding.rvList.adapter = DataSetAdapter(R.layout.item_home_row, pages, false) { _, item, _, row ->
                val page = item as PagesDataItem
                (row as TextView).text = AMSViewUtils.asHtmlString(page.title?.rendered)
                row.setOnClickListener {
                    // The flag is read from the stored default data at tap time and must equal
                    // exactly 1; when the theme or settings are missing it is null, so the page
                    // opens in PostDetailFragment.
                    val webView = ApiData.getInstance().getDefaultData(host.requireContext()).theme?.app_settings?.cms_settings?.enable_web_view_interface_bool == 1
                    // Both targets get the same bundle; PostDetailFragment checks pageId before
                    // custom_api, so there it loads the item as a CMS page.
                    val args = bundleOf("pageId" to page.id.toString(), "pageTitle" to page.title?.rendered, "custom_api" to true)
                    (host.requireActivity() as HomeActivity).addFragment(
                        (if (webView) WebViewFragment() else PostDetailFragment()).apply { arguments = args }, true
                    )
                }
            }
        }
    }
}
