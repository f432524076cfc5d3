/*
 * Copies the layout's current height onto the compose view as its minimum height when run. Every
 * id branch does exactly the same thing, so the id does not change the result.
 */
package app.ui.widgets;

import android.widget.RelativeLayout;

import com.obvomex.baselibrary.composeview.AmsComposeView;

public final class MinHeightSyncRunnable implements Runnable {
    public final int id;
    public final RelativeLayout layout;
    public final AmsComposeView view;

    public MinHeightSyncRunnable(AmsComposeView view, RelativeLayout layout, int id) {
        this.id = id;
        this.view = view;
        this.layout = layout;
    }

    @Override
    public final void run() {
        switch (this.id) {
            case 0:
                // getHeight reads the laid-out size at the moment the runnable executes. If the
                // layout has not been laid out yet it returns 0, and the minimum height becomes 0.
                this.view.setMinimumHeight(this.layout.getHeight());
                return;
            case 1:
                this.view.setMinimumHeight(this.layout.getHeight());
                return;
            case 2:
                this.view.setMinimumHeight(this.layout.getHeight());
                return;
            case 3:
                this.view.setMinimumHeight(this.layout.getHeight());
                return;
            case 4:
                this.view.setMinimumHeight(this.layout.getHeight());
                return;
            case 5:
                this.view.setMinimumHeight(this.layout.getHeight());
                return;
            case 6:
                this.view.setMinimumHeight(this.layout.getHeight());
                return;
            default:
                this.view.setMinimumHeight(this.layout.getHeight());
                return;
        }
    }
}
