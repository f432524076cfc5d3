package app.ui.widgets;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;

import app.dorvezo.android.databinding.FragmentProductListComposeBinding;

import com.obvomex.baselibrary.custompost.AMSProductListComposeView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * One Function2 that serves three composable bodies chosen by kind. Case 0 shows the empty product
 * list, case 1 the main content, and any other value the timeout view.
 */
public final class ProductListComposeLambda implements Function2 {
    public final int kind;
    public final ProductListFragment fragment;

    public ProductListComposeLambda(ProductListFragment productListFragment, int i) {
        this.kind = i;
        this.fragment = productListFragment;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Any kind other than 0 or 1 falls through to the timeout branch, so unexpected values do
        // not fail.
        switch (this.kind) {
            case 0:
                Composer composer = (Composer) obj;
                int intValue = ((Number) obj2).intValue();
                // Skips recomposition when nothing changed and the composer permits it. The same
                // check repeats in each branch.
                if ((intValue & 3) == 2 && composer.getSkipping()) {
                    composer.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(372423147, intValue, -1, "app.dorvezo.android.ui.fragments.ProductListComposeFragment.hideProgressBar.<anonymous> (ProductListComposeFragment.kt:505)");
                }
                ((FragmentProductListComposeBinding) this.fragment.getBinding()).amsProductListComposeView.clearProductList();
                ((FragmentProductListComposeBinding) this.fragment.getBinding()).amsProductListComposeView.CreateEmptyProducts(composer, AMSProductListComposeView.$stable);
                // Trace start and end are paired only while tracing is active. Both checks are
                // needed, or the events become unbalanced.
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            case 1:
                Composer composer2 = (Composer) obj;
                int intValue2 = ((Number) obj2).intValue();
                if ((intValue2 & 3) == 2 && composer2.getSkipping()) {
                    composer2.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(-658482185, intValue2, -1, "app.dorvezo.android.ui.fragments.ProductListComposeFragment.initView.<anonymous> (ProductListComposeFragment.kt:433)");
                }
                // The changed flags passed on are 0, so the callee does its own change checks.
                this.fragment.setupContent(composer2, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            default:
                Composer composer3 = (Composer) obj;
                int intValue3 = ((Number) obj2).intValue();
                if ((intValue3 & 3) == 2 && composer3.getSkipping()) {
                    composer3.skipToGroupEnd();
                    return Unit.INSTANCE;
                }
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventStart(1048919804, intValue3, -1, "app.dorvezo.android.ui.fragments.ProductListComposeFragment.socketTimeout.<anonymous> (ProductListComposeFragment.kt:517)");
                }
                ((FragmentProductListComposeBinding) this.fragment.getBinding()).amsProductListComposeView.SetTimeOut(true, composer3, (AMSProductListComposeView.$stable << 3) | 6, 0);
                if (ComposerKt.isTraceInProgress()) {
                    ComposerKt.traceEventEnd();
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
        }
    }
}
