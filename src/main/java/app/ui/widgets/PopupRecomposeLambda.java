package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

/**
 * Recompose callback that re-runs the selected popup composable of the bottom sheet with the
 * captured flags.
 */
public final class PopupRecomposeLambda implements Function2 {
    public final BottomSheetFragment sheet;
    // Selects which popup composable is re-invoked on recomposition
    public final int variant;
    public final int changedFlags;

    public PopupRecomposeLambda(BottomSheetFragment bottomSheetFragment, int i, int i2) {
        this.variant = i2;
        this.sheet = bottomSheetFragment;
        this.changedFlags = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.variant;
        Composer composer = (Composer) obj;
        ((Integer) obj2).intValue();
        switch (i) {
            case 0:
                // Bit 0 forces this recomposition. Every variant passes the flags on in the same
                // way.
                int updateChangedFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.sheet.displayLanguageChangePopup(composer, updateChangedFlags);
                return Unit.INSTANCE;
            case 1:
                int updateChangedFlags2 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.sheet.displayContent(composer, updateChangedFlags2);
                return Unit.INSTANCE;
            case 2:
                int updateChangedFlags3 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.sheet.displayNotificationPopup(composer, updateChangedFlags3);
                return Unit.INSTANCE;
            case 3:
                int updateChangedFlags4 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.sheet.displayLogout(composer, updateChangedFlags4);
                return Unit.INSTANCE;
            // Variants 4 and above all redraw the delete-account popup.
            default:
                int updateChangedFlags5 = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.sheet.displayDeleteAccount(composer, updateChangedFlags5);
                return Unit.INSTANCE;
        }
    }
}
