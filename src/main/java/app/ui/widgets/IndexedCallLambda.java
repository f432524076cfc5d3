package app.ui.widgets;

import kotlin.Unit;

import java.util.ArrayList;

import kotlin.jvm.functions.Function0;

/**
 * Opens the item after the captured index, so index 2 opens position 3.
 */
public final class IndexedCallLambda implements Function0 {
    public final String categoryName;
    public final int index;
    public final ArrayList items;
    public final String subCategoryName;
    public final PostDetailFragment fragment;

    public IndexedCallLambda(PostDetailFragment postDetailFragment, int i, ArrayList arrayList, String str, String str2) {
        this.fragment = postDetailFragment;
        this.index = i;
        this.items = arrayList;
        this.categoryName = str;
        this.subCategoryName = str2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // No bounds check is made against items.size().
        this.fragment.openItem(this.index + 1, this.items, this.categoryName, this.subCategoryName);
        return Unit.INSTANCE;
    }
}
