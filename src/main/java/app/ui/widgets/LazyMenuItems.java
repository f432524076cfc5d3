package app.ui.widgets;

import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/** Row content of the reviews screen's stars breakdown: the bar of item index (its share of all reviews). */
public final class LazyMenuItems implements Function4 {
    public final List items;
    public final ComposeSection section;

    public LazyMenuItems(List items, ComposeSection section) {
        this.items = items;
        this.section = section;
    }

    @Override
    public final Object invoke(Object scope, Object index, Object composer, Object changed) {
        int i = ((Number) index).intValue();
        // The total is summed again for every row that is composed.
        int total = 0;
        for (Object count : this.items) {
            total += ((Number) count).intValue();
        }
        // A zero total gives every bar a zero share. Dividing would give NaN here, because the
        // float division doesn't throw. Example: counts 3 and 1 give index 0 a share of 0.75.
        float share = total == 0 ? 0f : ((Number) this.items.get(i)).floatValue() / total;
        this.section.SectionItem(i, share, 4, (Composer) composer, 0);
        return Unit.INSTANCE;
    }
}
