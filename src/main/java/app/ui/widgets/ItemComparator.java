package app.ui.widgets;

import app.dorvezo.android.network.models.asyncDashboard.DashboardDataItem;
import app.dorvezo.android.network.models.commonModel.Title;
import app.dorvezo.android.network.models.defaultData.SocialMenu;
import app.dorvezo.android.network.models.pagesData.PagesDataItem;

import com.obvomex.baselibrary.posts.AMSValueList;

import java.util.Comparator;

import kotlin.text.StringsKt;

import kotlin.comparisons.ComparisonsKt;

/**
 * Comparator with several modes. Each variant casts both items to one fixed type, so it must only
 * be used on lists of that type, or a ClassCastException is thrown.
 */
public final class ItemComparator implements Comparator {
    // Selects which item type and sort key are compared
    public final int variant;

    public ItemComparator(int i) {
        this.variant = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                // Items whose title is null are compared with a null key. How nulls are ordered is
                // decided by compareValues.
                Title title = ((PagesDataItem) obj).getTitle();
                String str = null;
                String rendered = title != null ? title.getRendered() : null;
                Title title2 = ((PagesDataItem) obj2).getTitle();
                if (title2 != null) {
                    str = title2.getRendered();
                }
                return ComparisonsKt.compareValues(rendered, str);
            case 1:
                // Position is parsed as an integer, so "10" sorts after "2". A missing or
                // non-numeric position sorts last.
                Integer p1 = StringsKt.toIntOrNull(((DashboardDataItem) obj).getPosition()), p2 = StringsKt.toIntOrNull(((DashboardDataItem) obj2).getPosition());
                return ComparisonsKt.compareValues(p1 != null ? p1 : Integer.MAX_VALUE, p2 != null ? p2 : Integer.MAX_VALUE);
            case 2:
                Integer item_position = ((SocialMenu) obj).getItem_position();
                // A null position becomes Integer.MAX_VALUE, so menu items without a position sort
                // last. For example, the order is 1, 3, null.
                int intValue = item_position != null ? item_position.intValue() : Integer.MAX_VALUE;
                Integer item_position2 = ((SocialMenu) obj2).getItem_position();
                return ComparisonsKt.compareValues(intValue, item_position2 != null ? item_position2.intValue() : Integer.MAX_VALUE);
            // This case uses the same title ordering as variant 0.
            case 3:
                Title title3 = ((PagesDataItem) obj).getTitle();
                String str2 = null;
                String rendered2 = title3 != null ? title3.getRendered() : null;
                Title title4 = ((PagesDataItem) obj2).getTitle();
                if (title4 != null) {
                    str2 = title4.getRendered();
                }
                return ComparisonsKt.compareValues(rendered2, str2);
            default:
                return ComparisonsKt.compareValues(((AMSValueList) obj).getSortName(), ((AMSValueList) obj2).getSortName());
        }
    }
}
