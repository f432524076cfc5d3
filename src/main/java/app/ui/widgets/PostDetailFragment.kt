/*
 * Shows one item in one of two ways: the companion's of() presets a list and index so it is shown
 * from memory, and otherwise load() fetches it from the arguments. load chooses pageId first, then
 * custom_api, then postId, and show fills the text, the next button and the bookmark button. Only
 * plain posts get the bookmark button. The shared bookmarkIds list is refreshed from the server
 * (syncBookmarks) and replaced by the answer of each add or remove (toggleBookmark), then pushed
 * to the activity-scoped AuthViewModel. A bookmark tapped while logged out is kept in pendingLogin
 * and finished by resumeAfterLogin when the screen comes back after login.
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.dorvezo.android.R
import app.dorvezo.android.databinding.FragmentPostDetailBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiPaths
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.postsData.PostsDataItem
import app.dorvezo.android.network.safeApiCall
import app.repository.AddBookmarkCall
import app.repository.AddBookmarkRequest
import app.repository.ContentRepository
import app.repository.DetailsRepository
import app.repository.PageDetailsCall
import app.repository.PostDetailsCall
import app.repository.RemoveBookmarkCall
import app.viewmodel.AuthViewModel
import app.viewmodel.DetailsViewModel
import com.google.gson.Gson
import com.google.gson.JsonElement
import core.Repository
import kotlinx.coroutines.launch

/**
 * One post ("postId"), CMS page ("pageId", optional "pageTitle") or custom-API item ("custom_api",
 * "rest_base", "id"); a post can be bookmarked, and one opened from a list has a "next" button.
 */
class PostDetailFragment : BaseBindingFragment<DetailsViewModel, FragmentPostDetailBinding, DetailsRepository>() {
    override fun provideApplication(): Application = requireActivity().application
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentPostDetailBinding.inflate(inflater, container, false)
    override fun provideRepository(): Repository = DetailsRepository(catalogApi())
    override fun viewModelClass() = DetailsViewModel::class.java

    /**
     * Activity-scoped, so the bookmark list written here is seen by other screens of the same
     * activity.
     */
    val authViewModel: AuthViewModel by activityViewModels()
    /**
     * items, index and categoryName are preset by of() or changed by openItem; an empty items
     * means the item came from load().
     */
    private var items: ArrayList<*> = ArrayList<Any>()
    private var index = 0
    private var categoryName = ""
    private var postId: String? = null
    /**
     * Non-null only while a login started by the bookmark button is outstanding.
     */
    private var pendingLogin: ((Boolean) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        registerBack(2)
        binding.btnBookmark.setOnClickListener { onBookmarkClick() }
        // The lambda reads index, items and categoryName when tapped, so after openItem moves on,
        // the button starts from the new position.
        binding.btnNext.setOnClickListener { IndexedCallLambda(this, index, items, categoryName, "").invoke() }
        // A list-backed instance is shown without any network call.
        if (items.isEmpty()) load() else openItem(index, items, categoryName, "")
    }

    override fun onResume() {
        super.onResume()
        resumeAfterLogin()
    }

    // Pages pushed on top hide this one; it is shown again when they close.
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) resumeAfterLogin()
    }

    /** Back from a login started here: refresh the shared login state, then finish the bookmark. */
    private fun resumeAfterLogin() {
        // If the user came back still logged out, pendingLogin stays set and is tried again on the
        // next resume or unhide.
        val callback = pendingLogin ?: return
        if (loginData() != null) {
            pendingLogin = null
            // The stored callback is run through BooleanCallbackLambda with 1 or 0 for the post's
            // current bookmark state.
            BooleanCallbackLambda(this, callback, if (isBookmarked()) 1 else 0).invoke(true)
        }
    }

    /** Shows item [index] of [items] (the list this post was opened from); past the end nothing happens. */
    fun openItem(index: Int, items: ArrayList<*>, categoryName: String, subCategoryName: String) {
        // Example: with 3 items, index 3 returns without changing anything, so the current post
        // stays on screen.
        if (index >= items.size) return
        this.index = index
        this.items = items
        this.categoryName = categoryName
        // The list must hold PostsDataItem objects, or this cast throws.
        show(items[index] as PostsDataItem)
    }

    private fun load() = viewLifecycleOwner.lifecycleScope.launch {
        val args = requireArguments()
        val content = ContentRepository(catalogApi())
        binding.progressBar.visibility = View.VISIBLE
        val result = safeApiCall {
            val pageId = args.getString("pageId")
            when {
                // The page call's result is turned into a JSON tree and must be an array, whose
                // first element is the page.
                pageId != null -> Gson().toJsonTree(PageDetailsCall(content, ApiPaths.PAGE_DETAILS, pageId, args.getString("pageTitle").orEmpty())()).asJsonArray[0]
                // Custom items are fetched from the custom-posts URL plus rest_base, filtered by
                // include=id, and the first element of the answer is taken.
                args.getBoolean("custom_api") -> content.apiInterface.getCustomPosts(
                    ApiData.getInstance().getDefaultData(requireContext()).api_version_info?.api_ams_wc_get_custom_posts?.apiUrl + "/" + args.getString("rest_base"),
                    content.createHeaders(), hashMapOf("include" to args.getString("id").orEmpty())).asJsonArray[0]
                else -> PostDetailsCall(content, ApiPaths.POST_DETAILS + args.getString("postId"), hashMapOf("_embed" to true))() as JsonElement
            }
        }
        binding.progressBar.visibility = View.GONE
        // The JSON result is mapped to PostsDataItem by Gson; on failure only the title changes to
        // the error text, and the rest of the screen stays empty.
        if (result is Resource.Success) show(Gson().fromJson(result.value, PostsDataItem::class.java)) else binding.tvTitle.setText(R.string.catalog_load_error)
        // Bookmarks are fetched only for a logged-in user viewing a post, because show makes the
        // button visible only for posts.
        if (loginData() != null && binding.btnBookmark.visibility == View.VISIBLE) syncBookmarks()
    }

    private fun show(post: PostsDataItem) {
        // Recorded for isBookmarked and toggleBookmark, which act on the post currently shown.
        postId = post.id.toString()
        binding.tvTitle.text = Html.fromHtml(post.title?.rendered.orEmpty(), Html.FROM_HTML_MODE_COMPACT)
        binding.tvContent.text = Html.fromHtml(post.content?.rendered.orEmpty(), Html.FROM_HTML_MODE_COMPACT)
        // Example: at index 2 of 3 items the button is hidden; an item loaded from the arguments
        // has no list, so the button is always hidden.
        binding.btnNext.visibility = if (index + 1 < items.size) View.VISIBLE else View.GONE
        // Without arguments both checks treat the item as a post, so instances from of(), which
        // only set "fromPost", get the bookmark button.
        val isPost = arguments?.getString("pageId") == null && arguments?.getBoolean("custom_api") != true
        binding.btnBookmark.visibility = if (isPost) View.VISIBLE else View.GONE
        showBookmark()
    }

    /**
     * The ids are kept as strings so they compare with postId.
     */
    private fun isBookmarked() = postId in bookmarkIds

    private fun saveBookmarks(ids: List<*>) {
        // Each returned id is converted to a string, and the answer replaces the whole local list.
        bookmarkIds = ArrayList(ids.map { it.toString() })
        authViewModel.bookmarks.value = bookmarkIds
    }

    private fun showBookmark() = binding.btnBookmark.setText(if (isBookmarked()) R.string.catalog_remove_bookmark else R.string.catalog_bookmark)

    private fun onBookmarkClick() {
        if (loginData() != null) return toggleBookmark()
        // Bookmarks belong to an account: sign in first, then bookmark (onResume).
        pendingLogin = { loggedIn -> if (loggedIn) viewLifecycleOwner.lifecycleScope.launch { syncBookmarks(); toggleBookmark() } }
        openScreen(LoadRequest())
    }

    /** Fetches the user's bookmark ids (an add of no posts answers the whole list). */
    private suspend fun syncBookmarks() {
        val login = loginData() ?: return
        // The add request carries an empty post_ids list.
        val body = hashMapOf<String, Any>("post_ids" to ArrayList<Int>())
        val result = safeApiCall { AddBookmarkRequest(ApiPaths.BOOKMARK_ADD + "?user_id=" + login.user_id, login.token, body)(postListRepository()) }
        // On failure the local list is kept, and the label is refreshed from it anyway.
        if (result is Resource.Success) saveBookmarks(result.value)
        showBookmark()
    }

    private fun toggleBookmark() {
        val login = loginData() ?: return
        // Nothing happens before an item has been shown.
        val id = postId ?: return
        viewLifecycleOwner.lifecycleScope.launch {
            val repository = postListRepository()
            val body = hashMapOf<String, Any>("post_ids" to arrayListOf(id))
            val result = safeApiCall {
                // Removes when the post is already bookmarked and adds otherwise; either answer
                // replaces the local list.
                if (isBookmarked()) RemoveBookmarkCall(login.user_id, login.token, body)(repository)
                else AddBookmarkCall(repository, ApiPaths.BOOKMARK_ADD + "?user_id=" + login.user_id, login.token, body)()
            }
            if (result is Resource.Success) saveBookmarks(result.value)
            else Toast.makeText(requireContext(), R.string.catalog_load_error, Toast.LENGTH_SHORT).show()
            showBookmark()
        }
    }

    companion object {
        /** The detail screen of item [index] of a loaded post list. */
        fun of(index: Int, items: ArrayList<*>, categoryName: String) = PostDetailFragment().also {
            // These fields are set directly rather than through arguments, so onViewCreated calls
            // openItem instead of load.
            it.index = index
            it.items = items
            it.categoryName = categoryName
            it.arguments = Bundle().apply { putBoolean("fromPost", true) }
        }
    }
}
