package app.ui.widgets;

import app.dorvezo.android.shim.TextKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.text.font.FontFamily;
import androidx.compose.ui.text.font.FontWeight;

import com.obvomex.baselibrary.utils.AMSFontUtils;

import kotlin.jvm.functions.Function2;

/**
 * Renders the current value of valueState as medium-weight text in the theme's text color.
 */
public final class BillingDetailsFirstNameText implements Function2 {
    public final BillingDetailsTheme theme;
    public final MutableState valueState;

    public BillingDetailsFirstNameText(BillingDetailsTheme billingDetailsTheme, MutableState mutableState) {
        this.theme = billingDetailsTheme;
        this.valueState = mutableState;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        Composer composer = (Composer) p0;
        int changed = ((Number) p1).intValue();
        // Skip the group when nothing changed and the composer allows skipping.
        if ((changed & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-28487504, changed, -1, "app.examplestore.android.ui.fragments.BillingDetailsFragmentCompose.displayUi.<anonymous>.<anonymous>.<anonymous>.<anonymous> (BillingDetailsFragmentCompose.kt:197)");
            }
            String str = (String) this.valueState.getValue();
            FontFamily currentParagraphFont = AMSFontUtils.INSTANCE.getCurrentParagraphFont();
            // Falls back to the platform default family when no paragraph font has been set.
            if (currentParagraphFont == null) {
                currentParagraphFont = FontFamily.Companion.getDefault();
            }
            FontFamily fontFamily = currentParagraphFont;
            FontWeight medium = FontWeight.Companion.getMedium();
            // Passes only the text, color, weight and font family; every other style parameter
            // keeps its default.
            TextKt.Text__4IGK_g(str, null, this.theme.textColor, 0L, null, medium, fontFamily, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 130970);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        return kotlin.Unit.INSTANCE;
    }
}
