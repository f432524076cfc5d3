package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.dorvezo.android.databinding.FragmentBookmarkBinding
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.NetworkManager
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.login.LoginData
import app.dorvezo.android.network.safeApiCall
import app.repository.AddBookmarkCall2
import app.repository.BookmarkRepository
import app.repository.PostsFetcher
import app.viewmodel.AuthViewModel
import app.viewmodel.BookmarkViewModel
import core.Repository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * The bookmarks screen: the signed-in user's bookmarked posts; offline, the cached copies of those
 * posts, newest bookmark first. A list on phones, a grid on wide screens.
 */
class TitleBarFragment : BaseBindingFragment<BookmarkViewModel, FragmentBookmarkBinding, BookmarkRepository>() {
    override fun provideApplication(): Application = requireActivity().application
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentBookmarkBinding.inflate(inflater, container, false)
    override fun provideRepository(): Repository = postListRepository()
    override fun viewModelClass() = BookmarkViewModel::class.java

    private val authViewModel: AuthViewModel by activityViewModels(factoryProducer = ThirdFactoryLambda(this))
    private var loading: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.postView.onItemSelected = { index, items -> openScreen(PostDetailFragment.of(index, ArrayList(items), "")) }
    }

    override fun onResume() {
        super.onResume()
        // Reloaded on each return, so a post un-bookmarked on its detail screen has left the list.
        authViewModel.refresh()
        load(authViewModel.login.value)
    }

    private fun load(login: LoginData?) {
        loading?.cancel()
        loading = viewLifecycleOwner.lifecycleScope.launch {
            val repository = postListRepository()
            val online = NetworkManager(requireContext()).isConnectedToInternet
            if (login != null && online) {
                val body = hashMapOf<String, Any>("post_ids" to ArrayList<Int>())
                val result = safeApiCall { AddBookmarkCall2(ApiPaths.BOOKMARK_ADD + "?user_id=" + login.user_id, login.token, body)(repository) }
                if (result is Resource.Success) bookmarkIds = ArrayList(result.value.map { it.toString() })
            }
            val ids = if (login == null) ArrayList() else bookmarkIds
            binding.tvEmpty.visibility = if (ids.isEmpty()) View.VISIBLE else View.GONE
            val pager = Pager(PagingConfig(PAGE_SIZE)) {
                PageSource { page ->
                    if (ids.isEmpty() || (page > 1 && !online)) emptyList() else PostsFetcher(language(), login?.token.orEmpty(),
                        hashMapOf("include" to ids.joinToString(","), "page" to page, "per_page" to PAGE_SIZE), ids, ids)(repository)
                }
            }
            val kind = if (resources.configuration.screenWidthDp >= 600) 0 else 1
            @Suppress("UNCHECKED_CAST")
            pager.flow.collect(BookmarkPagingCollector(this@TitleBarFragment, kind) as FlowCollector<PagingData<Any>>)
        }
    }
}
