/*
 * Composes a single medium-weight line of text from valueState for the shipping details screen,
 * using the review-screen font from AMSFontUtils. Reading valueState inside invoke ties the text
 * to that state, so a new value composes it again. The fragment reference is kept only for its
 * color field.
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

public final class ShippingDetailsCityText implements Function2 {
    public final ShippingDetailsFragmentCompose fragment;
    public final MutableState valueState;

    public ShippingDetailsCityText(ShippingDetailsFragmentCompose fragment, MutableState valueState) {
        this.fragment = fragment;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // When changed & 3 equals 2 and the composer is skipping, nothing is drawn and the state
        // is not read. For example, changed 2 skips, while changed 1 gives 1 and composes.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // Tracing brackets only the text call, and the matching end event is recorded below while
        // tracing is on.
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1575335698, changed, -1, "app.dorvezo.android.ui.fragments.ShippingDetailsFragmentCompose.createUi.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShippingDetailsFragmentCompose.kt:736)");
        }
        // The cast requires the state to hold a String.
        String text = (String) this.valueState.getValue();
        FontFamily reviewScreenFont = AMSFontUtils.INSTANCE.getReviewScreenFont();
        // The text colour comes from fragment.color at each composition. The mask 130970 marks the
        // unset parameters as defaults.
        TextKt.Text__4IGK_g(text, null, this.fragment.color, 0L, null, FontWeight.Companion.getMedium(), reviewScreenFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 130970);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
