package app.ui.widgets

import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import androidx.paging.map
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * All posts, or the posts of the blog categories in "categories" (titled "category_title"): the
 * category screen without a custom-posts URL, shown as a list.
 */
class AllPostsFragment : CategoryFragment() {
    override fun startCollecting() {
        @Suppress("UNCHECKED_CAST")
        viewLifecycleOwner.lifecycleScope.launch {
            // loaded is cleared for each new PagingData and refilled as its items are mapped, so
            // it holds only posts of the current generation.
            viewModel.flow.map { data -> loaded.clear(); data.map { post -> post.also { loaded.add(it) } } }
                .collect(PagingDataCollector(this@AllPostsFragment, 1) as FlowCollector<PagingData<Any>>)
        }
    }
}
