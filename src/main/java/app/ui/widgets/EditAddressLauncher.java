/*
 * Opens an address form for editing and hands it to the RefreshRequest's openFragment. Variant 0
 * builds a BillingDetailsTheme fragment and any other value builds a
 * ShippingDetailsFragmentCompose. Both get the same argument bundle: three checkout flags copied
 * from the request, plus is_edit_address set to true.
 */
package app.ui.widgets;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class EditAddressLauncher implements Function0 {
    public final RefreshRequest request;
    // 0 opens the billing screen, anything else the shipping screen
    public final int variant;

    public EditAddressLauncher(RefreshRequest request, int variant) {
        this.variant = variant;
        this.request = request;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0: {
                Fragment fragment = new BillingDetailsTheme();
                Bundle bundle = new Bundle();
                RefreshRequest refreshRequest = this.request;
                // The three flags are read from the request when invoke runs, not when the
                // launcher is built, so later changes on the request are carried into the bundle.
                bundle.putBoolean("from_cart_screen", refreshRequest.fromCartScreen);
                bundle.putBoolean("update_profile_in_checkout", refreshRequest.updateProfileInCheckout);
                bundle.putBoolean("radio_default_selection", refreshRequest.radioDefaultSelection);
                // Always true on both paths, regardless of the request.
                bundle.putBoolean("is_edit_address", true);
                // Arguments are attached before openFragment receives the fragment, so they are
                // already in place when it is handed over.
                fragment.setArguments(bundle);
                refreshRequest.openFragment(fragment);
                return Unit.INSTANCE;
            }
            default: {
                Fragment fragment = new ShippingDetailsFragmentCompose();
                Bundle bundle = new Bundle();
                RefreshRequest refreshRequest = this.request;
                bundle.putBoolean("from_cart_screen", refreshRequest.fromCartScreen);
                bundle.putBoolean("update_profile_in_checkout", refreshRequest.updateProfileInCheckout);
                bundle.putBoolean("radio_default_selection", refreshRequest.radioDefaultSelection);
                bundle.putBoolean("is_edit_address", true);
                fragment.setArguments(bundle);
                refreshRequest.openFragment(fragment);
                return Unit.INSTANCE;
            }
        }
    }
}
