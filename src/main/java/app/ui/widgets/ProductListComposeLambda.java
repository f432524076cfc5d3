/*
 * Composable content for the product list fragment, where kind picks one of three bodies. With 0
 * it clears the product list and shows the empty-products view; with 1 it calls the fragment's
 * setupContent; with any other value it shows the timeout view. Each body uses the same skip check
 * and trace bracketing and reads the binding again, so the fragment's binding must be a
 * FragmentProductListComposeBinding whenever the lambda runs.
 */
package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.dorvezo.android.databinding.FragmentProductListComposeBinding;

import com.obvomex.baselibrary.custompost.AMSProductListComposeView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class ProductListComposeLambda implements Function2 {
    /**
     * Set once at construction; for example, kind 7 falls through to the default timeout branch.
     */
    public final int kind;
    public final ProductListFragment fragment;

    public ProductListComposeLambda(ProductListFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                // Skips when changed & 3 equals 2 and the composer is skipping. With changed 2 the
                // body is skipped; with changed 0 or 1 it runs.
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // The trace brackets both steps of this branch: the list is emptied first, and
                // then the empty-products view is composed.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(372423147, changed, -1, "app.dorvezo.android.ui.fragments.ProductListComposeFragment.hideProgressBar.<anonymous> (ProductListComposeFragment.kt:505)");
                }
                ((FragmentProductListComposeBinding) this.fragment.getBinding()).amsProductListComposeView.clearProductList();
                ((FragmentProductListComposeBinding) this.fragment.getBinding()).amsProductListComposeView.CreateEmptyProducts(composer, AMSProductListComposeView.$stable);
                // Both paths return Unit; the end event is recorded only while tracing is on,
                // which matches the start event above.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            case 1: {
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-658482185, changed, -1, "app.dorvezo.android.ui.fragments.ProductListComposeFragment.initView.<anonymous> (ProductListComposeFragment.kt:433)");
                }
                // Passes 0 as the changed flags, so setupContent receives no parameter-change
                // hints from this caller.
                this.fragment.setupContent(composer, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            }
            default:
                Composer composer = (Composer) composerArg;
                int changed = ((Number) changedArg).intValue();
                if ((changed & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                // Traced like the other branches. The body sets the timeout flag to true on the
                // binding's product list view.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1048919804, changed, -1, "app.dorvezo.android.ui.fragments.ProductListComposeFragment.socketTimeout.<anonymous> (ProductListComposeFragment.kt:517)");
                }
                ((FragmentProductListComposeBinding) this.fragment.getBinding()).amsProductListComposeView.SetTimeOut(true, composer, (AMSProductListComposeView.$stable << 3) | 6, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
        }
    }
}
