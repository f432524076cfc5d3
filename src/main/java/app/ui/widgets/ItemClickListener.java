/*
 * Forwards a tapped adapter item's text, taken through toString, to the stored callback.
 */
package app.ui.widgets;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.functions.Function1;

public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int caseIndex;
    public final Function1 callback;

    public ItemClickListener(Function1 callback, int caseIndex) {
        this.caseIndex = caseIndex;
        this.callback = callback;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // Case 0 casts the callback to ItemSelectedCallback; every other case calls it as a plain
        // Function1.
        switch (this.caseIndex) {
            case 0:
                ((ItemSelectedCallback) this.callback).invoke(parent.getItemAtPosition(position).toString());
                break;
            default:
                this.callback.invoke(parent.getItemAtPosition(position).toString());
                break;
        }
    }
}
