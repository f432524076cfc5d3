/*
 * Shows one product and wires every action on it. The first load goes through the same callback as
 * pull-to-refresh. loadProduct fetches the product by id through the search-products URL and
 * stores the result in viewModel.state, whose observer calls show. show then starts the dependent
 * work: variations, price, images, description, translated labels, the cart count, related
 * products, rewards and wishlist watching. Most results are written to private LiveData fields,
 * each observed by a ProductDetailsLambda with its own kind number, and clicks go to
 * ProductDetailsClickListener kinds. The Compose attribute panel redraws from the snapshot state
 * in current, variations and selectedVariationId. Actions that need a login keep their intent in
 * pendingWishlist, and shownAgain finishes them when the screen is visible again.
 */
package app.ui.widgets

import android.app.Application
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.dp
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.base.ui.DataSetAdapter
import app.base.ui.ItemViewHolder
import app.base.ui.ViewModelFactory
import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentProductDetailsBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.asyncDashboard.Attribute
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.dorvezo.android.network.models.defaultData.DefaultData
import app.dorvezo.android.network.safeApiCall
import app.repository.ApiServiceHolder
import app.repository.AsyncDashboardCall
import app.repository.CartRepository
import app.repository.DetailsRepository
import app.repository.ProductDetailsRepository
import app.repository.RewardsCall
import app.repository.SettingsRepository
import app.repository.UserProfileCall
import app.viewmodel.DetailsViewModel
import app.viewmodel.PageSource
import app.viewmodel.ProductState
import app.viewmodel.SharedEventViewModel
import app.dorvezo.android.dao.SwitchLambda
import com.android.billingclient.api.ProductDetails
import com.google.android.material.tabs.TabLayoutMediator
import app.dorvezo.android.base.ConfigurableCallbackHandler
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import core.Repository
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import utils.ConnectionCheck

/**
 * One product ("product_id"): images, price, rewards points, variations, description, reviews,
 * related products, wishlist heart, add to cart, buy (digital products in the app through Play Billing).
 */
class ProductDetailsFragment : BaseBindingFragment<ProductState, FragmentProductDetailsBinding, ProductDetailsRepository>() {
    override fun provideApplication(): Application = requireActivity().application
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentProductDetailsBinding.inflate(inflater, container, false)
    override fun provideRepository(): Repository = ProductDetailsRepository(catalogApi(), null, null)
    override fun viewModelClass() = ProductState::class.java

    val accentColor = "#1E6FD9"
    /**
     * The tint changeTint applies to the heart when the product is not in the wishlist.
     */
    val secondaryColor = Color(0xFF757575)
    var pointsData = 0.0
    var isInWishList = false
    /**
     * The cart count last shown by handleCountUpdate.
     */
    var quantity = 0
    var transactionId = ""
    /**
     * Set by checkPurchase's callback when a digital product is looked up for billing.
     */
    var mProductDetails: ProductDetails? = null
    /**
     * Cleared by the first show and never set back to true here.
     */
    var isInitialLoad = true
    var hasVariations = false
    /**
     * Compose state, so changing it makes the variation rows redraw their highlight.
     */
    var selectedVariationId: Long? by mutableStateOf(null)
    /** What the cart action adds: "quantity" and the chosen "variation_id". */
    val productExtras = HashMap<String, Any?>()
    val sharedViewModel: SharedEventViewModel by activityViewModels()
    val defaultData: DefaultData get() = ApiData.getInstance().getDefaultData(requireContext())
    val detailsViewModel: DetailsViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(DetailsRepository(catalogApi()), provideApplication()))[DetailsViewModel::class.java]
    }

    /**
     * Read and written only through pId and setPId; show sets it to the loaded product's id.
     */
    private var trackedId = 0L
    /**
     * null means nothing is pending; true means a wishlist add and false a remove that waits for
     * login.
     */
    private var pendingWishlist: Boolean? = null
    /**
     * show runs on every load and refresh, and this flag keeps the wishlistEvent observer from
     * being added more than once.
     */
    private var watchingWishlist = false
    /**
     * The product whose attributes the Compose panel lists; it is set in show.
     */
    private var current by mutableStateOf<Value?>(null)
    /**
     * Filled by loadVariations and cleared by resetState; Compose redraws when it changes.
     */
    private val variations = mutableStateListOf<Value>()
    /**
     * Each of these LiveData fields is written by this fragment and observed in onViewCreated by a
     * ProductDetailsLambda with a fixed kind, which handles its result.
     */
    private val rewards = MutableLiveData<Resource<*>>()
    private val wishlistRemoved = MutableLiveData<Resource<*>>()
    private val wishlistAdded = MutableLiveData<Resource<*>>()
    private val profile = MutableLiveData<Resource<*>>()
    private val productLoaded = MutableLiveData<Boolean>()
    private val wishlistSync = MutableLiveData<Boolean>()
    private val cartQuantity = MutableLiveData<Int>()
    private val purchaseCheck = MutableLiveData<Resource<*>>()
    /**
     * The pager items are just image indices; each page's text is built from its index and the
     * item count.
     */
    private val images = DataSetAdapter(R.layout.item_catalog_image, emptyList(), false) { i, _, all, row ->
        (row as TextView).text = getString(R.string.catalog_image, i + 1, all.size)
    }
    /**
     * Related products are paged; each row is a TextView with the product name, and a tap opens
     * that product on a new detail screen.
     */
    private val related = object : PagingDataAdapter<Any, RecyclerView.ViewHolder>(SAME_PRODUCT) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_catalog_row, parent, false))
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val product = getItem(position) as Value
            (holder.itemView as TextView).text = product.name
            holder.itemView.setOnClickListener { openProduct(product) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val owner = viewLifecycleOwner
        registerBack(10)
        // Kind 15 also makes the first load at the end of onViewCreated.
        binding.swipeRefresh.setOnRefreshListener(ScreenEventCallback(this, 15))
        binding.wvDescription.webViewClient = UrlOverrideWebViewClient(this)
        binding.viewPager.adapter = images
        // TabLayoutMediator needs the pager's adapter to be set before attach, so this line must
        // stay after the adapter line.
        TabLayoutMediator(binding.tabDots, binding.viewPager, ConfigurableCallbackHandler(0)).attach()
        binding.rvRelatedProducts.layoutManager = LinearLayoutManager(requireContext())
        binding.rvRelatedProducts.adapter = related
        related.addLoadStateListener { ProductDetailsLambda(this, 20)(it) }
        binding.productsView.onProductClick = ::openProduct
        binding.bottomView.tvHide.setOnClickListener(ProductDetailsClickListener(this, 0))
        // Both cart buttons call viewModel.data() only after isSuccess, so a tap before the
        // product loads goes to the cart listener. A downloadable product starts a purchase;
        // anything else runs the cart listener and then refreshes the cart count.
        binding.bottomView.btnContinue.setOnClickListener {
            if (viewModel.isSuccess() && viewModel.data().downloadable) startPurchase()
            else { ProductDetailsClickListener(this, 1).onClick(it); cartUpdated() }
        }
        binding.ivWishlist.setOnClickListener(ProductDetailsClickListener(this, 2))
        binding.tvPoweredBy.setOnClickListener(ProductDetailsClickListener(this, 3))
        binding.ivClose.setOnClickListener(ProductDetailsClickListener(this, 4))
        val addToCart = ProductDetailsClickListener(this, 5)
        binding.btnAddCart.setOnClickListener {
            if (viewModel.isSuccess() && viewModel.data().downloadable) startPurchase() else { addToCart.onClick(it); cartUpdated() }
        }
        // The plus button reuses the add-to-cart listener, so each tap adds through the same path.
        binding.tvPlus.setOnClickListener { addToCart.onClick(it); cartUpdated() }
        binding.tvWriteReview.setOnClickListener(ProductDetailsClickListener(this, 6))
        binding.ivMoreReviews.setOnClickListener(ProductDetailsClickListener(this, 7))
        binding.llReviewsRating.setOnClickListener(ProductDetailsClickListener(this, 8))
        binding.tvCustomerReviews.setOnClickListener(ProductDetailsClickListener(this, 9))
        // The column lists the current product's attributes, then one row per variation, and
        // redraws when either state changes.
        binding.cvAttributes.setContent {
            Column {
                current?.attributes?.forEach { ValueItem(it) }
                variations.forEach { AttributeItem(it) }
            }
        }
        // Any result other than Success, including a failed or empty fetch, only replaces the
        // title with the error text.
        viewModel.state.observe(owner) { if (it is Resource.Success) show(it.value) else binding.tvProductTitle.setText(R.string.catalog_load_error) }
        // All observers use the view's lifecycle, so their lambdas stop running once the view is
        // destroyed.
        rewards.observeWith(owner, ProductDetailsLambda(this, 1))
        wishlistRemoved.observeWith(owner, ProductDetailsLambda(this, 2))
        wishlistAdded.observeWith(owner, ProductDetailsLambda(this, 3))
        profile.observeWith(owner, ProductDetailsLambda(this, 4))
        productLoaded.observeWith(owner, ProductDetailsLambda(this, 5))
        wishlistSync.observeWith(owner, ProductDetailsLambda(this, 6))
        cartQuantity.observeWith(owner, ProductDetailsLambda(this, 7))
        // These two come from the activity-scoped view model, so cart changes made on other
        // screens reach this one.
        sharedViewModel.cartChanged.observeWith(owner, ProductDetailsLambda(this, 9))
        sharedViewModel.cartProduct.observeWith(owner, ProductDetailsLambda(this, 10))
        purchaseCheck.observeWith(owner, ProductDetailsLambda(this, 11))
        sharedViewModel.reviewPosted.observeWith(owner, ProductDetailsLambda(this, 27))
        translate(R.string.catalog_write_review, 21)
        loginData()?.let { login ->
            owner.lifecycleScope.launch {
                // The profile is fetched only for a logged-in user, and its result goes to the
                // kind 4 handler.
                profile.value = safeApiCall { UserProfileCall(ApiServiceHolder(catalogApi()), ApiPaths.USER + "?user_id=" + login.user_id, login.token)() }
            }
        }
        // The first load goes through the pull-to-refresh path, with the id in the arguments.
        ScreenEventCallback(this, 15).onRefresh()
    }

    override fun onResume() {
        super.onResume()
        shownAgain()
    }

    // Pages pushed on top (reviews, login) hide this one; it is shown again when they close.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) shownAgain()
    }

    private fun shownAgain() {
        // Only with a loaded product: it is published again as the selected product, and its cart
        // count is refreshed.
        if (viewModel.isSuccess()) {
            ApiData.getInstance().selectedProduct = Ref.ObjectRef<Any?>().apply { element = viewModel.data() }
            // The cart may have changed on the screens above (cart, checkout): this product's count follows.
            ProductDetailsLambda(this, 10)(viewModel.data().id)
        }
        // Back from a login started by the heart: finish that wishlist change.
        val add = pendingWishlist ?: return
        // Still logged out or no product yet: the pending change is kept for the next time the
        // screen is shown.
        if (loginData() != null && viewModel.isSuccess()) {
            pendingWishlist = null
            // Kind 13 handles the outcome of an add and kind 12 that of a remove.
            wishlistClicked(wishlistProductId(), add, ProductDetailsLambda(this, if (add) 13 else 12))
        }
    }

    /**
     * The string is passed through the language model first; the ProductDetailsLambda of the given
     * kind receives the translated text.
     */
    private fun translate(text: Int, kind: Int) = AMSLanguageUtils.downloadLanguageStaticModel(getString(text), ProductDetailsLambda(this, kind))

    fun requireApplication(): Application = requireActivity().application
    fun isNetworkAvailable(context: Context, fragment: Fragment) = ConnectionCheck.isConnected(context)
    fun navigateTo(fragment: Fragment) = openScreen(fragment)
    /**
     * Example: before a load, with no "product_id" argument, getLong returns 0.
     */
    fun getProductId(): Long? = if (viewModel.isSuccess()) viewModel.data().id else arguments?.getLong("product_id")
    fun pId() = trackedId
    fun setPId(id: Long) {
        trackedId = id
    }

    /** The id the wishlist keeps for this product: a variation's parent, else its own. */
    fun wishlistProductId(): String {
        val product = viewModel.data()
        // Example: a product whose type is not "simple", with parent_id 120, gives "120"; a
        // parent_id of 0 or null gives its own id.
        return (if (product.type != "simple" && product.parent_id != null && product.parent_id != 0L) product.parent_id else product.id).toString()
    }

    fun updateState(product: Value) {
        // Setting the state runs the state observer, which calls show with this product.
        viewModel.state.value = Resource.Success(product)
    }

    /**
     * Clears the variation choice and cart extras, so the next show starts without a chosen
     * variation and reloads the variations.
     */
    fun resetState() {
        variations.clear()
        selectedVariationId = null
        productExtras.clear()
        binding.llRewards.visibility = View.GONE
        binding.viewRewards.visibility = View.GONE
    }

    private suspend fun products(query: Map<String, Any>): List<Value> {
        // A missing URL becomes an empty string.
        val url = defaultData.api_version_info?.api_ams_wc_get_search_products?.apiUrl.orEmpty()
        // A fresh ProductDetailsRepository is built just to get the request headers.
        return catalogApi().getProducts(url, provideRepository().createHeaders(), query).toValues()
    }

    fun loadProduct(id: Long) {
        binding.progressBar.visibility = View.VISIBLE
        binding.progressBar.post(ProductDetailsRunnable(this, 1))
        viewLifecycleOwner.lifecycleScope.launch {
            // An empty answer makes first() throw inside the safeApiCall block.
            val result = safeApiCall { products(mapOf("include" to id)).first() }
            binding.progressBar.visibility = View.GONE
            // The loading flag lives on the lazily created DetailsViewModel, which is built here
            // on first use.
            detailsViewModel.isLoading.value = false
            // The result is stored whatever it is; the state observer decides between show and the
            // error title.
            viewModel.state.value = result
        }
    }

    fun loadVariations(id: Long) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Up to 100 variations are fetched by parent id in one request, with no further pages.
            val result = safeApiCall { products(mapOf("parent" to id, "per_page" to 100)) }
            // The results are appended; show only calls this when the list is empty, so a refresh
            // keeps the old variations unless resetState ran first.
            if (result is Resource.Success) variations.addAll(result.value)
        }
    }

    fun loadRelatedProducts(ids: ArrayList<Long>?) {
        // A null or empty id list returns early and leaves the related list as it was.
        if (ids.isNullOrEmpty()) return
        binding.rvRelatedProducts.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            // The source returns nothing after page 1, so paging stops after a single page holding
            // every included id.
            Pager(PagingConfig(PageSource.PAGE_SIZE)) { PageSource { page, _ -> if (page > 1) emptyList() else products(mapOf("include" to ids.joinToString(","))) } }
                .flow.collectLatest { related.submitData(it) }
        }
    }

    /** The store's featured (else newest) products instead of the product's own related ones. */
    fun loadFilteredRelatedProducts(featured: Boolean) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = safeApiCall { AsyncDashboardCall(if (featured) "featured_products" else "recent_products")(SettingsRepository(catalogApi())) }
            @Suppress("UNCHECKED_CAST")
            binding.productsView.products = ((result as? Resource.Success)?.value as? List<Value>).orEmpty()
            binding.productsView.updatedRelatedProductsList()
        }
    }

    private fun show(product: Value) {
        // current and the tracked id are updated first, so the Compose panel and pId already refer
        // to the new product while the rest of show runs.
        isInitialLoad = false
        current = product
        setPId(product.id)
        ApiData.getInstance().selectedProduct = Ref.ObjectRef<Any?>().apply { element = product }
        hasVariations = product.type == "variable"
        // Variations are loaded only for the "variable" type and only while none are loaded yet.
        if (hasVariations && variations.isEmpty()) loadVariations(product.id)
        // The quantity to add is reset to 1 on every show, including refreshes.
        productExtras["quantity"] = 1
        AMSLanguageUtils.downloadLanguageModel(product.name.orEmpty(), ProductDetailsLambda(this, 18))
        val currency = Html.fromHtml(defaultData.currency_symbol.orEmpty(), Html.FROM_HTML_MODE_COMPACT)
        // Example: the currency symbol "€" and price "9.50" give "€9.50".
        binding.tvPrice.text = currency.toString() + product.price.orEmpty()
        // One pager page per image, and at least one: null or zero images give a single page, and
        // 3 images give indices 0, 1 and 2.
        images.updateItems(List(product.images?.size?.coerceAtLeast(1) ?: 1) { it })
        binding.viewPager.post(ProductDetailsRunnable(this, 0))
        // The description HTML is loaded with no base URL.
        binding.wvDescription.loadDataWithBaseURL(null, product.description.orEmpty(), "text/html", "utf-8", null)
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.catalog_customer_reviews), SwitchLambda(21, this, product))
        AMSLanguageUtils.downloadLanguageStaticModel(getString(R.string.catalog_reviews_count).format(product.rating_count), ProductDetailsLambda(this, 19))
        binding.ivMoreReviews.visibility = if (product.rating_count > 0) View.VISIBLE else View.GONE
        // Kind 0 gets the label for the main cart button; the when below sends a second label
        // whose kind depends on stock and type.
        translate(if (product.downloadable) R.string.catalog_buy_now else R.string.catalog_add_to_cart, 0)
        when {
            // Out of stock wins over downloadable, so an out-of-stock digital product shows the
            // out-of-stock label.
            product.stock_status == "outofstock" -> translate(R.string.catalog_out_of_stock, 28)
            product.downloadable -> translate(R.string.catalog_buy_now, 29)
            else -> translate(R.string.catalog_add_to_cart, 26)
        }
        binding.btnAddCart.isEnabled = product.stock_status != "outofstock"
        // These two values trigger the kind 6 (wishlist sync) and kind 7 (cart count) observers.
        wishlistSync.value = true
        cartQuantity.value = ApiData.getInstance().getQuantityOfProductAddedInCart(requireContext(), product.id)
        val filter = defaultData.theme?.app_settings?.product_settings?.filter_related_products_by_on_detail_page
        // The setting picks the related source: a null, empty or "default" value loads nothing
        // here; "featured" loads featured products and any other value loads recent ones.
        if (!filter.isNullOrEmpty() && filter != "default") loadFilteredRelatedProducts(filter == "featured")
        productLoaded.value = true
        loginData()?.let { login ->
            viewLifecycleOwner.lifecycleScope.launch {
                // Rewards are fetched only for a logged-in user.
                rewards.value = safeApiCall { RewardsCall(CartRepository(catalogApi()), ApiPaths.REWARDS + "?user_id=" + login.user_id)() }
            }
        }
        if (!watchingWishlist) {
            // Wishlist changes made on other screens from now on (not the last one before this screen).
            watchingWishlist = true
            val seen = sharedViewModel.wishlistEvent.value
            // The check uses identity (!==), so the value already held when the observer is
            // attached, which LiveData replays at once, is skipped.
            sharedViewModel.wishlistEvent.observe(viewLifecycleOwner) { if (it !== seen) ProductDetailsLambda(this, 8)(it) }
        }
    }

    private fun openProduct(product: Value) = openScreen(ProductDetailsFragment().also {
        // Each tap pushes a new detail screen with only the id in its arguments.
        it.arguments = Bundle().apply { putLong("product_id", product.id) }
    })

    /** After a cart action: the badge and this product's count in the cart. */
    private fun cartUpdated() {
        // Setting cartChanged runs the kind 9 observer here and in every other observer of the
        // shared model.
        sharedViewModel.cartChanged.value = true
        if (viewModel.isSuccess()) cartQuantity.value = ApiData.getInstance().getQuantityOfProductAddedInCart(requireContext(), viewModel.data().id)
    }

    /** The number of this product in the cart. */
    fun handleCountUpdate(count: Int) {
        quantity = count
        binding.tvProductQuantity.text = count.toString()
        // A count above zero shows the counter and hides the add button; zero does the reverse.
        binding.rlCartCount.visibility = if (count > 0) View.VISIBLE else View.GONE
        binding.btnAddCart.visibility = if (count > 0) View.GONE else View.VISIBLE
    }

    fun wishlistClicked(productId: String, add: Boolean, onResult: (Boolean) -> Any?) {
        if (loginData() == null) {
            // The wishlist belongs to an account: sign in first, then finish this change (onResume).
            pendingWishlist = add
            return openScreen(LoadRequest())
        }
        binding.progressBar.visibility = View.VISIBLE
        viewLifecycleOwner.lifecycleScope.launch {
            val result = changeWishlist(productId, add)
            // The result goes to the add or remove LiveData (kind 3 or 2 handlers), then onResult
            // gets whether it succeeded.
            if (add) wishlistAdded.value = result else wishlistRemoved.value = result
            onResult(result is Resource.Success)
        }
    }

    fun showWishlistIcon(inWishlist: Boolean) = binding.ivWishlist.setImageResource(if (inWishlist) R.drawable.ic_heart_full else R.drawable.ic_heart)

    /**
     * A product in the wishlist shows the heart untinted; otherwise the heart is tinted with
     * secondaryColor.
     */
    fun changeTint(inWishlist: Boolean) =
        if (inWishlist) binding.ivWishlist.clearColorFilter() else binding.ivWishlist.setColorFilter(secondaryColor.toArgb())

    /** Digital products are bought through Play Billing, after the check that Play offers them. */
    private fun startPurchase() {
        binding.progressBar.visibility = View.VISIBLE
        // The availability check's result goes to purchaseCheck, handled by kind 11.
        checkPurchase(viewModel.data().id.toString(), purchaseCheck) { mProductDetails = it }
    }

    /** The end of a purchase attempt: loading stops; a refused one is explained. */
    fun hitPostReviewApi(success: Boolean) {
        binding.progressBar.visibility = View.GONE
        // A refused purchase shows a message, translated through kind 14.
        if (!success) translate(R.string.catalog_purchase_unavailable, 14)
    }

    @Composable
    fun HorizontalShimmer() {
        // Three placeholder boxes of 96 dp shown in a row.
        Row(Modifier.padding(8.dp)) { repeat(3) { Box(Modifier.padding(4.dp).size(96.dp).background(Color.LightGray)) } }
    }

    /** One variation of the product; a tap picks it for the cart. */
    @Composable @NonRestartableComposable
    fun AttributeItem(item: Value) {
        // The restart group opened here must be closed by endRestartGroup below; the scope
        // registered there lets Compose redraw this row by itself.
        val composer = currentComposer.startRestartGroup(0x61747472)
        val chosen = selectedVariationId == item.id
        // Example: options "Red" and "M" with price "12" read "Red / M  12"; an attribute without
        // a single option lists all its options joined together.
        Text(
            item.attributes.orEmpty().joinToString(" / ") { it.option ?: it.options.orEmpty().joinToString() } + "  " + item.price.orEmpty(),
            Modifier.clickable { selectedVariationId = item.id; productExtras["variation_id"] = item.id }
                .background(if (chosen) Color(0xFFDCE8FA) else Color.Transparent).padding(8.dp),
        )
        @Suppress("UNCHECKED_CAST")
        composer.endRestartGroup()?.updateScope(AttributeComposeLambda(this, item, 0, 0) as (Composer, Int) -> Unit)
    }

    /** One attribute of the product with its values. */
    @Composable @NonRestartableComposable
    fun ValueItem(item: Attribute) {
        val composer = currentComposer.startRestartGroup(0x76616c75)
        // Example: name "Size" with options S and M reads "Size: S, M"; with options null and
        // option "L" it reads "Size: L".
        Text(item.name.orEmpty() + ": " + (item.options ?: listOfNotNull(item.option)).joinToString(", "), Modifier.padding(vertical = 4.dp))
        @Suppress("UNCHECKED_CAST")
        composer.endRestartGroup()?.updateScope(AttributeComposeLambda(this, item, 0, 1) as (Composer, Int) -> Unit)
    }

    companion object {
        private val SAME_PRODUCT = object : DiffUtil.ItemCallback<Any>() {
            // Rows are the same item when the product ids match; whether they need rebinding
            // depends on equals.
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as Value).id == (newItem as Value).id
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
