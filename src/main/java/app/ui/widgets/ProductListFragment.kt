/*
 * Shows a paged, searchable, sortable and filterable product list in a compose view and lets the
 * user heart products or buy downloadable ones. Each page request goes through loadProducts, which
 * merges params, filterItems, the search text and the page number into one query. The result is
 * posted to pageResult, and the list itself is filled from viewModel.products, where page decides
 * between replacing and appending. Several LiveData fields, each observed by a ProductListObserver
 * with its own index, carry results back. The state fields shown, wishlistVersion and filterOpen
 * drive recomposition of setupContent.
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.TextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.base.ui.ViewModelFactory
import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentProductListComposeBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.dorvezo.android.network.safeApiCall
import app.repository.ApiServiceHolder
import app.repository.ProductListRepository
import app.repository.UserProfileCall
import app.viewmodel.ProductSearchViewModel
import app.viewmodel.SearchFilter
import app.viewmodel.SharedEventViewModel
import com.android.billingclient.api.ProductDetails
import com.google.gson.JsonArray
import com.obvomex.baselibrary.utils.NetworkViewModel
import common.OrderParams
import core.Repository
import kotlinx.coroutines.launch

/**
 * Products of a category, a tag or the whole store ("product_url", titled "productListTitle") with
 * search, sort ("order", "order_by"), attribute filters ("filter_url") and wishlist hearts; pages load
 * as the list scrolls; digital products are bought in the app.
 */
class ProductListFragment : BaseBindingFragment<ProductSearchViewModel, FragmentProductListComposeBinding, ProductListRepository>() {
    override fun provideApplication(): Application = requireActivity().application
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentProductListComposeBinding.inflate(inflater, container, false)
    override fun provideRepository(): Repository = ProductListRepository(catalogApi())
    override fun viewModelClass() = ProductSearchViewModel::class.java

    /**
     * Created lazily on first use and scoped to this fragment, with a factory that gets a fresh
     * repository from provideRepository.
     */
    val searchFilter: SearchFilter by lazy {
        ViewModelProvider(this, ViewModelFactory(provideRepository(), provideApplication()))[SearchFilter::class.java]
    }
    /**
     * Shared with the activity, so its wishlistEvent values reach every fragment of that activity.
     */
    val sharedViewModel: SharedEventViewModel by activityViewModels(factoryProducer = SecondFactoryLambda(this))
    /**
     * Activity-scoped; only its networkConnection is read here, to reload after a time-out.
     */
    private val network: NetworkViewModel by activityViewModels()
    /** Chosen attribute terms, as "attr_<slug>" to term id. */
    val filterItems = HashSet<Pair<String, String>>()
    /**
     * Holds "order" and "orderby" from the arguments; loadProducts skips any entry that is null or
     * empty.
     */
    val params = HashMap<String, String?>()
    /**
     * The number of rows loaded so far, not a server total.
     */
    val totalCount: String get() = shown.size.toString()
    /**
     * Set by the callback passed to checkPurchase in buy.
     */
    var selectedProductDetails: ProductDetails? = null
    var orderId = ""

    /**
     * A snapshot state list, so the LazyColumn recomposes whenever items are added or the list is
     * cleared.
     */
    private val shown = mutableStateListOf<Any>()
    /**
     * Bumped after any wishlist change or newly loaded items; rows read it so their hearts are
     * recomputed from stored wishlist data.
     */
    private var wishlistVersion by mutableIntStateOf(0)
    private var filterOpen by mutableStateOf(false)
    /**
     * The page last requested, which decides whether new items replace or extend shown.
     */
    private var page = 1
    /**
     * Gates the next-page request made by the last visible row; updatePage sets it false while a
     * load is running.
     */
    private var canLoadMore = false
    /**
     * Starts at -1 so that the first showContent call always sets the content.
     */
    private var contentKind = -1
    private val pageResult = MutableLiveData<Resource<List<Value>>>()
    private val searchResult = MutableLiveData<Pair<String, List<Any>>>()
    private val sortOrder = MutableLiveData<OrderParams>()
    private val wishlistRemoved = MutableLiveData<Resource<*>>()
    private val wishlistAdded = MutableLiveData<Resource<*>>()
    private val profile = MutableLiveData<Resource<*>>()
    private val nextPage = MutableLiveData<Int>()
    private val refresh = MutableLiveData<Long>()
    private val purchaseCheck = MutableLiveData<Resource<*>>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments behave like an empty bundle, so the sort values below become null and
        // are left out of the query.
        val args = arguments ?: Bundle()
        params["order"] = args.getString("order")
        params["orderby"] = args.getString("order_by")
        // On a bottom tab this list is a root screen: back leaves the app.
        if (args.getBoolean("fromBottom")) registerBack(3)
        val owner = viewLifecycleOwner
        // pageResult has two observers, indices 0 and 1, and both receive each page result.
        pageResult.observeWith(owner, ProductListObserver(this, 0))
        pageResult.observeWith(owner, ProductListObserver(this, 1))
        searchResult.observeWith(owner, ProductListObserver(this, 2))
        sortOrder.observeWith(owner, ProductListObserver(this, 3))
        wishlistRemoved.observeWith(owner, ProductListObserver(this, 4))
        wishlistAdded.observeWith(owner, ProductListObserver(this, 5))
        profile.observeWith(owner, ProductListObserver(this, 6))
        // LiveData gives a new observer its current value; remembering that instance lets the
        // observer skip an event that happened before this view existed.
        val seen = sharedViewModel.wishlistEvent.value
        sharedViewModel.wishlistEvent.observe(owner) { if (it !== seen) ProductListObserver(this, 7)(it) }
        nextPage.observeWith(owner, ProductListObserver(this, 8))
        refresh.observeWith(owner, ProductListObserver(this, 9))
        // After a time-out the list loads again once the device is back online.
        network.networkConnection.observe(owner) { online -> if (online && contentKind == 2) refresh.value = System.currentTimeMillis() }
        purchaseCheck.observeWith(owner, ProductListObserver(this, 10))
        // Page 1 replaces what is shown, and later pages append, so scrolling grows the list while
        // a refresh starts it over.
        viewModel.products.observe(owner) { items ->
            if (page == 1) shown.clear()
            shown.addAll(items)
            wishlistVersion++
        }
        // The profile is only requested when a login is stored.
        loginData()?.let { login ->
            owner.lifecycleScope.launch {
                profile.value = safeApiCall { UserProfileCall(ApiServiceHolder(catalogApi()), ApiPaths.USER + "?user_id=" + login.user_id, login.token)() }
            }
        }
        // The view's filter button only opens the attribute menu composed in setupContent.
        binding.amsProductListComposeView.setOnFilterClick { filterOpen = true }
        showContent(1)
        // Set after the observers above are registered, so the nextPage observer receives this
        // first page request.
        nextPage.value = 1
    }

    /** 1 the list, 0 the empty state, 2 the time-out state. */
    private fun showContent(kind: Int) {
        // Skipping an unchanged kind keeps the current composition, along with its remembered
        // search text and scroll position, instead of setting new content.
        if (kind == contentKind) return
        contentKind = kind
        // The kind is also the key of the composable lambda, so each content kind has its own
        // group.
        @Suppress("UNCHECKED_CAST")
        binding.amsProductListComposeView.setContent(composableLambdaInstance(kind, true, ProductListComposeLambda(this, kind)) as @Composable () -> Unit)
    }

    /** Whether reaching the end of the list may load the next page; a load has finished either way. */
    fun setLoading(enabled: Boolean) {
        canLoadMore = enabled
        // The spinner is hidden whether or not more pages may follow.
        binding.progressBar.visibility = View.GONE
    }

    /** Starts the list again from page 1 (the next load replaces what is shown). */
    fun refreshList() {
        page = 1
        // Both view-model lists are emptied so that the next page 1 does not mix with old items.
        viewModel.pageItems.clear()
        viewModel.allItems.clear()
    }

    /**
     * Used after a sort or filter change: it clears everything and requests page 1 at once.
     */
    fun onRefreshButtonClick() {
        refreshList()
        updatePage(1)
    }

    fun updatePage(number: Int) {
        page = number
        // Blocks further next-page requests until this load decides again.
        canLoadMore = false
        binding.progressBar.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            val result = loadProducts(number)
            pageResult.value = result
            // A short page means the end of the data; for example, 7 items with a PAGE_SIZE of 10
            // stops further loads.
            if (result is Resource.Success && result.value.size < PAGE_SIZE) canLoadMore = false
            // Only a network failure shows the time-out state, and only then will the network
            // observer reload; other failures fall back to empty or list.
            showContent(if (result is Resource.Failure && result.isNetworkError) 2 else if (shown.isEmpty()) 0 else 1)
            // The count is shown only while no search query is set; during a search it is blanked.
            binding.amsProductListComposeView.count(if (searchFilter.query.isEmpty()) totalCount else "")
        }
    }

    private suspend fun loadProducts(number: Int, search: String = searchFilter.query): Resource<List<Value>> {
        val query = HashMap<String, Any>()
        // Null and empty values are dropped so that they never reach the request.
        params.forEach { (key, value) -> if (!value.isNullOrEmpty()) query[key] = value }
        // Terms of one attribute are joined with commas: ("attr_color","3"), ("attr_color","5")
        // and ("attr_size","9") give attr_color=3,5 and attr_size=9.
        filterItems.groupBy({ it.first }, { it.second }).forEach { (key, terms) -> query[key] = terms.joinToString(",") }
        if (search.isNotEmpty()) query["search"] = search
        query["page"] = number
        query["per_page"] = PAGE_SIZE
        val repository = provideRepository()
        // The request goes to the "product_url" argument with headers from a freshly built
        // repository, and the response is converted with toValues.
        return safeApiCall { catalogApi().getProducts(arguments?.getString("product_url").orEmpty(), repository.createHeaders(), query).toValues() }
    }

    private fun search(text: String) {
        binding.progressBar.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // A search always asks for page 1, with the search filter's baseQuery put in front of
            // the typed text.
            val result = loadProducts(1, searchFilter.baseQuery + text)
            binding.progressBar.visibility = View.GONE
            // On failure nothing is posted; only the spinner is hidden.
            if (result is Resource.Success) searchResult.value = Pair(text, result.value)
        }
    }

    private fun toggleWishlist(product: Value) {
        // Without a stored login it opens LoadRequest and changes nothing.
        if (loginData() == null) return openScreen(LoadRequest())
        val id = product.id.toString()
        // Whether to add or remove is decided by the stored wishlist at tap time: an id that is
        // already present gets removed.
        val add = id !in ApiData.getInstance().getWishListData(requireContext())
        binding.progressBar.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            val result = changeWishlist(id, add)
            // Adds and removals report to separate LiveData fields, and so to separate observers.
            if (add) wishlistAdded.value = result else wishlistRemoved.value = result
            wishlistVersion++
        }
    }

    private fun buy(product: Value) {
        binding.progressBar.visibility = View.VISIBLE
        // The spinner is shown here; hiding it is left to whatever handles purchaseCheck.
        checkPurchase(product.id.toString(), purchaseCheck) { selectedProductDetails = it }
    }

    /**
     * The details screen receives only the product id, as "product_id".
     */
    private fun openDetails(product: Value) = openScreen(ProductDetailsFragment().also {
        it.arguments = Bundle().apply { putLong("product_id", product.id) }
    })

    @Composable
    fun setupContent() {
        var text by remember { mutableStateOf("") }
        var sortOpen by remember { mutableStateOf(false) }
        // Filled once by loadFilters through the LaunchedEffect at the end; each entry is a
        // labelled term as described on loadFilters.
        val attributes = remember { mutableStateListOf<Pair<String, String>>() }
        Column {
            Text(arguments?.getString("productListTitle").orEmpty(), Modifier.padding(12.dp))
            Row {
                TextField(text, { text = it }, Modifier.weight(1f), singleLine = true, label = { Text(stringResource(R.string.catalog_search_products)) })
                // The search runs only when the button is pressed, not while typing.
                TextButton({ search(text) }) { Text(stringResource(R.string.catalog_search)) }
            }
            Row {
                Box {
                    TextButton({ sortOpen = true }) { Text(stringResource(R.string.catalog_sort)) }
                    DropdownMenu(sortOpen, { sortOpen = false }) {
                        SORTS.forEach { (label, order) ->
                            DropdownMenuItem({ sortOpen = false; sortOrder.value = order; onRefreshButtonClick() }) { Text(label) }
                        }
                    }
                }
                // Opened by the filter button on the view; choosing a term closes it and toggles
                // that term.
                DropdownMenu(filterOpen, { filterOpen = false }) {
                    attributes.forEach { term ->
                        val chosen = (term.first.substringBefore('|') to term.second) in filterItems
                        // Terms already in filterItems get a check mark; the label is the text
                        // after '|'.
                        DropdownMenuItem({ filterOpen = false; toggleFilter(term) }) { Text((if (chosen) "✓ " else "") + term.first.substringAfter('|')) }
                    }
                }
            }
            LazyColumn {
                itemsIndexed(shown) { index, item ->
                    val product = item as Value
                    // Only the last row asks for more; keying the effect on shown.size makes it
                    // fire once per list length, so one page request is made at each new end.
                    if (index == shown.size - 1 && canLoadMore) LaunchedEffect(shown.size) { nextPage.value = page + 1 }
                    // Reading wishlistVersion here makes this row recompose when the counter
                    // changes, even though the heart comes from ApiData.
                    val hearted = wishlistVersion.let { product.id.toString() in ApiData.getInstance().getWishListData(requireContext()) }
                    Row(Modifier.fillMaxWidth().clickable { openDetails(product) }.padding(12.dp)) {
                        Column(Modifier.weight(1f)) {
                            Text(product.name.orEmpty())
                            // Html.fromHtml turns HTML entities in the stored currency symbol into
                            // plain characters before the price is appended.
                            Text(Html.fromHtml(ApiData.getInstance().getDefaultData(requireContext()).currency_symbol.orEmpty(), 0).toString() + product.price.orEmpty())
                        }
                        // Only downloadable products get a buy button.
                        if (product.downloadable) TextButton({ buy(product) }) { Text(stringResource(R.string.catalog_buy_now)) }
                        TextButton({ toggleWishlist(product) }) { Text(if (hearted) "♥" else "♡") }
                    }
                }
            }
        }
        // Keyed on Unit, so the filter terms load once per time this content enters composition.
        LaunchedEffect(Unit) { attributes.addAll(loadFilters()) }
    }

    /** Attribute terms of "filter_url", each as ("attr_<slug>|Name: Term (count)", term id). */
    private suspend fun loadFilters(): List<Pair<String, String>> {
        // With no "filter_url" argument the filter menu stays empty.
        val url = arguments?.getString("filter_url") ?: return emptyList()
        val result = safeApiCall { catalogApi().getProducts(url, provideRepository().createHeaders(), HashMap()) }
        // Any failure, or a body that is not a JSON array, also gives an empty list.
        val attributes = (result as? Resource.Success)?.value as? JsonArray ?: return emptyList()
        return attributes.flatMap { attribute ->
            val fields = attribute.asJsonObject
            // Each attribute is expanded into one entry per term; for example slug "color", name
            // "Color", term "Red", count 4 and id 12 give ("attr_color|Color: Red (4)", "12").
            fields.getAsJsonArray("terms").map { element ->
                val term = element.asJsonObject
                "attr_${fields["slug"].asString}|${fields["name"].asString}: ${term["name"].asString} (${term["count"].asInt})" to term["id"].asString
            }
        }
    }

    private fun toggleFilter(term: Pair<String, String>) {
        // The label after '|' is cut off, so the key matches the pairs stored in filterItems.
        val key = term.first.substringBefore('|') to term.second
        // remove returns false when the key is absent, and only then is the key added; so each tap
        // flips the term.
        if (!filterItems.remove(key)) filterItems.add(key)
        // The filter icon shows whether any term is chosen, and the list then reloads from page 1.
        binding.amsProductListComposeView.updateFilterIcon(filterItems.isNotEmpty())
        onRefreshButtonClick()
    }

    companion object {
        /**
         * Returns a new list holding the same items.
         */
        fun mapToItems(list: List<Value>): List<Any> = ArrayList(list)

        /**
         * The menu labels in order, each paired with the OrderParams posted to sortOrder when it
         * is picked.
         */
        private val SORTS = listOf(
            "Default" to OrderParams("asc", "menu_order"), "Newest" to OrderParams("desc", "date"),
            "Price: low to high" to OrderParams("asc", "price"), "Price: high to low" to OrderParams("desc", "price"),
            "Popularity" to OrderParams("desc", "popularity"), "Rating" to OrderParams("desc", "rating"),
        )
    }
}
