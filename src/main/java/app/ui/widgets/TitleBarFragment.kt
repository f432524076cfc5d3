/*
 * Drives the bookmark list from the bookmark ids held in the activity-wide AuthViewModel. At
 * start, a signed-in user who is online triggers an add request with no posts, and a successful
 * answer is turned into the id list. Otherwise the ids come from bookmarkIds, or an empty list for
 * a guest. Each new id list goes to show, which builds a fresh Pager, cancels the previous
 * collection and starts a new one. While posts arrive they are recorded in loaded, so a tap can
 * open the detail screen at that post's position.
 */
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
import androidx.paging.map
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.dorvezo.android.databinding.FragmentBookmarkBinding
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.NetworkManager
import app.dorvezo.android.network.Resource
import app.repository.BookmarkRepository
import app.repository.PostsFetcher
import app.viewmodel.AuthViewModel
import app.viewmodel.BookmarkViewModel
import app.viewmodel.PageSource
import core.Repository
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The bookmarks screen: the signed-in user's bookmarked posts; offline, the cached copies of those
 * posts, newest bookmark first. A list on phones, a grid on wide screens; it follows bookmark changes.
 */
class TitleBarFragment : BaseBindingFragment<BookmarkViewModel, FragmentBookmarkBinding, BookmarkRepository>() {
    override fun provideApplication(): Application = requireActivity().application
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentBookmarkBinding.inflate(inflater, container, false)
    override fun provideRepository(): Repository = postListRepository()
    override fun viewModelClass() = BookmarkViewModel::class.java

    /**
     * Scoped to the activity, so ids set here are seen by any other observer of the same view
     * model.
     */
    private val authViewModel: AuthViewModel by activityViewModels(factoryProducer = ThirdFactoryLambda(this))
    /**
     * Posts in the order the current pager emitted them, so their indexes match the list on
     * screen.
     */
    private val loaded = ArrayList<Any>()
    /**
     * The running collection, kept so that show can cancel it before starting the next one.
     */
    private var loading: Job? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // indexOf gives -1 for a post not in loaded, which is coerced to 0. The detail screen gets
        // a copy of loaded, so later paging leaves its list unchanged.
        binding.postView.onItemClick = { post -> openScreen(PostDetailFragment.of(loaded.indexOf(post).coerceAtLeast(0), ArrayList(loaded), "")) }
        // Only a success result updates the ids, each turned into a string; loading and failure
        // results are ignored.
        viewModel.bookmarksLiveData.observe(viewLifecycleOwner) { result ->
            if (result is Resource.Success) authViewModel.bookmarks.value = ArrayList((result.value as List<*>).map { it.toString() })
        }
        // bookmarkIds is updated before show, so it always matches the list being displayed.
        authViewModel.bookmarks.observe(viewLifecycleOwner) { ids -> bookmarkIds = ids; show(ids) }
        authViewModel.refresh()
        val login = authViewModel.login.value
        viewModel.lang = language()
        // A guest gets an empty token.
        viewModel.token = login?.token.orEmpty()
        // Online, the server's list (an add of no posts answers it); offline, the ids kept from last time.
        if (login != null && NetworkManager(requireContext()).isConnectedToInternet)
            viewModel.addBookmark(ApiPaths.BOOKMARK_ADD + "?user_id=" + login.user_id, login.token, hashMapOf("post_ids" to ArrayList<Int>()))
        else authViewModel.bookmarks.value = if (login == null) ArrayList() else bookmarkIds
    }

    private fun show(ids: ArrayList<String>) {
        binding.tvEmpty.visibility = if (ids.isEmpty()) View.VISIBLE else View.GONE
        // Connectivity is read once per show call, so a connection change takes effect only with
        // the next id list.
        val online = NetworkManager(requireContext()).isConnectedToInternet
        val pager = Pager(PagingConfig(PageSource.PAGE_SIZE)) {
            // With no ids, every page is empty. Offline, pages after the first are empty, so only
            // page 1 is fetched from what is available.
            PageSource { page, size ->
                if (ids.isEmpty() || (page > 1 && !online)) emptyList()
                else PostsFetcher(viewModel.lang, viewModel.token, hashMapOf("include" to ids.joinToString(","), "page" to page, "per_page" to size), ids, ids)(viewModel.repository)
            }
        }
        // Screens at least 600dp wide get kind 0 and narrower ones kind 1: for example, 720dp
        // gives 0 and 411dp gives 1.
        val kind = if (resources.configuration.screenWidthDp >= 600) 0 else 1
        // Cancelling first stops two collections from clearing and filling the same loaded list.
        loading?.cancel()
        loading = viewLifecycleOwner.lifecycleScope.launch {
            // Each new PagingData clears loaded, and posts are appended as they are mapped, in
            // paging order.
            @Suppress("UNCHECKED_CAST")
            pager.flow.map { data -> loaded.clear(); data.map { post -> post.also { loaded.add(it) } } }
                .collect(BookmarkPagingCollector(this@TitleBarFragment, kind) as FlowCollector<PagingData<Any>>)
        }
    }
}
