package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.dorvezo.android.R
import app.dorvezo.android.dao.SwitchLambda
import app.dorvezo.android.databinding.FragmentWishListBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.dorvezo.android.network.models.userProfile.UserProfileData
import app.dorvezo.android.network.safeApiCall
import app.dorvezo.android.ui.activities.HomeActivity
import app.repository.ApiServiceHolder
import app.repository.ProductListRepository
import app.repository.UserProfileCall
import app.viewmodel.ProductSearchViewModel
import app.viewmodel.SharedEventViewModel
import com.obvomex.baselibrary.titlebar.AMSTitleBar
import com.obvomex.baselibrary.titlebar.AMSTitleBarListener
import core.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The wishlist screen (a fragment, whatever its name says): the signed-in user's wishlist products. */
class ScreenViewModel : BaseBindingFragment<ProductSearchViewModel, FragmentWishListBinding, ProductListRepository>() {
    override fun provideApplication(): Application = requireActivity().application
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentWishListBinding.inflate(inflater, container, false)
    override fun provideRepository(): Repository = ProductListRepository(catalogApi())
    override fun viewModelClass() = ProductSearchViewModel::class.java

    private val sharedViewModel: SharedEventViewModel by activityViewModels()
    private val products = mutableStateListOf<Value>()
    private var message by mutableStateOf(0)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.titleBarPosts.setTitleBarHeading(getString(R.string.catalog_wishlist))
        binding.titleBarPosts.setRightButton(arrayListOf(AMSTitleBar.RightButtonType.CART))
        binding.titleBarPosts.setTitleBarListener(object : AMSTitleBarListener {
            override fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType) = (requireActivity() as HomeActivity).removeFragment(this@ScreenViewModel)
            override fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {
                if (RightButtonTypeMapping.RIGHT_BUTTON_TYPE[rightButton.ordinal] == 1) openScreen(CartFragment())
            }
        })
        registerBack(13)
        binding.composeView.setContent { screenContent() }
        sharedViewModel.cartChanged.observe(viewLifecycleOwner) { showCartCount() }
        @Suppress("UNCHECKED_CAST")
        viewLifecycleOwner.lifecycleScope.launch(block = RefreshLoadCoroutine(this, null) as suspend CoroutineScope.() -> Unit)
    }

    override fun onResume() {
        super.onResume()
        showCartCount()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) showCartCount()
    }

    private fun showCartCount() = SwitchLambda(-1, ApiData.getInstance().getCartProducts(requireContext()), this).invoke(true)

    fun handleEvent(event: RefreshLoadEvent) {
        val login = loginData() ?: run { message = R.string.catalog_sign_in_for_wishlist; return }
        message = R.string.catalog_loading
        viewLifecycleOwner.lifecycleScope.launch {
            val profile = safeApiCall { UserProfileCall(ApiServiceHolder(catalogApi()), ApiPaths.USER + "?user_id=" + login.user_id, login.token)() }
            (profile as? Resource.Success)?.value?.let { (it as UserProfileData).ams_wishlist }?.let { ApiData.getInstance().setWishListData(requireContext(), it) }
            val ids = ApiData.getInstance().getWishListData(requireContext())
            val url = ApiData.getInstance().getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_search_products?.apiUrl.orEmpty()
            val result = if (ids.isEmpty()) Resource.Success(ArrayList()) else
                safeApiCall { catalogApi().getProducts(url, provideRepository().createHeaders(), mapOf("include" to ids.joinToString(","))).toValues() }
            products.clear()
            if (result is Resource.Success) products.addAll(result.value)
            message = if (result !is Resource.Success) R.string.catalog_load_error else if (products.isEmpty()) R.string.catalog_empty_wishlist else 0
        }
    }

    private fun remove(product: Value) {
        viewLifecycleOwner.lifecycleScope.launch {
            val result = changeWishlist(product.id.toString(), false)
            if (result is Resource.Success) {
                ApiData.getInstance().setWishListData(requireContext(), result.value)
                products.remove(product)
                sharedViewModel.setEvent("ScreenViewModel")
            } else message = R.string.catalog_wishlist_remove_error
        }
    }

    @Composable @NonRestartableComposable
    fun screenContent() {
        val composer = currentComposer.startRestartGroup(0x77697368)
        Column {
            if (message != 0) Text(stringResource(message), Modifier.padding(16.dp))
            LazyColumn {
                items(products) { product ->
                    Row(Modifier.fillMaxWidth().clickable { openProduct(product) }.padding(16.dp)) {
                        Column(Modifier.weight(1f)) {
                            Text(product.name.orEmpty())
                            Text(Html.fromHtml(ApiData.getInstance().getDefaultData(requireContext()).currency_symbol.orEmpty(), 0).toString() + product.price.orEmpty())
                        }
                        TextButton({ remove(product) }) { Text(stringResource(R.string.catalog_remove)) }
                    }
                    Divider()
                }
            }
        }
        @Suppress("UNCHECKED_CAST")
        composer.endRestartGroup()?.updateScope(ComposableUpdateLambda(this, 0, 7) as (Composer, Int) -> Unit)
    }

    private fun openProduct(product: Value) = openScreen(ProductDetailsFragment().also {
        it.arguments = Bundle().apply { putLong("product_id", product.id) }
    })
}
