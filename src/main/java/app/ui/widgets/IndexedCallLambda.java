/*
 * Calls openItem on the post detail fragment with the captured index plus one, the captured item
 * list and the two category names.
 */
package app.ui.widgets;

import kotlin.Unit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

public final class IndexedCallLambda implements Function0 {
    public final String categoryName;
    public final int index;
    public final ArrayList items;
    public final String subCategoryName;
    public final PostDetailFragment fragment;

    public IndexedCallLambda(PostDetailFragment fragment, int index, ArrayList items, String categoryName, String subCategoryName) {
        this.fragment = fragment;
        this.index = index;
        this.items = items;
        this.categoryName = categoryName;
        this.subCategoryName = subCategoryName;
    }

    @Override
    public final Object invoke() {
        // The index is shifted by one before the call, so a lambda built with index 2 passes 3.
        this.fragment.openItem(this.index + 1, this.items, this.categoryName, this.subCategoryName);
        return Unit.INSTANCE;
    }
}
