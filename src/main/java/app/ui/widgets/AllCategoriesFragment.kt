/*
 * Lists the product categories fetched from the "category_url" argument, under the
 * "category_title" heading. Tapping a row opens a ProductListFragment filtered to that category.
 * load() shows the progress bar, fetches in the view lifecycle scope and replaces the list
 * adapter. The activity-wide connectivity state calls load() again when the device comes back
 * online and the list is empty. productList() builds the next screen's arguments from the cached
 * default data and the store's sort settings.
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.base.ui.DataSetAdapter
import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentCatalogListBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.dorvezo.android.network.safeApiCall
import app.repository.ProductCategoryRepository
import app.viewmodel.ProductCategoryViewModel
import com.obvomex.baselibrary.utils.NetworkViewModel
import core.Repository
import kotlinx.coroutines.launch
import utils.ConnectionCheck

/** Product categories of "category_url" (titled "category_title"); a tap lists the category's products. */
class AllCategoriesFragment : BaseBindingFragment<ProductCategoryViewModel, FragmentCatalogListBinding, ProductCategoryRepository>() {
    override fun provideApplication(): Application = requireActivity().application
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentCatalogListBinding.inflate(inflater, container, false)
    /**
     * A ServiceContainer with no database or network manager, since this screen only fetches.
     */
    override fun provideRepository(): Repository = ProductCategoryRepository(catalogApi(), null, null)
    override fun viewModelClass() = ProductCategoryViewModel::class.java

    /** The activity's connectivity: the list loads again when the device is back online. */
    private val network: NetworkViewModel by activityViewModels(factoryProducer = FirstFactoryLambda(this))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.tvTitle.text = arguments?.getString("category_title").orEmpty()
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        // Reloads only when the device is online and an adapter already exists with no rows.
        // Before the first load finishes the adapter is null, so itemCount is null rather than 0
        // and no second load starts.
        network.networkConnection.observe(viewLifecycleOwner) { online -> if (online && binding.rvList.adapter?.itemCount == 0) load() }
        // The first load runs whether or not the device is online.
        load()
    }

    private fun load() {
        binding.progressBar.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            val url = arguments?.getString("category_url").orEmpty()
            // safeApiCall wraps the request so failures come back as a Resource. A new repository
            // is built here only to supply the request headers.
            val result = safeApiCall { catalogApi().getCategories(url, provideRepository().createHeaders()).toValues() }
            binding.progressBar.visibility = View.GONE
            // Any result other than Success leaves an empty list. That empty adapter is what lets
            // the connectivity observer retry later.
            val categories: List<Any> = (result as? Resource.Success)?.value ?: emptyList()
            binding.rvList.adapter = DataSetAdapter(R.layout.item_catalog_row, categories, false) { _, item, _, row ->
                val category = item as Value
                (row as TextView).text = getString(R.string.catalog_category_row, category.name.orEmpty(), category.count ?: 0)
                row.setOnClickListener { openScreen(productList(category)) }
            }
        }
    }

    private fun productList(category: Value) = ProductListFragment().also {
        val urls = ApiData.getInstance().getDefaultData(requireContext()).api_version_info
        // getSortOrder returns the order-by field first and the direction second, taken from the
        // store settings.
        val (orderBy, order) = ConnectionCheck.getSortOrder(ApiData.getInstance().getSettingsData(requireContext()))
        it.arguments = Bundle().apply {
            putString("order", order)
            putString("order_by", orderBy)
            putString("productListTitle", category.name.orEmpty())
            // The category id and name are appended as query parameters. For example, id 12 and
            // name "Shoes" give "<search url>?category=12&category_title=Shoes".
            putString("product_url", urls?.api_ams_wc_get_search_products?.apiUrl + "?category=" + category.id + "&category_title=" + category.name.orEmpty())
            putString("filter_url", urls?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?category=" + category.id)
        }
    }
}
