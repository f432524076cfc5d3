/*
 * Collects PagingData emissions and passes each one to the amsMyApp view in the MyAppsFragment
 * binding, as a grid when kind is 0 and as a list otherwise.
 */
package app.ui.widgets;

import androidx.paging.PagingData;

import app.dorvezo.android.databinding.FragmentMyAppsBinding;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;

import kotlinx.coroutines.flow.FlowCollector;

public final class MyAppsPagingCollector implements FlowCollector {
    /**
     * Fixed at construction; any non-zero value, for example 2, takes the list path.
     */
    public final int kind;
    public final MyAppsFragment fragment;

    public MyAppsPagingCollector(MyAppsFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object emit(Object pagingData, Continuation continuation) {
        switch (this.kind) {
            case 0:
                Object updateGridView = ((FragmentMyAppsBinding) this.fragment.getBinding()).amsMyApp.updateGridView((PagingData) pagingData, continuation);
                // Returning the suspension marker unchanged lets the collector suspend until the
                // grid update finishes; otherwise Unit signals that the emit is complete.
                return updateGridView == CoroutineSingletons.COROUTINE_SUSPENDED ? updateGridView : Unit.INSTANCE;
            default:
                Object updateListView = ((FragmentMyAppsBinding) this.fragment.getBinding()).amsMyApp.updateListView((PagingData) pagingData, continuation);
                return updateListView == CoroutineSingletons.COROUTINE_SUSPENDED ? updateListView : Unit.INSTANCE;
        }
    }
}
