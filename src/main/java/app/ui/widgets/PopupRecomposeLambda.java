/*
 * Calls one of the bottom sheet's popup composables, chosen by variant: 0 the language-change
 * popup, 1 the content, 2 the notification popup, 3 the logout view, and any other value the
 * delete-account view. Each call passes the composer it receives and the flags captured at
 * construction, with the lowest bit set and then run through updateChangedFlags.
 */
package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class PopupRecomposeLambda implements Function2 {
    public final BottomSheetFragment sheet;
    // Selects which popup composable is re-invoked on recomposition
    public final int variant;
    /**
     * Stored once when the lambda is created and reused unchanged on every invocation.
     */
    public final int changedFlags;

    public PopupRecomposeLambda(BottomSheetFragment sheet, int changedFlags, int variant) {
        this.variant = variant;
        this.sheet = sheet;
        this.changedFlags = changedFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int variant = this.variant;
        // The first argument must be a Composer and the second an Integer, or the casts throw.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).intValue();
        switch (variant) {
            case 0:
                // Example: captured flags of 0 become 1 before updateChangedFlags is applied.
                int languageFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.sheet.displayLanguageChangePopup(composer, languageFlags);
                return Unit.INSTANCE;
            case 1:
                int contentFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.sheet.displayContent(composer, contentFlags);
                return Unit.INSTANCE;
            case 2:
                int notificationFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.sheet.displayNotificationPopup(composer, notificationFlags);
                return Unit.INSTANCE;
            case 3:
                int logoutFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.sheet.displayLogout(composer, logoutFlags);
                return Unit.INSTANCE;
            default:
                // The default branch covers 4 and any unlisted value, so an out-of-range variant
                // still shows the delete-account view.
                int deleteAccountFlags = RecomposeScopeImplKt.updateChangedFlags(this.changedFlags | 1);
                this.sheet.displayDeleteAccount(composer, deleteAccountFlags);
                return Unit.INSTANCE;
        }
    }
}
