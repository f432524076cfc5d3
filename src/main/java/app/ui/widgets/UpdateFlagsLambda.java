package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

/**
 * Recompose callback for a MyOrdersFragment composable. It carries the caller's changed flags so
 * the composable can be re-run with the same arguments when its scope is invalidated.
 */
public final class UpdateFlagsLambda implements Function2 {
    public final MyOrdersFragment fragment;
    // Selects which composable is re-invoked on recomposition
    public final int variant;
    public final int changedFlags;

    public UpdateFlagsLambda(MyOrdersFragment myOrdersFragment, int i, int i2) {
        this.variant = i2;
        this.fragment = myOrdersFragment;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // Setting bit 0 forces this recomposition; updateChangedFlags then adjusts the
                // stored flags before they are passed back in.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.fragment.Content(composer, updateChangedFlags);
                return Unit.INSTANCE;
            default:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.fragment.FooterContent(composer, updateChangedFlags2);
                return Unit.INSTANCE;
        }
    }
}
