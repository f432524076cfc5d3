/*
 * Orders lists of several model types with one Comparator. The variant decides which type both
 * arguments are cast to and which key is compared. Every key goes through compareValues, so null
 * keys are accepted rather than causing an exception. Items of the wrong type for the variant
 * throw ClassCastException.
 */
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
 * Variants 0 and 3 sort pages by rendered title, 1 sorts dashboard items by numeric position, 2
 * sorts social menu entries by item position, and any other value sorts value-list entries by sort
 * name.
 */
public final class ItemComparator implements Comparator {
    // Selects which item type and sort key are compared
    public final int variant;

    public ItemComparator(int variant) {
        this.variant = variant;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.variant) {
            case 0: {
                // Items whose title is null are compared with a null key. How nulls are ordered is
                // decided by compareValues.
                Title firstTitle = ((PagesDataItem) first).getTitle();
                String secondName = null;
                String firstName = firstTitle != null ? firstTitle.getRendered() : null;
                Title secondTitle = ((PagesDataItem) second).getTitle();
                if (secondTitle != null) {
                    secondName = secondTitle.getRendered();
                }
                // Non-null titles compare with String.compareTo, which is case-sensitive, so
                // "Zebra" sorts before "apple".
                return ComparisonsKt.compareValues(firstName, secondName);
            }
            case 1:
                // Position is parsed as an integer, so "10" sorts after "2". A missing or
                // non-numeric position sorts last.
                Integer firstPosition = StringsKt.toIntOrNull(((DashboardDataItem) first).getPosition()), secondPosition = StringsKt.toIntOrNull(((DashboardDataItem) second).getPosition());
                // Example: positions "3", null and "abc" give keys 3, MAX_VALUE and MAX_VALUE, so
                // "3" comes first and the other two compare as equal.
                return ComparisonsKt.compareValues(firstPosition != null ? firstPosition : Integer.MAX_VALUE, secondPosition != null ? secondPosition : Integer.MAX_VALUE);
            case 2:
                Integer firstItemPosition = ((SocialMenu) first).getItem_position();
                // A null item_position maps to Integer.MAX_VALUE, so entries without a position
                // sort after every positioned one. An entry whose real position is MAX_VALUE ties
                // with them.
                int firstKey = firstItemPosition != null ? firstItemPosition.intValue() : Integer.MAX_VALUE;
                Integer secondItemPosition = ((SocialMenu) second).getItem_position();
                return ComparisonsKt.compareValues(firstKey, secondItemPosition != null ? secondItemPosition.intValue() : Integer.MAX_VALUE);
            case 3:
                // The same rendered-title comparison as variant 0, including its null handling.
                Title firstTitle = ((PagesDataItem) first).getTitle();
                String secondName = null;
                String firstName = firstTitle != null ? firstTitle.getRendered() : null;
                Title secondTitle = ((PagesDataItem) second).getTitle();
                if (secondTitle != null) {
                    secondName = secondTitle.getRendered();
                }
                return ComparisonsKt.compareValues(firstName, secondName);
            default:
                // Sort names are passed to compareValues exactly as returned, with no substitute
                // for a missing name.
                return ComparisonsKt.compareValues(((AMSValueList) first).getSortName(), ((AMSValueList) second).getSortName());
        }
    }
}
