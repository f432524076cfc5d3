/*
 * Builds the reviews section as a Compose body and chooses one of two layouts by caseIndex. Each
 * layout reads the owner's review list and loading flag, remembers an action callback for the
 * owner, and then calls the owner's reviewsContent with the same rating data. Case 0 passes the
 * owner's expanded flag. The default case always passes false for expanded and uses a different
 * action variant.
 */
package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.dorvezo.android.network.models.reviewRating.ReviewRatingData;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ReviewsScreenLambda implements Function2 {
    public final int caseIndex;
    public final ComposeSection owner;
    public final ReviewRatingData ratingData;

    public ReviewsScreenLambda(ComposeSection owner, ReviewRatingData ratingData, int caseIndex) {
        this.caseIndex = caseIndex;
        this.owner = owner;
        this.ratingData = ratingData;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.caseIndex) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // Skip the group when nothing changed and the composer allows skipping.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-331824432, changed, -1, "app.examplestore.android.ui.fragments.ReviewsFragmentNew.onViewCreated.<anonymous>.<anonymous> (ReviewsFragmentNew.kt:187)");
                    }
                    // These three values are read from the owner at the moment of composition and
                    // passed by value into the content call.
                    boolean expanded = this.owner.expanded;
                    List reviews = this.owner.reviews;
                    boolean loadingMore = this.owner.isLoadingMore;
                    // This start must pair with the endReplaceableGroup below, which keeps the
                    // remembered slot at a stable position in the composer.
                    composer.startReplaceableGroup(-3643945);
                    boolean changedInstance = composer.changedInstance(this.owner);
                    ComposeSection owner = this.owner;
                    Object rememberedValue = composer.rememberedValue();
                    // The callback is rebuilt only when the owner instance changed or when nothing
                    // has been remembered yet, which is the Empty sentinel. Otherwise the same
                    // object is reused across recompositions.
                    if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                        // Variant 1 of the action lambda is bound to the owner for the
                        // expanded-aware layout.
                        rememberedValue = new ReviewActionLambda(owner, 1);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function0 callback = (Function0) rememberedValue;
                    composer.endReplaceableGroup();
                    // The final flags argument is 0 in this case, unlike the default case.
                    this.owner.reviewsContent(this.ratingData, expanded, reviews, loadingMore, callback, composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
            default: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // The skip rule is the same as in case 0: changed = 2 with a skipping composer
                // skips the body, and changed = 0 draws it.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-909445321, changed, -1, "app.examplestore.android.ui.fragments.ReviewsFragmentNew.onViewCreated.<anonymous>.<anonymous>.<anonymous> (ReviewsFragmentNew.kt:211)");
                    }
                    // The expanded flag is not read here, because this layout hard-codes false.
                    List reviews = this.owner.reviews;
                    boolean loadingMore = this.owner.isLoadingMore;
                    composer.startReplaceableGroup(-329645218);
                    boolean changedInstance = composer.changedInstance(this.owner);
                    ComposeSection owner = this.owner;
                    Object rememberedValue = composer.rememberedValue();
                    // As in case 0, a new callback is stored only when the owner changed or the
                    // slot is still Empty.
                    if (changedInstance || rememberedValue == Composer.Companion.getEmpty()) {
                        // Variant 2 of the action lambda is used, which separates this layout's
                        // actions from case 0.
                        rememberedValue = new ReviewActionLambda(owner, 2);
                        composer.updateRememberedValue(rememberedValue);
                    }
                    Function0 callback = (Function0) rememberedValue;
                    composer.endReplaceableGroup();
                    // Besides forcing expanded to false, this call passes a different flags value,
                    // 48, from case 0.
                    this.owner.reviewsContent(this.ratingData, false, reviews, loadingMore, callback, composer, 48);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
