/*
 * Supplies the Compose content for several fragments through one Function2, choosing the branch by
 * id. The fragment field is cast to the type each branch needs, so the id and the fragment's class
 * must match or invoke throws ClassCastException. Every branch follows the same skip check: when
 * the low two bits of the changed flags equal 2 and the composer is skipping, skipToGroupEnd is
 * called and nothing is composed. Otherwise the content is composed, wrapped in trace start and
 * end calls only while a trace is running. Id 0 picks a bottom sheet body from a fragment
 * argument, id 1 feeds paged data into a list view, and ids 2 to 5 and any other id each delegate
 * to one composable on the fragment.
 */
package app.ui.widgets;

import android.os.BaseBundle;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.fragment.app.Fragment;
import androidx.paging.compose.LazyPagingItems;
import androidx.paging.compose.LazyPagingItemsKt;

import app.dorvezo.android.databinding.FragmentCustomPageListBinding;

import kotlin.Unit;

import kotlin.jvm.functions.Function2;

import app.viewmodel.PagingViewModel;

public final class FragmentComposeLambda implements Function2 {
    // Selects which fragment content this lambda composes
    public final int id;
    /**
     * The fragment is held as the base Fragment type and cast inside each branch.
     */
    public final Fragment fragment;

    public FragmentComposeLambda(Fragment fragment, int id) {
        this.id = id;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        String screen;
        switch (this.id) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // Low bits 2 mean unchanged inputs, as in changed 6, and allow the skip; any other
                // value, as in changed 5 (low bits 1), always runs the body.
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    // Start and end are each guarded by isTraceInProgress, so nothing is recorded
                    // when no trace is active; the key and label are used only by tracing.
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-982714766, changed, -1,
                                "app.demostore.android.ui.fragments.BottomSheetCommonFragment.onCreateView.<anonymous>.<anonymous> (BottomSheetCommonFragment.kt:86)");
                    }
                    BottomSheetFragment bottomSheetFragment = (BottomSheetFragment) this.fragment;
                    BaseBundle arguments = bottomSheetFragment.getArguments();
                    // A null arguments bundle and a missing key both fall back to the empty
                    // string, which reaches the default branch and composes nothing.
                    if (arguments == null || (screen = arguments.getString("bottom_sheet_screen")) == null) {
                        screen = "";
                    }
                    // Each screen name opens its own replaceable group with a distinct key, so
                    // switching screens replaces that group's contents. An unknown name still
                    // opens and closes an empty group, so every path emits exactly one group.
                    switch (screen) {
                        case "language":
                            composer.startReplaceableGroup(2082621615);
                            bottomSheetFragment.displayLanguageChangePopup(composer, 0);
                            composer.endReplaceableGroup();
                            break;
                        case "delete":
                            composer.startReplaceableGroup(2082517269);
                            bottomSheetFragment.displayDeleteAccount(composer, 0);
                            composer.endReplaceableGroup();
                            break;
                        case "logout":
                            composer.startReplaceableGroup(2082421820);
                            bottomSheetFragment.displayLogout(composer, 0);
                            composer.endReplaceableGroup();
                            break;
                        case "exit":
                            composer.startReplaceableGroup(2082727449);
                            bottomSheetFragment.displayExitPopup(composer, 0);
                            composer.endReplaceableGroup();
                            break;
                        case "settings":
                            // The settings screen name is served by displayNotificationPopup.
                            composer.startReplaceableGroup(2082827889);
                            bottomSheetFragment.displayNotificationPopup(composer, 0);
                            composer.endReplaceableGroup();
                            break;
                        default:
                            composer.startReplaceableGroup(2082916859);
                            composer.endReplaceableGroup();
                            break;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    // When skipping, the composer still has to be moved past this group's recorded
                    // content, which skipToGroupEnd does.
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1913925423, changed, -1,
                                "app.demostore.android.ui.fragments.CustomPageListFragment.getCustomData.<anonymous> (CustomPageListFragment.kt:237)");
                    }
                    CustomPageListFragment customPageListFragment = (CustomPageListFragment) this.fragment;
                    // The view model's paging flow is collected into LazyPagingItems within this
                    // composition. The page list view receives the result on every run of this
                    // branch, not only the first.
                    LazyPagingItems pagingItems = LazyPagingItemsKt.collectAsLazyPagingItems(((PagingViewModel) customPageListFragment.getViewModel()).pagingFlow, null, composer, 0, 1);
                    ((FragmentCustomPageListBinding) customPageListFragment.getBinding()).amsPageListView.createPagePagingList(pagingItems);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Id 2 composes the home fragment's shimmer view.
            case 2: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(73150691, changed, -1,
                                "app.demostore.android.ui.fragments.HomeFragment.showShimmerView.<anonymous> (HomeFragment.kt:3314)");
                    }
                    ((HomeFragment) this.fragment).shimmerView(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Id 3 composes the orders fragment's progress bar.
            case 3: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(173204895, changed, -1,
                                "app.demostore.android.ui.fragments.MyOrdersFragment.showProgressBar.<anonymous> (MyOrdersFragment.kt:286)");
                    }
                    ((MyOrdersFragment) this.fragment).progressBar(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Id 4 expects a CheckoutComposable and composes its Content.
            case 4: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-1423368065, changed, -1,
                                "app.demostore.android.ui.fragments.NewReviewFragmentNew.onViewCreated.<anonymous> (NewReviewFragmentNew.kt:129)");
                    }
                    ((CheckoutComposable) this.fragment).Content(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Id 5 expects a CartComposable and composes its Content.
            case 5: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(733073330, changed, -1,
                                "app.demostore.android.ui.fragments.PaymentMethodFragment.onViewCreated.<anonymous>.<anonymous> (PaymentMethodFragment.kt:62)");
                    }
                    ((CartComposable) this.fragment).Content(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            }
            // Any id outside 0 to 5 expects an AddressComposable and composes its Content.
            default:
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) != 2 || !composer.getSkipping()) {
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-861156696, changed, -1,
                                "app.demostore.android.ui.fragments.ShippingMethodFragment.onViewCreated.<anonymous>.<anonymous> (ShippingMethodFragment.kt:81)");
                    }
                    ((AddressComposable) this.fragment).Content(composer, 0);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
