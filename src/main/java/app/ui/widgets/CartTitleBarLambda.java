package app.ui.widgets;

import app.dorvezo.android.databinding.FragmentCartBinding;

import config.AppConfig;

import com.obvomex.baselibrary.titlebar.AMSTitleBar;

import kotlin.Unit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Rebuilds the cart title bar's right buttons each time it is invoked; the argument is ignored.
 */
public final class CartTitleBarLambda implements Function1 {
    public final boolean hideProfileIcon;
    public final CartFragment fragment;

    public CartTitleBarLambda(CartFragment cartFragment, boolean z) {
        this.fragment = cartFragment;
        this.hideProfileIcon = z;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        AMSTitleBar aMSTitleBar = ((FragmentCartBinding) this.fragment.getBinding()).amsTitleBar;

        ArrayList arrayList = new ArrayList();
        // Order matters: wish is added before the profile icon, and an empty list is passed when
        // both are off.
        if (AppConfig.wishEnabled) {
            arrayList.add(AMSTitleBar.RightButtonType.WISH);
        }
        if (!this.hideProfileIcon) {
            arrayList.add(AMSTitleBar.RightButtonType.PROFILE_ICON);
        }

        aMSTitleBar.setRightButton(arrayList);
        return Unit.INSTANCE;
    }
}
