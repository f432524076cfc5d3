/*
 * Provides one composable slot of the shipping details screen. invoke reads valueState during
 * composition, so setting that state to a new value makes this text compose again. The fragment is
 * held only so its color field can be read on each run, and the review-screen font is fetched from
 * AMSFontUtils on every run instead of being cached.
 */
package app.ui.widgets;

import app.dorvezo.android.shim.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

import com.obvomex.baselibrary.utils.AMSFontUtils;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Composable text bound to valueState, drawn in medium weight with the review-screen font and
 * fragment.color.
 */
public final class ShippingDetailsAddressText implements Function2 {
    public final ShippingDetailsFragmentCompose fragment;
    public final MutableState valueState;

    public ShippingDetailsAddressText(ShippingDetailsFragmentCompose fragment, MutableState valueState) {
        this.fragment = fragment;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // On the skip path, for example with changed 6 (6 & 3 = 2) and a skipping composer, the
        // group is skipped and valueState is not read. With changed 0 the text is always composed.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1538909270, changed, -1, "app.dorvezo.android.ui.fragments.ShippingDetailsFragmentCompose.createUi.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShippingDetailsFragmentCompose.kt:383)");
        }
        // The state has to hold a String, or this cast throws ClassCastException.
        String text = (String) this.valueState.getValue();
        FontFamily reviewScreenFont = AMSFontUtils.INSTANCE.getReviewScreenFont();
        TextKt.Text__4IGK_g(text, null, this.fragment.color, 0L, null, FontWeight.Companion.getMedium(), reviewScreenFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 130970);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
