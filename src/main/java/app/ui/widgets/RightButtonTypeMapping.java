package app.ui.widgets;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

/**
 * Maps RightButtonType ordinals to switch indexes. CART maps to 1 and all other types stay 0.
 */
public abstract class RightButtonTypeMapping {
    public static final int[] $SwitchMap$com$obvomex$baselibrary$titlebar$AMSTitleBar$RightButtonType;

    static {
        int[] is = new int[AMSTitleBar.RightButtonType.values().length];
        try {
            is[AMSTitleBar.RightButtonType.CART.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$obvomex$baselibrary$titlebar$AMSTitleBar$RightButtonType = is;
    }
}
