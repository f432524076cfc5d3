/*
 * Sets an ImageView's icon to a filled or an outline heart drawable when called with true, loading
 * the drawable through the home fragment's context. Variants 0, 2, 4 and 6 set ic_heart_full,
 * while 1, 3, 5 and every other value set ic_heart. A false flag leaves the image as it is.
 * Switching back therefore takes a call on a setter whose variant selects the other drawable.
 */
package app.ui.widgets;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.dorvezo.android.R;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class IconDrawableSetter implements Function1 {
    /**
     * The view whose drawable is replaced on each true call.
     */
    public final ImageView imageView;
    /**
     * Supplies the context used to resolve the drawable resource.
     */
    public final HomeFragment fragment;
    // Selects which drawable is shown when the flag is true
    public final int variant;

    public IconDrawableSetter(ImageView imageView, HomeFragment fragment, int variant) {
        this.variant = variant;
        this.imageView = imageView;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object showArg) {
        switch (this.variant) {
            case 0: {
                // Unboxing means a null argument throws NullPointerException and a non-Boolean
                // throws ClassCastException.
                boolean show = (Boolean) showArg;
                // False is a no-op: the view keeps whatever drawable it already had.
                if (show) {
                    ImageView imageView = this.imageView;
                    // requireContext throws IllegalStateException when the fragment is not
                    // attached to a context, so a true call after detachment fails instead of
                    // doing nothing.
                    Drawable drawable = ContextCompat.getDrawable(this.fragment.requireContext(), R.drawable.ic_heart_full);
                    // The drawable is looked up again on every true call rather than cached.
                    imageView.setImageDrawable(drawable);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                boolean show = (Boolean) showArg;
                if (show) {
                    ImageView imageView = this.imageView;
                    // Odd variants use the outline heart; the filled one appears only for 0, 2, 4
                    // and 6.
                    Drawable drawable = ContextCompat.getDrawable(this.fragment.requireContext(), R.drawable.ic_heart);
                    imageView.setImageDrawable(drawable);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                boolean show = (Boolean) showArg;
                if (show) {
                    ImageView imageView = this.imageView;
                    Drawable drawable = ContextCompat.getDrawable(this.fragment.requireContext(), R.drawable.ic_heart_full);
                    imageView.setImageDrawable(drawable);
                }
                return Unit.INSTANCE;
            }
            case 3: {
                boolean show = (Boolean) showArg;
                if (show) {
                    ImageView imageView = this.imageView;
                    Drawable drawable = ContextCompat.getDrawable(this.fragment.requireContext(), R.drawable.ic_heart);
                    imageView.setImageDrawable(drawable);
                }
                return Unit.INSTANCE;
            }
            case 4: {
                boolean show = (Boolean) showArg;
                if (show) {
                    ImageView imageView = this.imageView;
                    Drawable drawable = ContextCompat.getDrawable(this.fragment.requireContext(), R.drawable.ic_heart_full);
                    imageView.setImageDrawable(drawable);
                }
                return Unit.INSTANCE;
            }
            case 5: {
                boolean show = (Boolean) showArg;
                if (show) {
                    ImageView imageView = this.imageView;
                    Drawable drawable = ContextCompat.getDrawable(this.fragment.requireContext(), R.drawable.ic_heart);
                    imageView.setImageDrawable(drawable);
                }
                return Unit.INSTANCE;
            }
            case 6: {
                boolean show = (Boolean) showArg;
                if (show) {
                    ImageView imageView = this.imageView;
                    Drawable drawable = ContextCompat.getDrawable(this.fragment.requireContext(), R.drawable.ic_heart_full);
                    imageView.setImageDrawable(drawable);
                }
                return Unit.INSTANCE;
            }
            // The default branch catches 7 and every value outside 0 to 6, such as 8 or -1, and
            // shows the outline heart.
            default:
                boolean show = (Boolean) showArg;
                if (show) {
                    ImageView imageView = this.imageView;
                    Drawable drawable = ContextCompat.getDrawable(this.fragment.requireContext(), R.drawable.ic_heart);
                    imageView.setImageDrawable(drawable);
                }
                return Unit.INSTANCE;
        }
    }
}
