/*
 * Draws the web view's header line in Compose. The one shared instance receives a Composer and
 * change flags, then either skips the group or calls WebViewHeader.
 */
package app.ui.widgets;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Body of ComposableSingletons.headerLambda: the web view's header line. Not the view model
 * app.viewmodel.WebviewViewModel.
 */
public final class WebviewViewModel implements Function2 {
    public static final WebviewViewModel instance = new WebviewViewModel();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // Skips only when the low two flag bits are 2 and the composer allows skipping.
        if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            WebViewFragmentKt.WebViewHeader(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
