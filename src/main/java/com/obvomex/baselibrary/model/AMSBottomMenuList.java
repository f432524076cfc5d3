/*
 * A plain data holder for one bar entry: its icon address and flags, its label and a default
 * marker, read and written through getters and setters.
 */
package com.obvomex.baselibrary.model;

/** One entry of the bottom bar (a tab, the "More" tab, or a tile of the More page). */
public class AMSBottomMenuList {
    private boolean flatIcon;
    private boolean blackIcon;
    private boolean iconBadget;
    private String imageUrl;
    private String textValue;
    /**
     * An int rather than a boolean, 0 until set, and exposed as getDefault and setDefault.
     */
    private int isDefault;

    public boolean getFlatIcon() { return flatIcon; }
    public void setFlatIcon(boolean flatIcon) { this.flatIcon = flatIcon; }
    public boolean getBlackIcon() { return blackIcon; }
    public void setBlackIcon(boolean blackIcon) { this.blackIcon = blackIcon; }
    public boolean getIconBadget() { return iconBadget; }
    public void setIconBadget(boolean iconBadget) { this.iconBadget = iconBadget; }
    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public String getTextValue() { return textValue; }
    public void setTextValue(String textValue) { this.textValue = textValue; }
    public int getDefault() { return isDefault; }
    public void setDefault(int isDefault) { this.isDefault = isDefault; }
}
