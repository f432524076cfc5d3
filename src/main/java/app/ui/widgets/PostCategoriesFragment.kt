/*
 * Builds a list of categories in one coroutine and opens a filtered item list for the one tapped.
 * The "custom_api" argument picks the source: the store's all-categories URL or the dashboard
 * "post_categories" call. The result is bound as rows, and a tap builds either a CategoryFragment
 * with a ready-made URL or an AllPostsFragment with the category id. The list screen's title comes
 * from "postTitle" or "title", and the custom URL is built from "post_type" and "rest_base".
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
import app.repository.AsyncDashboardCall
import app.repository.CategoryRepository
import app.repository.SettingsRepository
import app.viewmodel.CategoryViewModel
import core.Repository
import kotlinx.coroutines.launch

/**
 * Blog post categories (a tap lists the category's posts); with "custom_api" the store's categories,
 * each opening the items of "post_type" filtered by "rest_base".
 */
class PostCategoriesFragment : BaseBindingFragment<CategoryViewModel, FragmentCatalogListBinding, CategoryRepository>() {
    override fun provideApplication(): Application = requireActivity().application
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentCatalogListBinding.inflate(inflater, container, false)
    /**
     * A separate catalogApi() instance is built inside the coroutine below for the actual
     * requests.
     */
    override fun provideRepository(): Repository = CategoryRepository(catalogApi())
    override fun viewModelClass() = CategoryViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without arguments every key takes its default: the blog categories with an empty title.
        val args = arguments ?: Bundle()
        val custom = args.getBoolean("custom_api")
        // "postTitle" wins over "title"; with neither key the title is empty.
        binding.tvTitle.text = args.getString("postTitle") ?: args.getString("title").orEmpty()
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.progressBar.visibility = View.VISIBLE
        // The view lifecycle scope cancels the request when the view is destroyed, so the binding
        // is not touched afterwards.
        viewLifecycleOwner.lifecycleScope.launch {
            val api = catalogApi()
            // Both the category URL and the per-category post URL come from the stored default
            // data, which is read once for the whole screen.
            val urls = ApiData.getInstance().getDefaultData(requireContext()).api_version_info
            val result = safeApiCall {
                // The custom request ends its query with an empty category value, and its response
                // is converted with toValues so both branches yield a list of Value.
                if (custom) api.getCategories(urls?.api_ams_wc_get_all_categories?.apiUrl + "?category=", SettingsRepository(api).createHeaders()).toValues()
                else @Suppress("UNCHECKED_CAST") (AsyncDashboardCall("post_categories")(SettingsRepository(api)) as List<Value>)
            }
            binding.progressBar.visibility = View.GONE
            // A failure leaves an empty list with no error message, so the screen just shows no
            // rows.
            val categories: List<Any> = (result as? Resource.Success)?.value ?: emptyList()
            // Rows must be TextViews; each shows the name and post count, with 0 when the count is
            // null.
            binding.rvList.adapter = DataSetAdapter(R.layout.item_catalog_row, categories, false) { _, item, _, row ->
                val category = item as Value
                (row as TextView).text = getString(R.string.catalog_category_row, category.name.orEmpty(), category.count ?: 0)
                row.setOnClickListener {
                    // The custom source opens CategoryFragment with a full URL; the blog source
                    // opens AllPostsFragment with a category id.
                    val posts = if (custom) CategoryFragment() else AllPostsFragment()
                    posts.arguments = Bundle().apply {
                        putString("category_title", category.name)
                        // Example of the custom URL: post_type "recipes", rest_base "cuisine" and
                        // category 7 give the custom-posts URL followed by "/recipes?cuisine=7".
                        if (!custom) putString("categories", category.id.toString())
                        else putString("url", urls?.api_ams_wc_get_custom_posts?.apiUrl + "/" + args.getString("post_type") +
                            "?" + args.getString("rest_base") + "=" + category.id)
                    }
                    openScreen(posts)
                }
            }
        }
    }
}
