package app.ui.widgets

import android.widget.LinearLayout
import app.dorvezo.android.network.models.asyncDashboard.Value

/** What the home screen is asked to do (HomeFragment.handleEvent). */
sealed class HomeEvent

/** First load of the dashboard, sent once by InitialLoadCoroutine. */
class InitialLoadEvent : HomeEvent()

/** Dashboard tile tap that hands over the tile's value (SwitchLambda branches 10 and 12). */
fun interface ValueSelectListener {
    fun invoke(value: Value)
}

/** Category tile tap with the category's id, name and item count (SwitchLambda branch 11). */
fun interface ThreeArgCallback {
    fun invoke(id: String, name: String, count: String)
}

/** Owner of a home banner pager: PageChangeForwarder keeps the page dots in step with the page shown. */
class PagerOwner(@JvmField var pageState: LinearLayout) {
    /**
     * An index outside the dots leaves every dot dimmed.
     */
    fun updatePage(index: Int, dots: LinearLayout) {
        // The current page's dot is fully opaque and the others are at 30 %.
        for (i in 0 until dots.childCount) dots.getChildAt(i).alpha = if (i == index) 1f else 0.3f
    }
}
