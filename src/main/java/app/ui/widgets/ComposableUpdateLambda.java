package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.base.ui.BaseBindingFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Restart lambda that calls a screen's composable again; caseIndex picks the target type, and any
 * value other than 1 is cast to ScreenViewModel.
 */
public final class ComposableUpdateLambda implements Function2 {
    public final int caseIndex;
    public final BaseBindingFragment target;
    public final int changedFlags;

    /**
     * The constructor's second argument is the flags and the third is the case, which is the
     * reverse of the field order.
     */
    public ComposableUpdateLambda(BaseBindingFragment target, int changedFlags, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int caseIndex = this.caseIndex;
        // The incoming changed value is ignored; the flags stored at capture time are used
        // instead.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        // Re-invokes the screen's composable with the forced-recompose bit set.
        switch (caseIndex) {
            case 1:
                ((HomeFragment) this.target).homeContent(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            default:
                ((ScreenViewModel) this.target).screenContent(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        return Unit.INSTANCE;
    }
}
