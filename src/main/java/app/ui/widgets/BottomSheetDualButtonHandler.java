/*
 * Handles the two buttons of a cart bottom sheet. The negative button only dismisses the sheet.
 * The positive button dismisses it, removes the cart item at the captured index and updates the
 * empty state when the cart list is null or empty. It then publishes the captured item count to
 * the cart view model.
 */
package app.ui.widgets;

import com.obvomex.baselibrary.bottomsheet.BottomSheetCommonFragment;
import com.obvomex.baselibrary.bottomsheet.BottomSheetDualButtonListener;

import java.util.Collection;

public final class BottomSheetDualButtonHandler implements BottomSheetDualButtonListener {
    public final BottomSheetCommonFragment dialog;
    public final int index;
    /**
     * This count is captured when the handler is built and is published as-is; it is not
     * recomputed after the removal.
     */
    public final long itemCount;
    public final CartFragment fragment;

    public BottomSheetDualButtonHandler(BottomSheetCommonFragment dialog, CartFragment fragment, int index, long itemCount) {
        this.dialog = dialog;
        this.fragment = fragment;
        this.index = index;
        this.itemCount = itemCount;
    }

    @Override
    public final void onNegativeButtonClick() {
        this.dialog.dismiss();
    }

    @Override
    public final void onPositiveButtonClick() {
        this.dialog.dismiss();
        this.fragment.removeCartItem(this.index);
        Collection cartItems = this.fragment.cartItems;
        // The check runs after the removal, so removing the only item (index 0 of a one-item list)
        // leaves an empty list and calls updateEmptyState(false).
        if (cartItems == null || cartItems.isEmpty()) {
            this.fragment.updateEmptyState(false);
        }
        this.fragment.getCartViewModel().itemCount.setValue(Long.valueOf(this.itemCount));
    }
}
