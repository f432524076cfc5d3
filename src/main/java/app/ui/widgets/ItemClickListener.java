package app.ui.widgets;

import android.view.View;
import android.widget.AdapterView;

import kotlin.jvm.functions.Function1;

/**
 * Passes the clicked item's string form to the callback; case 0 casts the callback to
 * ItemSelectedCallback first.
 */
public final class ItemClickListener implements AdapterView.OnItemClickListener {
    public final int caseIndex;
    public final Function1 callback;

    public ItemClickListener(Function1 function1, int i) {
        this.caseIndex = i;
        this.callback = function1;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public final void onItemClick(AdapterView adapterView, View view, int i, long j) {
        switch (this.caseIndex) {
            case 0:
                ((ItemSelectedCallback) this.callback).invoke(adapterView.getItemAtPosition(i).toString());
                break;
            default:
                this.callback.invoke(adapterView.getItemAtPosition(i).toString());
                break;
        }
    }
}
