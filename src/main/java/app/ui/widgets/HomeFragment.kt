/*
 * onViewCreated wires pull to refresh, sets up the shimmer and header ComposeViews, and launches
 * InitialLoadCoroutine. handleEvent turns an InitialLoadEvent into refreshContent, which rebuilds
 * llContainer from the enabled dashboard blocks. A block with stored values renders them through
 * fillBlock; one without them fetches its values through viewModel.loadBlock while loadingBlocks
 * counts the fetches still running. showLoading hides the shimmer and stops the refresh spinner
 * only when that count is zero. headerTitle and headerColor are Compose state, so homeContent
 * redraws whenever refreshContent changes them.
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import app.base.ui.BaseBindingFragment
import app.base.ui.DataSetAdapter
import app.base.ui.DatabaseProvider
import app.dorvezo.android.R
import app.dorvezo.android.dao.SwitchLambda
import app.dorvezo.android.databinding.FragmentHomeBinding
import app.dorvezo.android.interfaces.Scrollable
import app.dorvezo.android.network.API
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.NetworkManager
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.asyncDashboard.Attribute
import app.dorvezo.android.network.models.asyncDashboard.DashboardDataItem
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.dorvezo.android.network.models.cart.CartProductItem
import app.dorvezo.android.ui.activities.HomeActivity
import app.repository.HomeRepository
import app.viewmodel.CartManager
import app.viewmodel.HomeViewModel
import com.obvomex.baselibrary.composeview.AmsComposeView
import com.obvomex.baselibrary.posts.AMSValueList
import com.obvomex.baselibrary.utils.AMSViewUtils
import core.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import utils.ConnectionCheck

/**
 * The home dashboard: the enabled blocks of the stored layout in position order (header, banners, product tiles,
 * category and blog tiles), the social-icon row, pull to refresh and scroll to top.
 */
class HomeFragment : BaseBindingFragment<HomeViewModel, FragmentHomeBinding, HomeRepository>(), Scrollable {
    /**
     * Scoped to the activity, so every fragment of this activity shares one cart.
     */
    @JvmField
    val cartManager: Lazy<CartManager> = activityViewModels()
    var labelStyle: String? = null
    var showStockStatus: Boolean = false
    /**
     * null hides the header. refreshContent sets a title only when an enabled header block exists.
     */
    private val headerTitle = mutableStateOf<String?>(null)
    private val headerColor = mutableStateOf(Color.DarkGray)
    /**
     * Number of block fetches still in flight. Each one adds 1 before its launch and takes 1 away
     * when it ends.
     */
    private var loadingBlocks = 0

    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentHomeBinding.inflate(inflater, container, false)

    override fun provideRepository(): Repository = HomeRepository(
        remoteDataSource.buildApi(ApiInterface::class.java), DatabaseProvider().getDatabase(requireContext()), NetworkManager(requireContext())
    )

    override fun viewModelClass(): Class<HomeViewModel> = HomeViewModel::class.java

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.swipeRefresh.setOnRefreshListener(ScreenEventCallback(this, 13))
        binding.shimmerView.setContent(composableLambdaInstance(73150691, true, FragmentComposeLambda(this, 2)) as (@Composable () -> Unit))
        binding.homeHeader.setContent { homeContent() }
        viewLifecycleOwner.lifecycleScope.launch(block = InitialLoadCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onResume() {
        super.onResume()
        // The lambda updates the cart badge only when it receives true.
        HomeTabSelectionListener({ shown: Any? -> if (shown == true) (activity as? HomeActivity)?.updateCartBadge() }, this, 0).invoke(isVisible)
    }

    fun handleEvent(event: HomeEvent) {
        when (event) {
            is InitialLoadEvent -> refreshContent()
        }
    }

    override fun scrollToTop() {
        binding.scrollView.smoothScrollTo(0, 0)
    }

    /** Builds the dashboard again from the stored layout; blocks without items fetch theirs from the server. */
    fun refreshContent() {
        // Returns without work once the fragment is detached from its context.
        val context = context ?: return
        val defaultData = ApiData.getInstance().getDefaultData(context)
        val blocks = ApiData.getInstance().getDashboardData(context).orEmpty().filter { it.enable == 1 }.sortedWith(ItemComparator(1))
        // Cleared first, so a refresh replaces the sections rather than appending to them.
        binding.llContainer.removeAllViews()
        // Found by view type or key. It is dropped when the theme's is_enable_header is not 1,
        // which leaves headerTitle null.
        val header = blocks.firstOrNull { it.style.view_type == "header" || it.key == "home_header" }
            ?.takeIf { defaultData.theme?.dashboard_screen?.is_enable_header == 1 }
        // An unparsable colour string is ignored by runCatching, and the previous colour stays.
        header?.style?.section_button_color?.let { runCatching { headerColor.value = Color(android.graphics.Color.parseColor(it)) } }
        // The postTitle argument is used, else the app name; with no header block the title is
        // null.
        headerTitle.value = header?.let { arguments?.getString("postTitle") ?: getString(R.string.app_name) }
        for (block in blocks) addBlock(block)
        showSocialIcons()
        // Runs after every block has been added, so with no fetches started the shimmer hides at
        // once.
        showLoading()
    }

    private fun addBlock(block: DashboardDataItem) {
        val type = block.style.view_type
        // Header and web-view blocks get no section here; the header appears through homeContent.
        if (type == "header" || type == "web_view" || block.key == "home_header") return
        val section = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        block.title?.takeIf { it.isNotEmpty() }?.let { title ->
            section.addView(TextView(requireContext()).apply {
                text = title; textSize = 18f; setPadding(dp(12), dp(12), dp(12), dp(4))
            })
        }
        // The section is added before its values arrive, so a fetched block keeps its place in the
        // order.
        binding.llContainer.addView(section)
        val values = block.value
        val key = block.key
        // A block with neither values nor a key is left with its title alone.
        if (!values.isNullOrEmpty()) {
            fillBlock(section, block, values)
        } else if (key != null) {
            // Decremented whether or not the fetch succeeds, so a failed block shows only its
            // title but still lets the loading end.
            loadingBlocks++
            viewLifecycleOwner.lifecycleScope.launch {
                val result = viewModel.loadBlock(key)
                @Suppress("UNCHECKED_CAST")
                if (result is Resource.Success) fillBlock(section, block, result.value as List<Value>)
                loadingBlocks--
                showLoading()
            }
        }
    }

    private fun fillBlock(section: LinearLayout, block: DashboardDataItem, values: List<Value>) {
        // grid changes only how post_categories tiles open.
        val grid = block.style.view_type == "grid"
        // The order of cases matters: a slider wins even if its values have prices, and any priced
        // value makes a product row before the key is checked.
        when {
            block.style.view_type == "slider" -> showBanner(section, values)
            values.any { it.price != null } -> showProducts(section, block, values)
            block.key == "product_categories" -> {
                // categories in name order, as the maker's value lists sort them
                val byId = values.associateBy { it.id.toString() }
                // Each value is wrapped in AMSValueList only so ItemComparator(4) can sort it,
                // then mapped back to a Value by id. With duplicate ids, every occurrence becomes
                // the last value with that id.
                val sorted = values.map { AMSValueList().apply { id = it.id.toString(); name = it.name; sortName = it.name } }
                    .sortedWith(ItemComparator(4)).map { byId.getValue(it.id) }
                showTiles(section, sorted) { SwitchLambda(11, ThreeArgCallback { id, name, _ -> openCategory(id, name) }, it) }
            }
            block.key == "post_categories" ->
                showTiles(section, values) { SwitchLambda(if (grid) 6 else 5, BlogOpenAction(this, if (grid) 1 else 0), it) }
            else -> showTiles(section, values) { SwitchLambda(12, ValueSelectListener { openValue(it) }, it) }
        }
    }

    /** A row of tiles; a tap runs the SwitchLambda branch that [tap] builds for the tile's value. */
    private fun showTiles(section: LinearLayout, values: List<Value>, tap: (Value) -> SwitchLambda) {
        val row = LinearLayout(requireContext())
        for (value in values) {
            // Inflated against row for its layout params and added by hand. The layout's root must
            // be a TextView for this cast.
            val tile = layoutInflater.inflate(R.layout.item_home_tile, row, false) as TextView
            tile.text = value.name.orEmpty()
            tile.setOnClickListener { tap(value).invoke(it) }
            row.addView(tile)
        }
        // Wrapped in a HorizontalScrollView so a long row scrolls sideways.
        section.addView(HorizontalScrollView(requireContext()).apply { addView(row) })
    }

    private fun showBanner(section: LinearLayout, values: List<Value>) {
        val pager = ViewPager2(requireContext())
        pager.adapter = DataSetAdapter(R.layout.item_home_tile, values, false) { _, item, _, view ->
            val value = item as Value
            (view as TextView).text = value.name.orEmpty()
            // ViewPager2 requires pages that fill the pager, hence MATCH_PARENT on both axes.
            view.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            view.setOnClickListener { SwitchLambda(10, ValueSelectListener { openValue(it) }, value).invoke(it) }
        }
        val dots = LinearLayout(requireContext()).apply { gravity = android.view.Gravity.CENTER }
        // One dot per value, so the dot count matches the page count.
        values.forEach { _ -> dots.addView(TextView(requireContext()).apply { text = "●"; setPadding(dp(3), 0, dp(3), 0) }) }
        val owner = PagerOwner(dots)
        // Marks the first page's dot before any page change arrives.
        owner.updatePage(0, dots)
        pager.registerOnPageChangeCallback(PageChangeForwarder(owner))
        // The pager gets a fixed height of 140dp, converted to pixels by dp().
        section.addView(pager, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(140)))
        section.addView(dots)
    }

    private fun showProducts(section: LinearLayout, block: DashboardDataItem, values: List<Value>) {
        val settings = ApiData.getInstance().getSettingsData(requireContext())
        val symbol = AMSViewUtils.asHtmlString(ApiData.getInstance().getDefaultData(requireContext()).currency_symbol)
        // A missing or empty amount gives "" instead of a formatted price.
        val price = { amount: String? -> if (amount.isNullOrEmpty()) "" else ConnectionCheck.formatPrice(amount, settings, symbol) }
        val items: List<Any> = values.map {
            // The old price appears only for products on sale.
            CartProductItem(id = it.id, price = price(it.price), oldPrice = if (it.on_sale) price(it.regular_price) else "",
                originalProduct = it, name = it.name.orEmpty(), ratingCount = it.rating_count)
        }
        val tile = CartItemHandler(this, block, 2)
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        // Binding first runs CartItemHandler for the tile, then sets the add-to-cart click and
        // queues a height sync.
        list.adapter = DataSetAdapter(R.layout.item_home_product, items, false) { index, item, all, view ->
            tile(index, item, all, view)
            view?.findViewById<View>(R.id.txtAddToCart)?.setOnClickListener { SwitchLambda(19, item, this).invoke(it) }
            // Queued with post, so it runs after the views have been through layout.
            view?.post(MinHeightSyncRunnable(view.findViewById<AmsComposeView>(R.id.cv_cpc), view.findViewById(R.id.rl_product), 0))
        }
        section.addView(list)
    }

    /** The store's social links, in item_position order, each opening its page. */
    private fun showSocialIcons() {
        val links = ApiData.getInstance().getDefaultData(requireContext()).theme?.dashboard_screen?.social_menu.orEmpty()
        binding.llSocialIcons.removeAllViews()
        for (link in links.sortedWith(ItemComparator(2))) {
            binding.llSocialIcons.addView(TextView(requireContext()).apply {
                text = link.item_name.orEmpty(); setPadding(dp(10), dp(6), dp(10), dp(6))
                setOnClickListener { openUrl(link.item_url.orEmpty()) }
            })
        }
        // The row is hidden when the theme lists no links.
        binding.llSocialIcons.visibility = if (links.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun showLoading() {
        binding.shimmerView.visibility = if (loadingBlocks > 0) View.VISIBLE else View.GONE
        // The refresh spinner stops only once no fetch is left.
        if (loadingBlocks == 0) binding.swipeRefresh.isRefreshing = false
    }

    fun navigateTo(fragment: Fragment) {
        (requireActivity() as HomeActivity).addFragment(fragment, true)
    }

    fun openProductDetails(product: Value) {
        navigateTo(ProductDetailsFragment().apply { arguments = bundleOf("product_id" to product.id) })
    }

    fun openProduct(product: Value, attributes: ArrayList<Attribute>?) {
        openProductDetails(product)
    }

    private fun openCategory(id: String, name: String) {
        val urls = ApiData.getInstance().getDefaultData(requireContext()).api_version_info
        // The sort field and direction come from the settings as a pair.
        val (orderBy, order) = ConnectionCheck.getSortOrder(ApiData.getInstance().getSettingsData(requireContext()))
        navigateTo(ProductListFragment().apply {
            arguments = bundleOf(
                "order" to order, "order_by" to orderBy, "productListTitle" to name,
                "product_url" to urls?.api_ams_wc_get_search_products?.apiUrl + "?category=" + id + "&category_title=" + name,
                "filter_url" to urls?.api_ams_wc_get_product_attributes_and_terms?.apiUrl + "?category=" + id
            )
        })
    }

    /** A banner or other tile: its link in the web view, else the product it stands for. */
    private fun openValue(value: Value) {
        val url = value.target_url
        // A non-empty target_url wins; otherwise the value opens as a product.
        if (!url.isNullOrEmpty()) openUrl(url) else openProductDetails(value)
    }

    private fun openUrl(url: String) {
        // Anything starting with "http", including https, is used as it is. A relative path such
        // as "/about" gets API.baseUrl() in front.
        navigateTo(WebViewFragment().apply { arguments = bundleOf("url" to if (url.startsWith("http")) url else API.baseUrl() + url) })
    }

    /** The heart on a product tile: adds the product to the signed-in user's wishlist or removes it. */
    fun onWishlistClick(item: CartProductItem, heart: ImageView) {
        // Without stored login data, the LoadRequest screen opens instead.
        if (loginData() == null) return navigateTo(LoadRequest())
        val id = item.id.toString()
        // Whether to add or remove is decided from the locally stored wishlist before the call.
        val add = id !in ApiData.getInstance().getWishListData(requireContext())
        viewLifecycleOwner.lifecycleScope.launch {
            val result = changeWishlist(id, add)
            if (result is Resource.Success) {
                // Only on success are the stored list and the heart updated; a failure leaves both
                // as they were.
                ApiData.getInstance().setWishListData(requireContext(), result.value)
                IconDrawableSetter(heart, this@HomeFragment, if (add) 0 else 1).invoke(true)
            }
        }
    }

    /** The sale badge and the add-to-cart button of a product tile. */
    fun bindSaleViews(product: Value, rlSale: RelativeLayout, txtLabelSale: TextView, txtAddToCart: ImageView) {
        rlSale.visibility = if (product.on_sale) View.VISIBLE else View.GONE
        txtLabelSale.setText(R.string.home_sale)
        // Products without a price get no add-to-cart button.
        txtAddToCart.visibility = if (product.price.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    @Composable
    fun shimmerView() {
        Column(Modifier.padding(12.dp)) {
            // Three grey placeholder cards stand in for the content while blocks load.
            repeat(3) {
                Box(Modifier.fillMaxWidth().height(96.dp).padding(vertical = 6.dp).background(Color(0xFFE0E0E0), RoundedCornerShape(8.dp)))
            }
        }
    }

    /** The home header: the page title over the theme colour, shown when the layout has a header block. */
    @Suppress("UNCHECKED_CAST")
    @Composable
    @NonRestartableComposable
    fun homeContent() {
        // Opens a restart group by hand. updateScope below registers ComposableUpdateLambda so
        // Compose can rerun the header alone.
        val c = currentComposer.startRestartGroup(-1130001)
        // Nothing is drawn while headerTitle is null.
        headerTitle.value?.let {
            Text(it, Modifier.fillMaxWidth().background(headerColor.value).padding(16.dp), Color.White, 20.sp, fontWeight = FontWeight.Bold)
        }
        c.endRestartGroup()?.updateScope(ComposableUpdateLambda(this, 0, 1) as (Composer, Int) -> Unit)
    }

    /**
     * Converts dp to pixels, truncating to an int: dp(12) on a density-2.0 screen gives 24.
     */
    private fun dp(n: Int) = (n * resources.displayMetrics.density).toInt()
}
