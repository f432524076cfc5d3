/*
 * Builds, once at class load, a table indexed by right button type ordinal: SEARCH gives case 1,
 * CART gives case 2, and all other types give 0.
 */
package app.ui.widgets;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Maps title bar right button types to switch case indices.
 */
public abstract class TitleBarButtonSwitch {
    public static final int[] RIGHT_BUTTON_TYPE;

    static {
        int[] map = new int[AMSTitleBar.RightButtonType.values().length];
        try {
            map[AMSTitleBar.RightButtonType.SEARCH.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[AMSTitleBar.RightButtonType.CART.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        RIGHT_BUTTON_TYPE = map;
    }
}
