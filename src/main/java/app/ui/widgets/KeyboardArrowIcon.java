/*
 * Draws a filled keyboard-arrow-down icon tinted with the shipping fragment's contentColor, as a
 * composable lambda that takes a Composer and change flags. When the low two bits of the flags
 * equal 2 and the composer reports skipping, it jumps to the group end and draws nothing. Trace
 * start and end calls bracket the draw only while a composition trace is in progress.
 */
package app.ui.widgets;

import app.dorvezo.android.shim.IconKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.KeyboardArrowDownKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class KeyboardArrowIcon implements Function2 {
    public final ShippingDetailsFragmentCompose fragment;

    public KeyboardArrowIcon(ShippingDetailsFragmentCompose fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Flags arrive boxed as a Number and are read as an int.
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-633969057, changed, -1, "app.sampleshop.android.ui.fragments.ShippingDetailsFragmentCompose.createUi.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShippingDetailsFragmentCompose.kt:532)");
            }
            // The icon has an empty content description. contentColor is read from the fragment
            // each time the lambda runs, not captured at construction.
            IconKt.Icon_ww6aTOc(KeyboardArrowDownKt.getKeyboardArrowDown(Icons.Filled.INSTANCE), "", null, this.fragment.contentColor, composer, 48, 4);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
