package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.dorvezo.android.databinding.FragmentCustomPostComposeListBinding
import app.repository.PostListRepository
import app.viewmodel.FlowState
import core.Repository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Posts of one category or taxonomy term: the custom-posts URL in "url", or the blog category ids in
 * "categories" (AllPostsFragment), paged into the post list view.
 */
open class CategoryFragment : BaseBindingFragment<FlowState, FragmentCustomPostComposeListBinding, PostListRepository>() {
    override fun provideApplication(): Application = requireActivity().application
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentCustomPostComposeListBinding.inflate(inflater, container, false)
    override fun provideRepository(): Repository = postListRepository()
    override fun viewModelClass() = FlowState::class.java

    fun flowState(): Any? = viewModel

    /** The posts of the pages loaded so far, in list order (AllPostsFragment records them). */
    protected val loaded = ArrayList<Any>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments act as empty ones: no url, no categories and no title.
        val args = arguments ?: Bundle()
        viewModel.url = args.getString("url")
        // The query holds "categories" only when that argument is given; otherwise it is empty.
        viewModel.query = HashMap<String, Any>().apply { args.getString("categories")?.let { put("categories", it) } }
        viewModel.lang = language()
        // Signed-out users get an empty token, not null.
        viewModel.token = loginData()?.token.orEmpty()
        // A tapped post opens with the posts loaded so far, so its "next" button walks on through them.
        binding.postView.onItemClick = { post ->
            openScreen(PostDetailFragment.of(loaded.indexOf(post).coerceAtLeast(0), ArrayList(loaded.ifEmpty { listOf(post) }), args.getString("category_title").orEmpty()))
        }
        registerBack(6)
        // Collecting starts last, once url, query, lang and token are set, so the first page
        // request uses them.
        startCollecting()
    }

    /** Feeds the post grid; AllPostsFragment shows its posts as a list instead. */
    protected open fun startCollecting() {
        // The cast gives the FlowCollectTask object the block type launch takes. Collecting stops
        // when the view is destroyed.
        @Suppress("UNCHECKED_CAST")
        viewLifecycleOwner.lifecycleScope.launch(block = FlowCollectTask(this, null) as suspend CoroutineScope.() -> Unit)
    }
}
