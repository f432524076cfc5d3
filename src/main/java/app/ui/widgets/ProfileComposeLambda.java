/*
 * Supplies the profile fragment's Compose content by composing ProfileContent under the usual skip
 * check. Both id branches compose the same ProfileContent and differ only in the trace key and
 * label they record while a trace is running. When the low two bits of the changed flags are 2 and
 * the composer is skipping, skipToGroupEnd is called and nothing is composed.
 */
package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class ProfileComposeLambda implements Function2 {
    public final int id;
    public final ProfileFragment fragment;

    public ProfileComposeLambda(ProfileFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.id) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // Low bits 2 mean unchanged inputs, for example changed 6. Low bits 1, as in
                // changed 5, make ProfileContent run even when the composer could skip.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-508000899, changed, -1,
                                "app.demostore.android.ui.fragments.ProfileFragmentCompose.onViewCreated.<anonymous> (ProfileFragmentCompose.kt:178)");
                    }
                    this.fragment.ProfileContent(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            default:
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1980977242, changed, -1,
                                "app.demostore.android.ui.fragments.ProfileFragmentCompose.onViewCreated.<anonymous>.<anonymous>.<anonymous> (ProfileFragmentCompose.kt:192)");
                    }
                    this.fragment.ProfileContent(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
