/*
 * A stateless Compose body shared through one static instance. It skips the group when the
 * composer allows and nothing changed; otherwise it draws WebViewFooter.
 */
package app.ui.widgets;

import androidx.compose.runtime.Composer;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Body of ComposableSingletons.footerLambda: keeps the web page clear of the navigation bar. */
public final class FooterLambda implements Function2 {
    public static final FooterLambda instance = new FooterLambda();

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Composer composer = (Composer) composerArg;
        // The footer is skipped only when the changed flags' low bits equal 2 and the composer is
        // skipping.
        if ((((Integer) changedArg).intValue() & 3) == 2 && composer.getSkipping()) {
            composer.skipToGroupEnd();
        } else {
            WebViewFragmentKt.WebViewFooter(composer, 0);
        }
        return Unit.INSTANCE;
    }
}
