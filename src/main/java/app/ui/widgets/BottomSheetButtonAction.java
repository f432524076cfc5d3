package app.ui.widgets;

import com.obvomex.baselibrary.bottomsheet.BottomSheetDualButtonListener;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

/**
 * Button handlers for the bottom sheet. Depending on the variant, a handler dismisses the sheet,
 * notifies the listener, or does both.
 */
public final class BottomSheetButtonAction implements Function0 {
    public final BottomSheetFragment sheet;
    // Selects whether the sheet is dismissed and which listener callback runs
    public final int variant;

    public BottomSheetButtonAction(BottomSheetFragment bottomSheetFragment, int i) {
        this.variant = i;
        this.sheet = bottomSheetFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                BottomSheetFragment bottomSheetFragment = this.sheet;
                // The sheet is dismissed before the listener runs, so the listener sees the sheet
                // already closing. Reversing this order would let the callback act while the sheet
                // is still shown.
                bottomSheetFragment.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener = bottomSheetFragment.listener;
                // The listener is optional. When it is null the sheet only closes.
                if (bottomSheetDualButtonListener != null) {
                    bottomSheetDualButtonListener.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            // The positive action here leaves the sheet open, so the listener must dismiss it if
            // it should close.
            case 1:
                BottomSheetDualButtonListener bottomSheetDualButtonListener2 = this.sheet.listener;
                if (bottomSheetDualButtonListener2 != null) {
                    bottomSheetDualButtonListener2.onPositiveButtonClick();
                }
                return Unit.INSTANCE;
            case 2:
                // This case only closes the sheet and sends no listener callback.
                this.sheet.dismiss();
                return Unit.INSTANCE;
            case 3:
                BottomSheetFragment bottomSheetFragment2 = this.sheet;
                bottomSheetFragment2.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener3 = bottomSheetFragment2.listener;
                if (bottomSheetDualButtonListener3 != null) {
                    bottomSheetDualButtonListener3.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            case 4:
                this.sheet.dismiss();
                return Unit.INSTANCE;
            case 5:
                // Positive callback without dismissal, like variant 1. Variant 8 does the same.
                BottomSheetDualButtonListener bottomSheetDualButtonListener4 = this.sheet.listener;
                if (bottomSheetDualButtonListener4 != null) {
                    bottomSheetDualButtonListener4.onPositiveButtonClick();
                }
                return Unit.INSTANCE;
            case 6:
                BottomSheetFragment bottomSheetFragment3 = this.sheet;
                bottomSheetFragment3.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener5 = bottomSheetFragment3.listener;
                if (bottomSheetDualButtonListener5 != null) {
                    bottomSheetDualButtonListener5.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            case 7:
                BottomSheetFragment bottomSheetFragment4 = this.sheet;
                bottomSheetFragment4.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener6 = bottomSheetFragment4.listener;
                if (bottomSheetDualButtonListener6 != null) {
                    bottomSheetDualButtonListener6.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            case 8:
                BottomSheetDualButtonListener bottomSheetDualButtonListener7 = this.sheet.listener;
                if (bottomSheetDualButtonListener7 != null) {
                    bottomSheetDualButtonListener7.onPositiveButtonClick();
                }
                return Unit.INSTANCE;
            case 9:
                BottomSheetFragment bottomSheetFragment5 = this.sheet;
                bottomSheetFragment5.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener8 = bottomSheetFragment5.listener;
                if (bottomSheetDualButtonListener8 != null) {
                    bottomSheetDualButtonListener8.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            case 10:
                BottomSheetFragment bottomSheetFragment6 = this.sheet;
                bottomSheetFragment6.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener9 = bottomSheetFragment6.listener;
                if (bottomSheetDualButtonListener9 != null) {
                    bottomSheetDualButtonListener9.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            // In variants 11 and 13 the sheet is dismissed first and then the positive callback
            // runs.
            case 11:
                BottomSheetFragment bottomSheetFragment7 = this.sheet;
                bottomSheetFragment7.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener10 = bottomSheetFragment7.listener;
                if (bottomSheetDualButtonListener10 != null) {
                    bottomSheetDualButtonListener10.onPositiveButtonClick();
                }
                return Unit.INSTANCE;
            case 12:
                BottomSheetFragment bottomSheetFragment8 = this.sheet;
                bottomSheetFragment8.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener11 = bottomSheetFragment8.listener;
                if (bottomSheetDualButtonListener11 != null) {
                    bottomSheetDualButtonListener11.onNegativeButtonClick();
                }
                return Unit.INSTANCE;
            case 13:
                BottomSheetFragment bottomSheetFragment9 = this.sheet;
                bottomSheetFragment9.dismiss();
                BottomSheetDualButtonListener bottomSheetDualButtonListener12 = bottomSheetFragment9.listener;
                if (bottomSheetDualButtonListener12 != null) {
                    bottomSheetDualButtonListener12.onPositiveButtonClick();
                }
                return Unit.INSTANCE;
            // Any unlisted variant just closes the sheet.
            default:
                this.sheet.dismiss();
                return Unit.INSTANCE;
        }
    }
}
