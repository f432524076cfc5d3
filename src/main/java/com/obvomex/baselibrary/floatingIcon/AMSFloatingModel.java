/*
 * Settings for AMSFloatingView. createFloatIcon paints viewBackgroundColor as an oval behind the
 * icon. When flatIcon is true it tints the icon with imageIconColor; when it is false it clears
 * any earlier tint.
 */
package com.obvomex.baselibrary.floatingIcon;

import com.obvomex.baselibrary.model.AMSColorItem;
import com.obvomex.baselibrary.model.AMSColorModel;

/** Look of a floating icon: image, background, icon tint, and whether the icon is flat (tinted). */
public class AMSFloatingModel {
    private String imageUrl;
    private AMSColorModel viewBackgroundColor;
    private AMSColorItem imageIconColor;
    /**
     * False by default, so the icon keeps its own colours.
     */
    private boolean flatIcon;

    public String getImageUrl() { return imageUrl; }
    public void setImageUrl(String imageUrl) { this.imageUrl = imageUrl; }
    public AMSColorModel getViewBackgroundColor() { return viewBackgroundColor; }
    public void setViewBackgroundColor(AMSColorModel color) { this.viewBackgroundColor = color; }
    public AMSColorItem getImageIconColor() { return imageIconColor; }
    public void setImageIconColor(AMSColorItem color) { this.imageIconColor = color; }
    public boolean getFlatIcon() { return flatIcon; }
    public void setFlatIcon(boolean flatIcon) { this.flatIcon = flatIcon; }
}
