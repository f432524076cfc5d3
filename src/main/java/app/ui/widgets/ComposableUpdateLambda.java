package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.base.ui.BaseBindingFragment;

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
    public ComposableUpdateLambda(BaseBindingFragment baseBindingFragment, int i, int i2) {
        this.caseIndex = i2;
        this.target = baseBindingFragment;
        this.changedFlags = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p0, Object p1) {
        int i = this.caseIndex;
        // The incoming changed value is ignored; the flags stored at capture time are used
        // instead.
        Composer composer = (Composer) p0;
        ((Integer) p1).intValue();
        // Re-invokes the screen's composable with the forced-recompose bit set.
        switch (i) {
            case 1:
                ((HomeFragment) this.target).homeContent(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
            default:
                ((ScreenViewModel) this.target).screenContent(composer, RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1));
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
