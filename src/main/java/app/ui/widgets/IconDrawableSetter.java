package app.ui.widgets;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

/**
 * Sets a drawable on the image view when the flag is true. Even-numbered variants use one resource
 * and odd-numbered variants use the other.
 */
public final class IconDrawableSetter implements Function1 {
    public final ImageView imageView;
    public final HomeFragment fragment;
    // Selects which drawable is shown when the flag is true
    public final int variant;

    public IconDrawableSetter(ImageView imageView, HomeFragment homeFragment, int i) {
        this.variant = i;
        this.imageView = imageView;
        this.fragment = homeFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.variant) {
            case 0:
                // Unboxing throws NullPointerException if the value is null.
                boolean check_wishlist = (Boolean) obj;
                // A false flag leaves the current drawable as it is. Resetting the icon, if
                // needed, has to be done elsewhere.
                if (check_wishlist) {
                    ImageView imageView = this.imageView;
                    // requireContext throws if the fragment is not attached. This callback must
                    // only run while the fragment is attached.
                    Drawable drawable = ContextCompat.getDrawable(this.fragment.requireContext(), 2131231015);
                    imageView.setImageDrawable(drawable);
                }
                return Unit.INSTANCE;
            case 1:
                boolean check_wishlist2 = (Boolean) obj;
                if (check_wishlist2) {
                    ImageView imageView2 = this.imageView;
                    // This is the other drawable resource. It is used by variants 1, 3 and 5 and
                    // by the default case.
                    Drawable drawable2 = ContextCompat.getDrawable(this.fragment.requireContext(), 2131231012);
                    imageView2.setImageDrawable(drawable2);
                }
                return Unit.INSTANCE;
            case 2:
                boolean check_wishlist3 = (Boolean) obj;
                if (check_wishlist3) {
                    ImageView imageView3 = this.imageView;
                    Drawable drawable3 = ContextCompat.getDrawable(this.fragment.requireContext(), 2131231015);
                    imageView3.setImageDrawable(drawable3);
                }
                return Unit.INSTANCE;
            case 3:
                boolean check_wishlist4 = (Boolean) obj;
                if (check_wishlist4) {
                    ImageView imageView4 = this.imageView;
                    Drawable drawable4 = ContextCompat.getDrawable(this.fragment.requireContext(), 2131231012);
                    imageView4.setImageDrawable(drawable4);
                }
                return Unit.INSTANCE;
            case 4:
                boolean check_wishlist5 = (Boolean) obj;
                if (check_wishlist5) {
                    ImageView imageView5 = this.imageView;
                    Drawable drawable5 = ContextCompat.getDrawable(this.fragment.requireContext(), 2131231015);
                    imageView5.setImageDrawable(drawable5);
                }
                return Unit.INSTANCE;
            case 5:
                boolean check_wishlist6 = (Boolean) obj;
                if (check_wishlist6) {
                    ImageView imageView6 = this.imageView;
                    Drawable drawable6 = ContextCompat.getDrawable(this.fragment.requireContext(), 2131231012);
                    imageView6.setImageDrawable(drawable6);
                }
                return Unit.INSTANCE;
            case 6:
                boolean check_wishlist7 = (Boolean) obj;
                if (check_wishlist7) {
                    ImageView imageView7 = this.imageView;
                    Drawable drawable7 = ContextCompat.getDrawable(this.fragment.requireContext(), 2131231015);
                    imageView7.setImageDrawable(drawable7);
                }
                return Unit.INSTANCE;
            default:
                boolean check_wishlist8 = (Boolean) obj;
                if (check_wishlist8) {
                    ImageView imageView8 = this.imageView;
                    Drawable drawable8 = ContextCompat.getDrawable(this.fragment.requireContext(), 2131231012);
                    imageView8.setImageDrawable(drawable8);
                }
                return Unit.INSTANCE;
        }
    }
}
