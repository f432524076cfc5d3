package app.ui.widgets

import app.collectors.FragmentFlowCollector
import app.viewmodel.PagingViewModel

class ProfileFlowCollector(private val fragment: CustomPageListFragment) {
    // collects the view model's flow back into the fragment
    suspend fun collect() {
        // Throws ClassCastException if the fragment's view model is not a PagingViewModel.
        val pagingViewModel = fragment.viewModel as PagingViewModel
        // Suspends until the flow completes or the calling coroutine is cancelled.
        pagingViewModel.pagingFlow.collect(FragmentFlowCollector(fragment, 2))
    }
}
