/*
 * Passes each ViewPager2 page selection on to the owner, along with the newly selected position.
 */
package app.ui.widgets;

import androidx.viewpager2.widget.ViewPager2;

public final class PageChangeForwarder extends ViewPager2.OnPageChangeCallback {
    public final PagerOwner owner;

    public PageChangeForwarder(PagerOwner owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageSelected(int position) {
        super.onPageSelected(position);
        PagerOwner owner = this.owner;
        // Hands the owner its own pageState, read at the moment of selection.
        owner.updatePage(position, owner.pageState);
    }
}
