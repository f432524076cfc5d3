package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

/**
 * Works like the non-indexed recompose callback, but it also captures the list index so the same
 * row is redrawn.
 */
public final class IndexedUpdateFlagsLambda implements Function2 {
    public final MyOrdersFragment fragment;
    // Selects which composable is re-invoked on recomposition
    public final int variant;
    public final int index;
    public final int changedFlags;

    public IndexedUpdateFlagsLambda(MyOrdersFragment myOrdersFragment, int i, int i2, int i3) {
        this.variant = i3;
        this.fragment = myOrdersFragment;
        this.index = i;
        this.changedFlags = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // Bit 0 is set to force the recomposition. The index is passed unchanged, so the
                // redrawn row matches the one that was invalidated.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.fragment.ListItem(this.index, composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.fragment.ListItemDetails(this.index, composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
