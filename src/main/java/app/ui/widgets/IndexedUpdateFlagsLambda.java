/*
 * Calls one of two composables on the orders fragment for a fixed list position: variant 0 calls
 * ListItem and any other value calls ListItemDetails. Each call passes the stored index, the
 * composer it receives, and the flags captured at construction with their lowest bit set and then
 * run through updateChangedFlags.
 */
package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class IndexedUpdateFlagsLambda implements Function2 {
    public final MyOrdersFragment fragment;
    // Selects which composable is re-invoked on recomposition
    public final int variant;
    /**
     * The list position passed unchanged to whichever composable the variant selects.
     */
    public final int index;
    /**
     * Captured once at construction and reused on every invocation.
     */
    public final int changedFlags;

    public IndexedUpdateFlagsLambda(MyOrdersFragment fragment, int index, int changedFlags, int variant) {
        this.variant = variant;
        this.fragment = fragment;
        this.index = index;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        // The first argument must be a Composer and the second an Integer, or the casts throw.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (variant) {
            case 0:
                // Example: captured flags of 4 become 5 after the OR, and that value is then
                // processed by updateChangedFlags.
                int itemFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.fragment.ListItem(this.index, composer, itemFlags);
                return Unit.INSTANCE;
            default:
                int detailsFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.fragment.ListItemDetails(this.index, composer, detailsFlags);
                return Unit.INSTANCE;
        }
    }
}
