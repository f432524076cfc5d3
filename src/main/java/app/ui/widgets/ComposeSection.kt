/*
 * onViewCreated points the view model's query at the selected product's id and calls load, which
 * fetches the rating summary and redraws twice: once to show the spinner and once with the
 * outcome. redraw replaces the whole ComposeView content and chooses a lambda kind from
 * summaryLoaded. reviewsContent then draws the summary card, the breakdown bars while expanded,
 * and the reviews paged from viewModel.pagingFlow. expanded, reviews and isLoadingMore are plain
 * fields, not Compose state, so a change to them appears only when redraw runs again.
 */
package app.ui.widgets

import android.app.Application
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.lifecycleScope
import androidx.paging.compose.collectAsLazyPagingItems
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.dorvezo.android.R
import app.dorvezo.android.dao.SwitchLambda
import app.dorvezo.android.databinding.FragmentReviewsBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.Resource
import app.dorvezo.android.network.models.asyncDashboard.Value
import app.dorvezo.android.network.models.reviewRating.ReviewRatingData
import app.dorvezo.android.network.safeApiCall
import app.repository.ReviewRatingCall
import app.repository.ReviewsRepository
import app.viewmodel.FeedViewModel
import com.google.gson.JsonElement
import core.Repository
import kotlinx.coroutines.launch

/**
 * Reviews of the product shown last (ApiData.selectedProduct): the rating summary with its stars
 * breakdown (expandable) and the reviews, paged as the list scrolls.
 */
class ComposeSection : BaseBindingFragment<FeedViewModel, FragmentReviewsBinding, ReviewsRepository>() {
    override fun provideApplication(): Application = requireActivity().application
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentReviewsBinding.inflate(inflater, container, false)
    override fun provideRepository(): Repository = ReviewsRepository(catalogApi())
    override fun viewModelClass() = FeedViewModel::class.java

    /** Whether the stars breakdown is open. */
    @JvmField var expanded = false
    /** The stars breakdown: count of reviews with 5, 4, … 1 stars. */
    @JvmField var reviews: List<*> = emptyList<Int>()
    /**
     * True while the summary request runs. It is set before the first redraw so the spinner shows
     * at once.
     */
    @JvmField var isLoadingMore = false
    private var summary = ReviewRatingData()
    /**
     * Stays false after a failed call, which makes redraw choose kind 1 and the action link read
     * "try again".
     */
    private var summaryLoaded = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The selected product's element must be a Value, or this cast throws.
        viewModel.query = (ApiData.getInstance().selectedProduct.element as Value).id.toString()
        load()
    }

    /** Loads the rating summary; the reviews page in by themselves. */
    fun load() {
        isLoadingMore = true
        redraw()
        viewLifecycleOwner.lifecycleScope.launch {
            val result = safeApiCall { ReviewRatingCall(viewModel.repository, viewModel.query, HashMap())() }
            isLoadingMore = false
            // A failed reload clears summaryLoaded but keeps the earlier summary and breakdown.
            summaryLoaded = result is Resource.Success
            if (result is Resource.Success) {
                summary = result.value as ReviewRatingData
                // Reads keys "5" down to "1", so index 0 holds five-star counts, and a missing key
                // counts 0. For example, {"5":3,"1":1} gives [3, 0, 0, 0, 1].
                reviews = (5 downTo 1).map { summary.rating_breakdown?.get(it.toString()) ?: 0 }
            }
            redraw()
        }
    }

    /** With a summary the screen offers its breakdown (kind 0), without one a retry (kind 1). */
    fun redraw() {
        val kind = if (summaryLoaded) 0 else 1
        @Suppress("UNCHECKED_CAST")
        binding.composeView.setContent(composableLambdaInstance(kind, true, ReviewsScreenLambda(this, summary, kind)) as @Composable () -> Unit)
    }

    @Composable
    fun reviewsContent(data: ReviewRatingData, expanded: Boolean, ratingCounts: List<*>, loadingMore: Boolean, onMore: () -> Unit) {
        // Collected inside the composable, so reviews page in as the list is composed and
        // scrolled, apart from load().
        val paged = viewModel.pagingFlow.collectAsLazyPagingItems()
        LazyColumn {
            item {
                Column(Modifier.padding(16.dp)) {
                    // A null average shows as "0".
                    Text(stringResource(R.string.catalog_rating_summary, data.average_rating ?: "0", data.rating_count), fontWeight = FontWeight.Bold)
                    // Without a summary the link offers a retry; otherwise it toggles between
                    // showing and hiding the breakdown.
                    val action = if (!summaryLoaded) R.string.catalog_try_again else if (expanded) R.string.catalog_hide_breakdown else R.string.catalog_show_breakdown
                    Text(stringResource(action), Modifier.clickable(onClick = onMore).padding(vertical = 8.dp), color = Color(0xFF1E6FD9))
                    if (loadingMore) CircularProgressIndicator()
                }
            }
            // The breakdown rows are emitted only while expanded is true, above the paged reviews.
            if (expanded) SwitchLambda(ratingCounts, this@ComposeSection).invoke(this)
            SwitchLambda(23, paged, this@ComposeSection).invoke(this)
        }
    }

    /** The bar of [position] + 1 … stars: [share] is its share of all reviews. */
    @Composable @NonRestartableComposable
    fun SectionItem(position: Int, share: Float, padding: Int) {
        // Opens a restart group by hand. The endRestartGroup below registers FloatComposeLambda
        // with the same arguments so Compose can rerun just this bar.
        val composer = currentComposer.startRestartGroup(0x73656374)
        Row(Modifier.padding(horizontal = 16.dp, vertical = padding.dp)) {
            // Position 0 is labelled 5 ★ and position 4 is labelled 1 ★, matching the order of
            // reviews.
            Text("${5 - position} ★", Modifier.padding(end = 8.dp))
            Box(Modifier.weight(1f).height(12.dp).background(Color(0xFFEEEEEE))) {
                // share is a fraction of the track width, so 0.25f fills a quarter and 0f leaves
                // it grey.
                Box(Modifier.fillMaxWidth(share).height(12.dp).background(Color(0xFFFFB300)))
            }
            // A position past the end of reviews, as before any summary loads, shows 0.
            Text(" ${reviews.getOrNull(position) ?: 0}")
        }
        @Suppress("UNCHECKED_CAST")
        composer.endRestartGroup()?.updateScope(FloatComposeLambda(this, position, share, padding, 0) as (Composer, Int) -> Unit)
    }

    /** One review: who, how many stars, what they wrote. */
    @Composable
    fun ReviewRow(review: JsonElement?) {
        // A null review draws nothing. A non-object element makes asJsonObject throw.
        val fields = review?.asJsonObject ?: return
        Column(Modifier.padding(16.dp)) {
            // A missing reviewer gives empty text and a missing rating gives no stars, while
            // rating 4 gives "★★★★".
            Text(fields["reviewer"]?.asString.orEmpty() + "  " + "★".repeat(fields["rating"]?.asInt ?: 0), fontWeight = FontWeight.Bold)
            Text(fields["review"]?.asString.orEmpty())
        }
        Divider()
    }
}
