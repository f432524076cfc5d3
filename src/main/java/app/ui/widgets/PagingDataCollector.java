/*
 * Collects PagingData from a flow and passes each emission to the category fragment's post view,
 * which shows it as a grid for variant 0 or as a list for any other value. The update call may
 * suspend. When it does, emit returns the suspension marker so the coroutine resumes later;
 * otherwise emit returns Unit.
 */
package app.ui.widgets;

import androidx.paging.PagingData;

import app.dorvezo.android.databinding.FragmentCustomPostComposeListBinding;

import kotlin.Unit;

import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.FlowCollector;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

public final class PagingDataCollector implements FlowCollector {
    // 0 feeds the grid view, anything else the list view
    public final int variant;
    public final CategoryFragment fragment;

    public PagingDataCollector(CategoryFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object pagingData, Continuation continuation) {
        switch (this.variant) {
            case 0:
                // The binding is fetched on every emission, so it has to be available for as long
                // as the flow is being collected.
                Object updateGridView = ((FragmentCustomPostComposeListBinding) this.fragment.getBinding()).postView.updateGridView((PagingData) pagingData, continuation);
                // Returning the marker unchanged, instead of Unit, is what lets the collector
                // suspend until updateGridView completes.
                if (updateGridView == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return updateGridView;
                }
                return Unit.INSTANCE;
            default:
                // Same pattern as the grid path, routed to updateListView.
                Object updateListView = ((FragmentCustomPostComposeListBinding) this.fragment.getBinding()).postView.updateListView((PagingData) pagingData, continuation);
                if (updateListView == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
                    return updateListView;
                }
                return Unit.INSTANCE;
        }
    }
}
