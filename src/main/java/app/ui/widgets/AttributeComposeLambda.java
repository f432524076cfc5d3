/*
 * Replays one of two item composables on the product details fragment, chosen by id, with the
 * captured item and changed flags. Id 0 casts the item to Value and passes it to AttributeItem.
 * Any other id casts it to Attribute and passes it to ValueItem. An item of the wrong type for its
 * id fails with ClassCastException at invoke time, not at construction.
 */
package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.dorvezo.android.network.models.asyncDashboard.Attribute;
import app.dorvezo.android.network.models.asyncDashboard.Value;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

public final class AttributeComposeLambda implements Function2 {
    public final int id;
    public final ProductDetailsFragment fragment;
    // A Value for id 0, an Attribute otherwise
    public final Object item;
    /**
     * These are the changed flags from the first call; on every replay the low bit is set and the
     * result is run through updateChangedFlags.
     */
    public final int changed;

    public AttributeComposeLambda(ProductDetailsFragment fragment, Object item, int changed, int id) {
        this.id = id;
        this.fragment = fragment;
        this.item = item;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int id = this.id;
        Composer composer = (Composer) composerArg;
        switch (id) {
            case 0:
                this.fragment.AttributeItem((Value) this.item, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            default:
                this.fragment.ValueItem((Attribute) this.item, composer, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
        }
    }
}
