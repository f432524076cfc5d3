/*
 * Forwards a visibility flag to a wrapped callback. When the flag is true, it also asks the home
 * fragment's cart manager to refresh, passing the tag HomeFragment. Both variants behave
 * identically.
 */
package app.ui.widgets;

import app.viewmodel.CartManager;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class HomeTabSelectionListener implements Function1 {
    /**
     * Receives every flag, true or false, before any refresh is started.
     */
    public final Function1 callback;
    public final HomeFragment fragment;
    public final int variant;

    public HomeTabSelectionListener(Function1 callback, HomeFragment fragment, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object visible) {
        switch (this.variant) {
            case 0: {
                // The argument must be a Boolean: any other type throws ClassCastException, and
                // null throws NullPointerException on unboxing.
                boolean isVisible = ((Boolean) visible).booleanValue();
                // The callback runs first, and the cart refresh follows only for true.
                this.callback.invoke(Boolean.valueOf(isVisible));
                if (isVisible) {
                    ((CartManager) this.fragment.cartManager.getValue()).refresh("HomeFragment");
                }
                return Unit.INSTANCE;
            }
            default: {
                boolean isVisible = ((Boolean) visible).booleanValue();
                this.callback.invoke(Boolean.valueOf(isVisible));
                if (isVisible) {
                    ((CartManager) this.fragment.cartManager.getValue()).refresh("HomeFragment");
                }
                return Unit.INSTANCE;
            }
        }
    }
}
