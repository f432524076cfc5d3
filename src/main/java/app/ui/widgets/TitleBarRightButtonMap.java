/*
 * Builds, once at class load, a lookup from each title-bar right button type's ordinal to a switch
 * case number.
 */
package app.ui.widgets;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public abstract class TitleBarRightButtonMap {
    public static final int[] RIGHT_BUTTON_TYPE;

    // Maps each right button type's ordinal to its switch case index.
    static {
        // The array is sized to every constant, so types that are not mapped keep 0. For example,
        // CART maps to 1, WISH maps to 2, and any other type maps to 0.
        int[] mapping = new int[AMSTitleBar.RightButtonType.values().length];
        try {
            mapping[AMSTitleBar.RightButtonType.CART.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[AMSTitleBar.RightButtonType.WISH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        RIGHT_BUTTON_TYPE = mapping;
    }
}
