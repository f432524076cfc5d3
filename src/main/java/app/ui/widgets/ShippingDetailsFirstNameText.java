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
 * Composable text bound to valueState, styled with the review-screen font, medium weight and
 * holder.color.
 */
public final class ShippingDetailsFirstNameText implements Function2 {
    public final ShippingDetailsFragmentCompose holder;
    public final MutableState valueState;

    public ShippingDetailsFirstNameText(ShippingDetailsFragmentCompose shippingDetailsFragmentCompose, MutableState mutableState) {
        this.holder = shippingDetailsFragmentCompose;
        this.valueState = mutableState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        int intValue = ((Number) obj2).intValue();
        // Returns the earlier output when the change bits are 2 and the composer allows skipping.
        if ((intValue & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            // The key and label serve composition tracing only.
            ComposerKt.traceEventStart(-1161801694, intValue, -1, "app.dorvezo.android.ui.fragments.ShippingDetailsFragmentCompose.createUi.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (ShippingDetailsFragmentCompose.kt:289)");
        }
        // The state read subscribes this group, so a value change recomposes it.
        String str = (String) this.valueState.getValue();
        FontFamily reviewScreenFont = AMSFontUtils.INSTANCE.getReviewScreenFont();
        FontWeight.Companion companion = FontWeight.Companion;
        // Flags 196608 mark the font weight as static. Mask 130970 leaves unset parameters at
        // their defaults.
        TextKt.Text__4IGK_g(str, null, this.holder.color, 0L, null, companion.getMedium(), reviewScreenFont, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 196608, 0, 130970);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
            return Unit.INSTANCE;
        }
        return Unit.INSTANCE;
    }
}
