/*
 * Holds what the confirmation sheet displays and how it may be closed, as plain fields with
 * getters and setters. BottomSheetCommonFragment reads them when it builds its dialog and view.
 */
package com.obvomex.baselibrary.bottomsheet;

/** What the confirmation sheet shows: title, description, the two buttons and how it may close. */
public class BottomSheetModel {
    /**
     * The four texts stay null until set.
     */
    private String dialogTitle;
    private String dialogDescription;
    private String positiveButtonText;
    private String negativeButtonText;
    /**
     * False by default, so the sheet has no close button unless one is asked for.
     */
    private boolean showCrossButton;
    /**
     * True by default: a touch outside the sheet cancels it unless this is turned off.
     */
    private boolean cancellableOnTouchOutside = true;

    public String getDialogTitle() { return dialogTitle; }
    public void setDialogTitle(String dialogTitle) { this.dialogTitle = dialogTitle; }
    public String getDialogDescription() { return dialogDescription; }
    public void setDialogDescription(String dialogDescription) { this.dialogDescription = dialogDescription; }
    public String getPositiveButtonText() { return positiveButtonText; }
    public void setPositiveButtonText(String positiveButtonText) { this.positiveButtonText = positiveButtonText; }
    public String getNegativeButtonText() { return negativeButtonText; }
    public void setNegativeButtonText(String negativeButtonText) { this.negativeButtonText = negativeButtonText; }
    public boolean getShowCrossButton() { return showCrossButton; }
    public void setShowCrossButton(boolean showCrossButton) { this.showCrossButton = showCrossButton; }
    public boolean getCancellableOnTouchOutside() { return cancellableOnTouchOutside; }
    public void setCancellableOnTouchOutside(boolean cancellable) { this.cancellableOnTouchOutside = cancellable; }
}
