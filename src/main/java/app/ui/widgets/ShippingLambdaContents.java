/*
 * Shows one fixed form text through Compose. Each shared instance stores a position into TEXTS.
 * When the Compose runtime calls invoke with a Composer and change flags, it either skips the
 * group or looks the string up with stringResource. It then hands the string to the Text call,
 * passing null or zero for the other arguments.
 */
package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.res.StringResources_androidKt;

import app.dorvezo.android.R;
import app.dorvezo.android.shim.TextKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * The fixed texts of the shipping address form (field labels and the save button), one content
 * lambda each, cached by ShippingComposeSingletons.
 */
public final class ShippingLambdaContents implements Function2 {
    /**
     * Order matters: the instance built with index i shows entry i, so content1 (index 0) shows
     * checkout_first_name and content11 (index 10) shows checkout_save. An index outside 0..10
     * throws ArrayIndexOutOfBoundsException, but only when invoke runs.
     */
    private static final int[] TEXTS = {R.string.checkout_first_name, R.string.checkout_last_name, R.string.checkout_company,
            R.string.checkout_address, R.string.checkout_address_2, R.string.checkout_city, R.string.checkout_postcode,
            R.string.checkout_phone, R.string.checkout_country, R.string.checkout_state, R.string.checkout_save};
    /**
     * One shared instance for each of the eleven table entries.
     */
    public static final ShippingLambdaContents content1 = new ShippingLambdaContents(0);
    public static final ShippingLambdaContents content2 = new ShippingLambdaContents(1);
    public static final ShippingLambdaContents content3 = new ShippingLambdaContents(2);
    public static final ShippingLambdaContents content4 = new ShippingLambdaContents(3);
    public static final ShippingLambdaContents content5 = new ShippingLambdaContents(4);
    public static final ShippingLambdaContents content6 = new ShippingLambdaContents(5);
    public static final ShippingLambdaContents content7 = new ShippingLambdaContents(6);
    public static final ShippingLambdaContents content8 = new ShippingLambdaContents(7);
    public static final ShippingLambdaContents content9 = new ShippingLambdaContents(8);
    public static final ShippingLambdaContents content10 = new ShippingLambdaContents(9);
    public static final ShippingLambdaContents content11 = new ShippingLambdaContents(10);

    /**
     * Not checked when the object is built; only invoke reads the table with it.
     */
    public final int index;

    public ShippingLambdaContents(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        int changed = ((Number) changedArg).intValue();
        // The group is skipped only when the low two bits of the flags are 2 and the composer
        // allows skipping. For example, changed = 6 gives 6 & 3 = 2. Values such as 0 or 1 always
        // draw the text.
        if ((changed & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        // The lookup goes through the composer, so the string follows the resources of the current
        // composition.
        String text = StringResources_androidKt.stringResource(TEXTS[this.index], composer, 0);
        TextKt.Text__4IGK_g(text, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, 0, 0, 131070);
        return Unit.INSTANCE;
    }
}
