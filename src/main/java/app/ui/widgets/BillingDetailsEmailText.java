/*
 * Draws the billing email as read-only Compose text, and the composer calls this object as the
 * body of a composable. Each run reads the current string from the shared MutableState. That read
 * is registered with the composer, so a new value recomposes the text. The string is drawn in
 * medium weight, in the app's paragraph font and in the theme's text color.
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

public final class BillingDetailsEmailText implements Function2 {
    public final BillingDetailsTheme theme;
    public final MutableState valueState;

    public BillingDetailsEmailText(BillingDetailsTheme theme, MutableState valueState) {
        this.theme = theme;
        this.valueState = valueState;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // Skip the group when nothing changed and the composer allows skipping.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-780946392, changed, -1, "app.examplestore.android.ui.fragments.BillingDetailsFragmentCompose.displayUi.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BillingDetailsFragmentCompose.kt:293)");
            }
            // The cast assumes the state holds a String; any other value type throws
            // ClassCastException here.
            String text = (String) this.valueState.getValue();
            FontFamily currentParagraphFont = AMSFontUtils.INSTANCE.getCurrentParagraphFont();
            // When no paragraph font is set, the default family is used, so Text never receives a
            // null font.
            if (currentParagraphFont == null) {
                currentParagraphFont = FontFamily.Companion.getDefault();
            }
            FontWeight medium = FontWeight.Companion.getMedium();
            TextKt.Text__4IGK_g(text, null, this.theme.textColor, 0L, null, medium, currentParagraphFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 130970);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return Unit.INSTANCE;
    }
}
