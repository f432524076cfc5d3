package app.ui.widgets;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;

/**
 * Cases 0 and 1 force focus and open the dropdown on any touch and consume it; the default case
 * handles ACTION_UP only.
 */
public final class DropdownTouchListener implements View.OnTouchListener {
    public final int caseIndex;
    public final Object target;

    public DropdownTouchListener(Object obj, int i) {
        this.caseIndex = i;
        this.target = obj;
    }

    @Override // android.view.View.OnTouchListener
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
                com.google.android.material.textfield.j_2 delegate = (com.google.android.material.textfield.j_2) this.target;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A negative value means the clock reading went backwards, so that case is
                    // treated like a stale touch.
                    long elapsed = SystemClock.uptimeMillis() - delegate.o;
                    // Clear the flag unless the previous touch was within 300 ms.
                    if (elapsed < 0L || elapsed > 300L) {
                        delegate.m = false;
                    }
                    delegate.u();
                    // m is set after u() runs and the timestamp is refreshed, so the next tap is
                    // measured from this one.
                    delegate.m = true;
                    delegate.o = SystemClock.uptimeMillis();
                }
                // Returns false so the view still gets its normal touch handling.
                return false;
            }
        }
    }
}
