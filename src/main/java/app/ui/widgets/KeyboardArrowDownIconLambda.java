/*
 * Draws the filled keyboard-arrow-down icon with an empty content description, through one shared
 * instance. ShippingComposeSingletons.lambda11 wraps it under the same key that it traces with.
 */
package app.ui.widgets;

import app.dorvezo.android.shim.IconKt;
import androidx.compose.material.icons.Icons;
import androidx.compose.material.icons.filled.KeyboardArrowDownKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class KeyboardArrowDownIconLambda implements Function2 {
    public static final KeyboardArrowDownIconLambda instance = new KeyboardArrowDownIconLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When the low two bits of changed equal 2 and the composer is skipping, the icon is not
        // drawn again. For example, with changed 6, 6 & 3 = 2, so the group is skipped; with
        // changed 0 the icon is drawn.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1442449400, changed, -1, "app.dorvezo.android.ui.fragments.ComposableSingletons$ShippingDetailsFragmentComposeKt.lambda-11.<anonymous> (ShippingDetailsFragmentCompose.kt:817)");
        }
        IconKt.Icon_ww6aTOc(KeyboardArrowDownKt.getKeyboardArrowDown(Icons.Filled.INSTANCE), "", null, 0L, composer, 48, 12);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
