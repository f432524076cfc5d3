package app.collectors

import androidx.paging.PagingData
import app.dorvezo.android.databinding.FragmentCustomPageListBinding
import app.ui.widgets.CustomPageListFragment
import kotlinx.coroutines.flow.FlowCollector

/** Hands each page of a paging flow to the fragment's page list. */
class FragmentFlowCollector(private val fragment: CustomPageListFragment, val kind: Int) : FlowCollector<PagingData<Any>> {
    /**
     * Only a fragment whose binding is a FragmentCustomPageListBinding works here; any other
     * binding throws ClassCastException. kind is not read.
     */
    override suspend fun emit(value: PagingData<Any>) {
        (fragment.binding as FragmentCustomPageListBinding).amsPageListView.updateListView(value)
    }
}
