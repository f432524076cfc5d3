/*
 * A paged list of orders where each `RecyclerView` row is a `ComposeView` drawing `ListItem` for
 * its position. Loaded orders are read back from the adapter. Two load-state listeners keep the
 * views in step: one drives the loading, empty and refresh callbacks, the other sets `appending`,
 * which the Compose footer reads to show its spinner. Expanded rows are held in a Compose state
 * map, so a tap recomposes only that row. `cartChanged` is set on view creation and again each
 * time the fragment is shown after being hidden. Orders are collected only when a stored login
 * supplies a user id and a token.
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.ui.BackPressedCallback
import app.base.ui.BaseBindingFragment
import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentMyOrdersBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.repository.MyOrdersRepository
import app.viewmodel.CartManager
import app.viewmodel.MyOrdersViewModel
import com.google.gson.JsonObject
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import core.Repository
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * My orders: the signed-in user's orders, newest first, a page at a time, each row expanding into
 * its lines and totals; shimmer rows on the first load, pull to refresh.
 */
class MyOrdersFragment : BaseBindingFragment<MyOrdersViewModel, FragmentMyOrdersBinding, MyOrdersRepository>() {
    /**
     * The adapter is created with the fragment and holds a reference to it, because every row
     * composes the fragment's `ListItem`.
     */
    val mAdapter = OrdersAdapter(this)
    val cartManagerLazy: Lazy<CartManager> = activityViewModels()
    /**
     * This is false unless the "fromBottom" argument is true.
     */
    var menuEnabled = false
    private val cartChanged = MutableLiveData<Boolean>()
    /**
     * The keys are adapter positions, not order ids, so an expanded flag stays with its position
     * when the list changes.
     */
    private val expanded = mutableStateMapOf<Int, Boolean>()
    private val appending = mutableStateOf(false)

    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentMyOrdersBinding.inflate(inflater, container, false)

    override fun provideRepository(): Repository = MyOrdersRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun viewModelClass(): Class<MyOrdersViewModel> = MyOrdersViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        menuEnabled = arguments?.getBoolean("fromBottom") == true
        binding.amsTitleBar.setTitleBarListener(TitleBarBackListener(this))
        // The heading comes from the "postTitle" argument, or from the default "my orders" text
        // when that argument is absent.
        AMSLanguageUtils.downloadLanguageStaticModel(arguments?.getString("postTitle") ?: getString(R.string.checkout_my_orders), MyOrdersCallback(this, 0))
        binding.rvOrders.layoutManager = LinearLayoutManager(requireContext())
        binding.rvOrders.adapter = mAdapter
        binding.shimmerView.setContent { Content() }
        binding.footerView.setContent { FooterContent() }
        binding.swipeRefresh.setOnRefreshListener(ScreenEventCallback(this, 14))
        // This listener is registered before collection starts, so it also sees the first load.
        mAdapter.addLoadStateListener(MyOrdersCallback(this, 1))
        mAdapter.addLoadStateListener { appending.value = it.append is LoadState.Loading }
        cartChanged.observe(viewLifecycleOwner, MyOrdersCallback(this, 2))
        // Setting the value once here triggers the observer on first display, not only when the
        // fragment is shown again after being hidden.
        cartChanged.value = true
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, BackPressedCallback(this, 9))
        val login = ApiData.getInstance().getLoginData(requireContext())
        // Without a login, the empty view is shown and nothing is collected. The observers and
        // listeners above are still in place.
        if (login == null) {
            showNoOrders()
            return
        }
        // The user id and token are set before `orders` is collected.
        viewModel.userId = login.user_id
        viewModel.token = login.token
        // `collectLatest` cancels the previous `submitData` when a newer `PagingData` arrives.
        viewLifecycleOwner.lifecycleScope.launch { viewModel.orders.collectLatest { mAdapter.submitData(it) } }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) cartChanged.value = true
    }

    fun showLoading() {
        binding.rlNoOrders.visibility = View.GONE
        // On the first load, with no rows yet, only the shimmer list shows. Later loads show the
        // spinner over the existing rows.
        if (mAdapter.itemCount == 0) {
            binding.shimmerView.visibility = View.VISIBLE
            return
        }
        // The spinner runs only while shown (its animation never ends by itself).
        binding.progressView.setContent(composableLambdaInstance(173204895, true, FragmentComposeLambda(this, 3)) as (@Composable () -> Unit))
        binding.progressView.visibility = View.VISIBLE
    }

    fun hideLoading() {
        // Both indicators are hidden whichever of them was showing.
        binding.shimmerView.visibility = View.GONE
        binding.progressView.visibility = View.GONE
        binding.progressView.disposeComposition()
    }

    fun showNoOrders() {
        binding.rlNoOrders.visibility = View.VISIBLE
    }

    @Composable
    @NonRestartableComposable
    fun Content() {
        val composer = currentComposer.startRestartGroup(-1707284311)
        LazyColumn { MyOrdersCallback(this@MyOrdersFragment, 3).invoke(this) }
        // The registered lambda lets Compose recompose this group by itself later.
        composer.endRestartGroup()?.updateScope(UpdateFlagsLambda(this, 0, 0) as (Composer, Int) -> Unit)
    }

    @Composable
    @NonRestartableComposable
    fun FooterContent() {
        val composer = currentComposer.startRestartGroup(1520633930)
        // The footer stays empty unless an append load is running.
        if (appending.value) Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) { progressBar() }
        composer.endRestartGroup()?.updateScope(UpdateFlagsLambda(this, 0, 1) as (Composer, Int) -> Unit)
    }

    @Composable
    fun progressBar() {
        CircularProgressIndicator(Modifier.size(36.dp), color = AMSThemeColorUtils.defaultButtonColor)
    }

    @Composable
    fun OrderShimmerRow(index: Int) {
        // Even-indexed shimmer rows use the first shade and odd-indexed rows the second, so
        // neighbouring rows alternate.
        val shade = if (index % 2 == 0) Color(0xFFE6E6E6) else Color(0xFFEEEEEE)
        Column(Modifier.fillMaxWidth().padding(16.dp)) {
            Box(Modifier.fillMaxWidth(0.5f).height(18.dp).background(shade))
            Box(Modifier.padding(top = 8.dp).fillMaxWidth(0.8f).height(14.dp).background(shade))
        }
    }

    @Composable
    @NonRestartableComposable
    fun ListItem(index: Int) {
        val composer = currentComposer.startRestartGroup(-1409254478)
        // `peek` reads the item without triggering a page load. Placeholders and non-object items
        // draw nothing, but the restart group is still closed.
        val order = mAdapter.peek(index) as? JsonObject
        if (order != null) {
            // A position with no entry in the map counts as collapsed.
            val open = expanded[index] == true
            Column(Modifier.fillMaxWidth().clickable { expanded[index] = !open }.padding(16.dp)) {
                Row(Modifier.fillMaxWidth()) {
                    // Every order must have an "id", because reading it as a string here fails
                    // when it is missing.
                    Text(getString(R.string.checkout_order_number, order.get("id").asString), Modifier.weight(1f),
                        color = AMSThemeColorUtils.defaultPrimaryColor, fontWeight = FontWeight.Bold)
                    Text(order.text("currency") + " " + order.text("total"), color = AMSThemeColorUtils.defaultPrimaryColor)
                }
                // Only the first ten characters of the creation time are shown, which is the date
                // part of a year-month-day timestamp.
                Text(order.text("date_created").take(10) + " · " + order.text("status"), color = AMSThemeColorUtils.defaultSecondaryColor)
                if (open) ListItemDetails(index)
            }
            Divider(color = AMSThemeColorUtils.homeSepartor)
        }
        composer.endRestartGroup()?.updateScope(IndexedUpdateFlagsLambda(this, index, 0, 0) as (Composer, Int) -> Unit)
    }

    @Composable
    @NonRestartableComposable
    fun ListItemDetails(index: Int) {
        val composer = currentComposer.startRestartGroup(1787006383)
        val order = mAdapter.peek(index) as? JsonObject
        // An order without "line_items" shows no detail rows.
        order?.getAsJsonArray("line_items")?.forEach {
            val line = it.asJsonObject
            Row(Modifier.fillMaxWidth().padding(top = 6.dp)) {
                Text(line.text("name") + " × " + line.text("quantity"), Modifier.weight(1f), color = AMSThemeColorUtils.defaultSecondaryColor)
                Text(line.text("total"), color = AMSThemeColorUtils.defaultSecondaryColor)
            }
        }
        composer.endRestartGroup()?.updateScope(IndexedUpdateFlagsLambda(this, index, 0, 1) as (Composer, Int) -> Unit)
    }

    /**
     * A missing key and a JSON null both give an empty string, so absent fields show as blanks
     * instead of throwing.
     */
    private fun JsonObject.text(key: String) = get(key)?.takeIf { !it.isJsonNull }?.asString ?: ""

    /** Rows of the order list: each one composes [ListItem] for its position. */
    class OrdersAdapter(private val fragment: MyOrdersFragment) :
        PagingDataAdapter<Any, RecyclerView.ViewHolder>(object : DiffUtil.ItemCallback<Any>() {
            /**
             * Two items count as the same order when their "id" elements are equal, which Gson
             * compares by value.
             */
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = (oldItem as JsonObject).get("id") == (newItem as JsonObject).get("id")
            /**
             * Contents are compared with `JsonObject` equality, so any changed field redraws the
             * row.
             */
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(ComposeView(parent.context)) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // `getItem` tells paging that this position was reached, which is what loads the next
            // page. `ListItem` reads the item with `peek`, which does not.
            getItem(position)
            (holder.itemView as ComposeView).setContent { fragment.ListItem(position) }
        }
    }
}
