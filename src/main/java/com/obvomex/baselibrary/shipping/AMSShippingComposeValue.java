/*
 * Holds the look of the continue button that AMSShippingListView draws under its shipping-method
 * list: a fill colour, a label and a label colour, as plain getters and setters.
 */
package com.obvomex.baselibrary.shipping;

import com.obvomex.baselibrary.model.AMSColorItem;

/** Look of the shipping-method list: button colour (ARGB), button text and text colour. */
public class AMSShippingComposeValue {
    private int buttonColor = 0xFF000000;
    /**
     * Empty by default, which AMSShippingListView replaces with its ams_continue string.
     */
    private String buttonText = "";
    /**
     * No default: while null, AMSColorUtils.argb gives AMSShippingListView a white label.
     */
    private AMSColorItem textColor;

    public int getButtonColor() { return buttonColor; }
    public void setButtonColor(int buttonColor) { this.buttonColor = buttonColor; }
    public String getButtonText() { return buttonText; }
    public void setButtonText(String buttonText) { this.buttonText = buttonText; }
    public AMSColorItem getTextColor() { return textColor; }
    public void setTextColor(AMSColorItem textColor) { this.textColor = textColor; }
}
