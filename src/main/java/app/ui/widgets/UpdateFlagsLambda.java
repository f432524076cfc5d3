/*
 * Calls the orders fragment's Content composable for variant 0 and FooterContent for any other
 * value. Each call passes the composer it receives and the captured flags with their lowest bit
 * set and then processed by updateChangedFlags.
 */
package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class UpdateFlagsLambda implements Function2 {
    public final MyOrdersFragment fragment;
    // Selects which composable is re-invoked on recomposition
    public final int variant;
    /**
     * Captured at construction and reused unchanged on every invocation.
     */
    public final int changedFlags;

    public UpdateFlagsLambda(MyOrdersFragment fragment, int changedFlags, int variant) {
        this.variant = variant;
        this.fragment = fragment;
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
                // Example: captured flags of 6 become 7 after the OR, before updateChangedFlags.
                int contentFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.fragment.Content(composer, contentFlags);
                return Unit.INSTANCE;
            default:
                int footerFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.fragment.FooterContent(composer, footerFlags);
                return Unit.INSTANCE;
        }
    }
}
