/*
 * Builds twelve composable lambdas once in the static initializer and exposes each through a
 * getter that returns the same instance every time. Eleven of them wrap blocks from
 * ShippingLambdaContents and one wraps KeyboardArrowDownIconLambda.instance, each under its own
 * fixed key with the tracked flag false. The wrapped blocks are read from ShippingLambdaContents
 * when this class is first initialized.
 */
package app.ui.widgets;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ShippingComposeSingletons {
    public static final ComposableLambda lambda1;
    public static final ComposableLambda lambda10;
    public static final ComposableLambda lambda11;
    public static final ComposableLambda lambda12;
    public static final ComposableLambda lambda2;
    public static final ComposableLambda lambda3;
    public static final ComposableLambda lambda4;
    public static final ComposableLambda lambda5;
    public static final ComposableLambda lambda6;
    public static final ComposableLambda lambda7;
    public static final ComposableLambda lambda8;
    public static final ComposableLambda lambda9;

    static {
        // No entry reads another, so the order of these assignments does not change any result.
        lambda1 = ComposableLambdaKt.composableLambdaInstance(2122499555, false, ShippingLambdaContents.content1);
        lambda2 = ComposableLambdaKt.composableLambdaInstance(1824032396, false, ShippingLambdaContents.content2);
        lambda3 = ComposableLambdaKt.composableLambdaInstance(-2126371541, false, ShippingLambdaContents.content3);
        lambda4 = ComposableLambdaKt.composableLambdaInstance(1010086214, false, ShippingLambdaContents.content4);
        lambda5 = ComposableLambdaKt.composableLambdaInstance(-99869475, false, ShippingLambdaContents.content5);
        lambda6 = ComposableLambdaKt.composableLambdaInstance(-1781808182, false, ShippingLambdaContents.content6);
        lambda7 = ComposableLambdaKt.composableLambdaInstance(-1437244823, false, ShippingLambdaContents.content7);
        lambda8 = ComposableLambdaKt.composableLambdaInstance(-1092681464, false, ShippingLambdaContents.content8);
        lambda9 = ComposableLambdaKt.composableLambdaInstance(-2053298897, false, ShippingLambdaContents.content9);
        lambda10 = ComposableLambdaKt.composableLambdaInstance(726140678, false, ShippingLambdaContents.content10);
        // Field numbers do not all match content numbers: lambda11 wraps the arrow icon and uses
        // the same key that the icon traces with, while lambda12 wraps content11.
        lambda11 = ComposableLambdaKt.composableLambdaInstance(-1442449400, false, KeyboardArrowDownIconLambda.instance);
        lambda12 = ComposableLambdaKt.composableLambdaInstance(-748118105, false, ShippingLambdaContents.content11);
    }

    /**
     * Each getter returns the static field directly, so callers share one lambda per slot instead
     * of getting a new one per call.
     */
    public static ComposableLambda getLambda1() {
        return lambda1;
    }

    public static ComposableLambda getLambda10() {
        return lambda10;
    }

    public static ComposableLambda getLambda11() {
        return lambda11;
    }

    public static ComposableLambda getLambda12() {
        return lambda12;
    }

    public static ComposableLambda getLambda2() {
        return lambda2;
    }

    public static ComposableLambda getLambda3() {
        return lambda3;
    }

    public static ComposableLambda getLambda4() {
        return lambda4;
    }

    public static ComposableLambda getLambda5() {
        return lambda5;
    }

    public static ComposableLambda getLambda6() {
        return lambda6;
    }

    public static ComposableLambda getLambda7() {
        return lambda7;
    }

    public static ComposableLambda getLambda8() {
        return lambda8;
    }

    public static ComposableLambda getLambda9() {
        return lambda9;
    }
}
