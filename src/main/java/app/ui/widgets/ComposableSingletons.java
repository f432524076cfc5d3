/*
 * Holds two composable lambdas that are built once when the class loads, each wrapping a shared
 * block under a fixed key with the tracked flag false.
 */
package app.ui.widgets;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {
    public static final ComposableLambda headerLambda = ComposableLambdaKt.composableLambdaInstance(-686138340, false, WebviewViewModel.instance);
    public static final ComposableLambda footerLambda = ComposableLambdaKt.composableLambdaInstance(1129351318, false, FooterLambda.instance);
}
