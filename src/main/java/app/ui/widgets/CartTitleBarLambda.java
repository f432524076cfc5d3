/*
 * Rebuilds the cart screen's title bar right buttons each time it is invoked, ignoring its
 * argument.
 */
package app.ui.widgets;

import app.dorvezo.android.databinding.FragmentCartBinding;

import config.AppConfig;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import kotlin.Unit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

public final class CartTitleBarLambda implements Function1 {
    public final boolean hideProfileIcon;
    public final CartFragment fragment;

    public CartTitleBarLambda(CartFragment fragment, boolean hideProfileIcon) {
        this.fragment = fragment;
        this.hideProfileIcon = hideProfileIcon;
    }

    @Override
    public final Object invoke(Object ignored) {
        AMSTitleBar titleBar = ((FragmentCartBinding) this.fragment.getBinding()).amsTitleBar;

        // WISH, added when the global wish flag is on, always comes before PROFILE_ICON, which is
        // added unless hidden; with both off, an empty list is passed to setRightButton.
        ArrayList rightButtons = new ArrayList();
        if (AppConfig.wishEnabled) {
            rightButtons.add(AMSTitleBar.RightButtonType.WISH);
        }
        if (!this.hideProfileIcon) {
            rightButtons.add(AMSTitleBar.RightButtonType.PROFILE_ICON);
        }

        titleBar.setRightButton(rightButtons);
        return Unit.INSTANCE;
    }
}
