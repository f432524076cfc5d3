package com.obvomex.baselibrary.bottomsheet;

/** The two answers of a confirmation sheet. */
public interface BottomSheetDualButtonListener {
    /**
     * Neither answer closes the sheet by itself; the implementation dismisses it if needed.
     */
    void onNegativeButtonClick();

    void onPositiveButtonClick();
}
