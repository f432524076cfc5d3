/*
 * Emits textState's string as medium-weight text tinted with the shipping fragment's contentColor
 * and set in the review-screen font. When the change flags' low two bits equal 2 and the composer
 * reports skipping, it skips to the group end and emits nothing. Trace start and end calls run
 * only while a composition trace is active.
 */
package app.ui.widgets;

import app.dorvezo.android.shim.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontWeight;

import com.obvomex.baselibrary.utils.AMSFontUtils;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ShippingValueText implements Function2 {
    public final ShippingDetailsFragmentCompose fragment;
    public final MutableState textState;

    public ShippingValueText(ShippingDetailsFragmentCompose fragment, MutableState textState) {
        this.fragment = fragment;
        this.textState = textState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The change flags are unboxed from a Number before they are tested.
        int changed = ((Number) changedArg).intValue();
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-53102395, changed, -1, "app.sampleshop.android.ui.fragments.ShippingDetailsFragmentCompose.createUi.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShippingDetailsFragmentCompose.kt:450)");
            }
            // textState is read fresh on every run and must hold a String. contentColor comes from
            // the fragment at the same moment, not from construction time.
            TextKt.Text__4IGK_g((String) this.textState.getValue(), null, this.fragment.contentColor, 0, null, FontWeight.Companion.getMedium(), AMSFontUtils.INSTANCE.getReviewScreenFont(), 0, null, null, 0, 0, false, 0, 0, null, null, composer, 196608, 0, 130970);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        return Unit.INSTANCE;
    }
}
