/*
 * Receives each PagingData value from a flow and passes it to the postView of the fragment's
 * FragmentBookmarkBinding, which shows it as a grid or as a list depending on kind. The fragment's
 * binding must be of that type, or the cast throws.
 */
package app.ui.widgets;

import androidx.paging.PagingData;

import app.dorvezo.android.databinding.FragmentBookmarkBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;

public final class BookmarkPagingCollector implements FlowCollector {
    /**
     * Zero selects updateGridView; every other value, such as 1, selects updateListView.
     */
    public final int kind;
    public final TitleBarFragment fragment;

    public BookmarkPagingCollector(TitleBarFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object pagingData, Continuation continuation) {
        switch (this.kind) {
            case 0:
                Object updateGridView = ((FragmentBookmarkBinding) this.fragment.getBinding()).postView.updateGridView((PagingData) pagingData, continuation);
                // The suspension marker is passed back unchanged so the collecting coroutine
                // suspends until the update resumes it; otherwise emit completes with Unit.
                return updateGridView == CoroutineSingletons.COROUTINE_SUSPENDED ? updateGridView : Unit.INSTANCE;
            default:
                Object updateListView = ((FragmentBookmarkBinding) this.fragment.getBinding()).postView.updateListView((PagingData) pagingData, continuation);
                return updateListView == CoroutineSingletons.COROUTINE_SUSPENDED ? updateListView : Unit.INSTANCE;
        }
    }
}
