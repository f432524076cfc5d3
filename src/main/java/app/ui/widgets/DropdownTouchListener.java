package app.ui.widgets;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Cases 0 and 1 force focus and open the dropdown on any touch and consume it; the default case
 * leaves the touch to the view.
 */
public final class DropdownTouchListener implements View.OnTouchListener {
    public final int caseIndex;
    public final Object target;

    public DropdownTouchListener(Object target, int caseIndex) {
        this.caseIndex = caseIndex;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (this.caseIndex) {
            case 0: {
                AutoCompleteTextView textView = (AutoCompleteTextView) this.target;
                textView.requestFocus();
                textView.showDropDown();
                return true;
            }
            case 1: {
                AutoCompleteTextView textView = (AutoCompleteTextView) this.target;
                textView.requestFocus();
                textView.showDropDown();
                return true;
            }
            default: {
                return false;
            }
        }
    }
}
