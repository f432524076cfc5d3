/*
 * Reacts to a checkout text field gaining focus. It hands the fragment a FocusRunnable, built from
 * the field and the callback, to show its date picker, and then tints the layout's end icon.
 * Losing focus does nothing.
 */
package app.ui.widgets;

import android.graphics.drawable.Drawable;
import android.view.View;

import app.dorvezo.android.shim.ColorKt;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import kotlin.jvm.functions.Function1;

public final class EndIconFocusListener implements View.OnFocusChangeListener {
    public final Function1 callback;
    public final TextInputEditText inputEditText;
    public final TextInputLayout inputLayout;
    public final CheckoutFieldEditorFragment fragment;

    public EndIconFocusListener(CheckoutFieldEditorFragment fragment, TextInputLayout inputLayout, TextInputEditText inputEditText, Function1 callback) {
        this.fragment = fragment;
        this.inputLayout = inputLayout;
        this.inputEditText = inputEditText;
        this.callback = callback;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            // The runnable is created fresh on each focus gain, bound to this field and callback
            // with case 0.
            FocusRunnable focusRunnable = new FocusRunnable(this.inputEditText, this.callback, 0);
            CheckoutFieldEditorFragment fragment = this.fragment;
            fragment.showDatePicker(focusRunnable);
            Drawable endIconDrawable = this.inputLayout.getEndIconDrawable();
            // A layout without an end icon returns null, and then the tint step is skipped.
            if (endIconDrawable != null) {
                // The fragment's Compose color is converted to an ARGB int because
                // Drawable.setTint takes a packed int.
                endIconDrawable.setTint(ColorKt.toArgb_8_81llA(fragment.secondaryColor));
            }
        }
    }
}
