/*
 * Runs one of three deferred actions on the product details fragment, chosen by id. Id 0 and any
 * unlisted id animate the view pager back to its first page. Id 1 marks the details view model as
 * loading. Id 2 smooth-scrolls the nested scroll view toward the reviews section.
 */
package app.ui.widgets;

import app.dorvezo.android.databinding.FragmentProductDetailsBinding;

import app.base.ui.BaseBindingFragment;

public final class ProductDetailsRunnable implements Runnable {
    public final int id;
    public final ProductDetailsFragment fragment;

    public ProductDetailsRunnable(ProductDetailsFragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                ((FragmentProductDetailsBinding) this.fragment.getBinding()).viewPager.setCurrentItem(0, true);
                return;
            case 1:
                this.fragment.getDetailsViewModel().isLoading.setValue(true);
                return;
            case 2: {
                // Scroll so the reviews section is centered, never above the top
                BaseBindingFragment baseFragment = this.fragment;
                int top = ((FragmentProductDetailsBinding) baseFragment.getBinding()).llReviews.getTop();
                int height = ((FragmentProductDetailsBinding) baseFragment.getBinding()).llReviews.getHeight();
                int offset = top - ((FragmentProductDetailsBinding) baseFragment.getBinding()).nestedScrollView.getHeight() / 2;
                // Example: reviews top 1200, height 400 and scroll view height 1000 give offset
                // 700 and scrollY 900; top 100 and height 200 give offset -400 and scrollY -300,
                // which is clamped to 0.
                int scrollY = height / 2 + offset;
                ((FragmentProductDetailsBinding) baseFragment.getBinding()).nestedScrollView.smoothScrollTo(0, scrollY < 0 ? 0 : scrollY);
                return;
            }
            default:
                ((FragmentProductDetailsBinding) this.fragment.getBinding()).viewPager.setCurrentItem(0, true);
                return;
        }
    }
}
