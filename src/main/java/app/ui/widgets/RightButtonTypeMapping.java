/*
 * Builds a table indexed by RightButtonType ordinal that holds 1 for CART and 0 for every other
 * type.
 */
package app.ui.widgets;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

public abstract class RightButtonTypeMapping {
    public static final int[] RIGHT_BUTTON_TYPE;

    static {
        int[] mapping = new int[AMSTitleBar.RightButtonType.values().length];
        try {
            mapping[AMSTitleBar.RightButtonType.CART.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        RIGHT_BUTTON_TYPE = mapping;
    }
}
