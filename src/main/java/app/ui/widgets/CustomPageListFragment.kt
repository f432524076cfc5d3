/*
 * Takes the post type from the arguments, builds viewModel.url from the custom-posts endpoint plus
 * "/" and the type, and makes each tapped item open PostDetailFragment with that type and the
 * item's id. cvPageList gets the Compose content that draws the list, and ProfileFlowCollector is
 * collected in the view's lifecycle scope.
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.dorvezo.android.databinding.FragmentCustomPageListBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.models.postsData.PostsDataItem
import app.dorvezo.android.ui.activities.HomeActivity
import app.repository.CustomPageRepository
import app.viewmodel.CustomPageViewModel
import core.Repository
import kotlinx.coroutines.launch

/**
 * The items of a custom post type (arguments "rest_base", else "post_type"), page by page; a tap opens the item.
 */
class CustomPageListFragment : BaseBindingFragment<CustomPageViewModel, FragmentCustomPageListBinding, CustomPageRepository>() {
    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentCustomPageListBinding.inflate(inflater, container, false)

    override fun provideRepository(): Repository = CustomPageRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun viewModelClass(): Class<CustomPageViewModel> = CustomPageViewModel::class.java

    @Suppress("UNCHECKED_CAST")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = arguments ?: Bundle()
        // rest_base wins over post_type. With neither present, type is "" and the URL ends in "/".
        val type = args.getString("rest_base") ?: args.getString("post_type").orEmpty()
        viewModel.url = ApiData.getInstance().getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_custom_posts?.apiUrl + "/" + type
        binding.amsPageListView.onItemClick = { item ->
            (requireActivity() as HomeActivity).addFragment(PostDetailFragment().apply {
                // Every tapped item is cast to PostsDataItem, and its id is passed as a string
                // alongside the same type used for the list URL.
                arguments = bundleOf("custom_api" to true, "rest_base" to type, "id" to (item as PostsDataItem).id.toString())
            }, true)
        }
        binding.cvPageList.setContent(composableLambdaInstance(-1913925423, true, FragmentComposeLambda(this, 1)) as (@Composable () -> Unit))
        // Collection is tied to the view's lifecycle, so it is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { ProfileFlowCollector(this@CustomPageListFragment).collect() }
    }
}
