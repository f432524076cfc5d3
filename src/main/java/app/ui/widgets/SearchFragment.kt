package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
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
import app.dorvezo.android.network.models.postsData.PostsData
import app.repository.CustomSearchRepository
import app.repository.PagesFetcher
import app.repository.PagesRepository
import app.repository.PostsFetcher
import app.viewmodel.CustomSearchViewModel
import com.google.gson.Gson
import com.obvomex.baselibrary.utils.AMSViewUtils
import core.Repository
import kotlinx.coroutines.launch
import utils.ConnectionCheck

/**
 * Search: posts ("search_post"), pages ("search_page"), products ("search_product": the product list of the query)
 * or the items of a custom post type ("search_custom" with "rest_base"). A tap on a result opens it.
 */
class SearchFragment : BaseBindingFragment<CustomSearchViewModel, FragmentListBinding, CustomSearchRepository>() {
    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentListBinding.inflate(inflater, container, false)

    override fun provideRepository(): Repository = CustomSearchRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun viewModelClass(): Class<CustomSearchViewModel> = CustomSearchViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.etSearch.visibility = View.VISIBLE
        binding.etSearch.setOnEditorActionListener { field, action, _ ->
            (action == EditorInfo.IME_ACTION_SEARCH).also { if (it) search(field.text.toString().trim()) }
        }
    }

    fun search(query: String) {
        if (query.isEmpty()) return
        val args = arguments ?: Bundle()
        val urls = ApiData.getInstance().getDefaultData(requireContext()).api_version_info
        if (args.getBoolean("search_product")) {
            val (orderBy, order) = ConnectionCheck.getSortOrder(ApiData.getInstance().getSettingsData(requireContext()))
            return openScreen(ProductListFragment().apply {
                arguments = bundleOf("order" to order, "order_by" to orderBy, "productListTitle" to query,
                    "product_url" to urls?.api_ams_wc_get_search_products?.apiUrl + "?search=" + query + "&category=&category_title=",
                    "filter_url" to urls?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?category=")
            })
        }
        binding.progressBar.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            val api = viewModel.repository.api
            runCatching {
                when {
                    args.getBoolean("search_page") -> {
                        val pages = PagesFetcher(language(), hashMapOf("search" to query, "page" to 1, "per_page" to 50))(
                            PagesRepository(api, DatabaseProvider().getDatabase(requireContext()), NetworkManager(requireContext())))
                        PagesFragment.showPages(this@SearchFragment, binding, pages.orEmpty().sortedWith(ItemComparator(3)))
                    }
                    args.getBoolean("search_post") ->
                        showPosts(PostsFetcher(language(), loginData()?.token.orEmpty(), hashMapOf("search" to query), ArrayList<Any>(), ArrayList<Any>())(postListRepository()), null)
                    else -> {
                        val type = args.getString("rest_base").orEmpty()
                        val found = api.getCustomPosts(urls?.api_ams_wc_get_custom_posts?.apiUrl + "/" + type, viewModel.repository.createHeaders(), hashMapOf("search" to query))
                        showPosts(Gson().fromJson(found, PostsData::class.java), type)
                    }
                }
            }.onFailure { showPosts(PostsData(), null) }
            binding.progressBar.visibility = View.GONE
        }
    }

    /** Rows of post titles; a tap opens the post (or the custom post of type [customType]). */
    private fun showPosts(posts: PostsData, customType: String?) {
        binding.tvEmpty.visibility = if (posts.isEmpty()) View.VISIBLE else View.GONE
        binding.rvList.adapter = DataSetAdapter(R.layout.item_home_row, posts, false) { index, _, _, row ->
            val post = posts[index]
            (row as TextView).text = AMSViewUtils.asHtmlString(post.title?.rendered)
            row.setOnClickListener {
                openScreen(PostDetailFragment().apply {
                    arguments = if (customType == null) bundleOf("postId" to post.id.toString(), "fromPost" to true)
                    else bundleOf("custom_api" to true, "rest_base" to customType, "id" to post.id.toString())
                })
            }
        }
    }
}
