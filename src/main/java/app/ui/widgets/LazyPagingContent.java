package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.paging.compose.LazyPagingItems;

import com.google.gson.JsonElement;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

/** Row content of the reviews screen's paged reviews: review index (reading it lets the next page load). */
public final class LazyPagingContent implements Function4 {
    public final ComposeSection section;
    public final LazyPagingItems items;

    public LazyPagingContent(ComposeSection section, LazyPagingItems items) {
        this.section = section;
        this.items = items;
    }

    @Override
    public final Object invoke(Object scope, Object index, Object composer, Object changed) {
        // get, not peek, marks this index as reached. That is what lets scrolling near the end
        // start the next page load.
        this.section.ReviewRow((JsonElement) this.items.get(((Number) index).intValue()), (Composer) composer, 0);
        return Unit.INSTANCE;
    }
}
