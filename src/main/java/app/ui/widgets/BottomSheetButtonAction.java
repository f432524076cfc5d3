/*
 * Bundles the click handling of a bottom sheet's buttons into one callable. The variant chosen at
 * construction decides what invoke does. Each variant dismisses the sheet, calls the sheet's
 * dual-button listener, or does both, and every path returns Unit. The listener is read from the
 * sheet's listener field when invoke runs, so the listener set at that moment is the one used. A
 * null listener turns the callback step into a no-op.
 */
package app.ui.widgets;

import com.obvomex.baselibrary.bottomsheet.BottomSheetDualButtonListener;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Variants 0, 3, 6, 7, 9, 10 and 12 dismiss and then fire the negative callback. Variants 11 and
 * 13 dismiss and then fire the positive callback. Variants 1, 5 and 8 fire the positive callback
 * without dismissing. Variants 2, 4 and any other value only dismiss.
 */
public final class BottomSheetButtonAction implements Function0 {
    /**
     * The sheet whose dismiss method and listener field are used on every invocation.
     */
    public final BottomSheetFragment sheet;
    // Selects whether the sheet is dismissed and which listener callback runs
    public final int variant;

    public BottomSheetButtonAction(BottomSheetFragment sheet, int variant) {
        this.variant = variant;
        this.sheet = sheet;
    }

    @Override
    public final Object invoke() {
        // Example: variant 1 calls onPositiveButtonClick and never calls dismiss, so the sheet is
        // still shown when this call returns.
        switch (this.variant) {
            case 0: {
                BottomSheetFragment sheet = this.sheet;
                // The sheet is dismissed before the listener is looked up and notified, and both
                // steps use the same local reference.
                sheet.dismiss();
                BottomSheetDualButtonListener listener = sheet.listener;
                // A null listener skips only the callback; the dismissal above has already run.
                if (listener != null) {
                    listener.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                // No dismiss on this path, so the sheet stays open after the positive callback.
                BottomSheetDualButtonListener listener = this.sheet.listener;
                if (listener != null) {
                    listener.onPositiveButtonClick();
                }
                return Unit.INSTANCE;
            }
            case 2:
                // Dismiss only; the listener is never consulted.
                this.sheet.dismiss();
                return Unit.INSTANCE;
            case 3: {
                BottomSheetFragment sheet = this.sheet;
                sheet.dismiss();
                BottomSheetDualButtonListener listener = sheet.listener;
                if (listener != null) {
                    listener.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            }
            case 4:
                this.sheet.dismiss();
                return Unit.INSTANCE;
            case 5: {
                BottomSheetDualButtonListener listener = this.sheet.listener;
                if (listener != null) {
                    listener.onPositiveButtonClick();
                }
                return Unit.INSTANCE;
            }
            case 6: {
                BottomSheetFragment sheet = this.sheet;
                sheet.dismiss();
                BottomSheetDualButtonListener listener = sheet.listener;
                if (listener != null) {
                    listener.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            }
            case 7: {
                BottomSheetFragment sheet = this.sheet;
                sheet.dismiss();
                BottomSheetDualButtonListener listener = sheet.listener;
                if (listener != null) {
                    listener.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            }
            case 8: {
                BottomSheetDualButtonListener listener = this.sheet.listener;
                if (listener != null) {
                    listener.onPositiveButtonClick();
                }
                return Unit.INSTANCE;
            }
            case 9: {
                BottomSheetFragment sheet = this.sheet;
                sheet.dismiss();
                BottomSheetDualButtonListener listener = sheet.listener;
                if (listener != null) {
                    listener.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            }
            case 10: {
                BottomSheetFragment sheet = this.sheet;
                sheet.dismiss();
                BottomSheetDualButtonListener listener = sheet.listener;
                if (listener != null) {
                    listener.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            }
            case 11: {
                BottomSheetFragment sheet = this.sheet;
                // Unlike variants 1, 5 and 8, this positive path closes the sheet before notifying
                // the listener.
                sheet.dismiss();
                BottomSheetDualButtonListener listener = sheet.listener;
                if (listener != null) {
                    listener.onPositiveButtonClick();
                }
                return Unit.INSTANCE;
            }
            case 12: {
                BottomSheetFragment sheet = this.sheet;
                sheet.dismiss();
                BottomSheetDualButtonListener listener = sheet.listener;
                if (listener != null) {
                    listener.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            }
            case 13:
                BottomSheetFragment sheet = this.sheet;
                sheet.dismiss();
                BottomSheetDualButtonListener listener = sheet.listener;
                if (listener != null) {
                    listener.onPositiveButtonClick();
                }
                return Unit.INSTANCE;
            default:
                // Any value not listed above, including negative ones, falls back to a plain
                // dismiss without a callback.
                this.sheet.dismiss();
                return Unit.INSTANCE;
        }
    }
}
