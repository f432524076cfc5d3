/*
 * Runs as a coroutine body that reports false to the stored callback and finishes in one step,
 * since it has no suspension point. invoke builds a fresh instance bound to the given continuation
 * and runs it at once.
 */
package app.ui.widgets;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class FalseCallbackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;

    public FalseCallbackCoroutine(Function1 callback, Continuation continuation) {
        super(2, continuation);
        this.callback = callback;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new FalseCallbackCoroutine(this.callback, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        // create makes a new instance sharing the same callback, so each launch keeps its own
        // continuation.
        FalseCallbackCoroutine coroutine = (FalseCallbackCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the resumed result holds a failure, it is rethrown here before the callback runs.
        ResultKt.throwOnFailure(result);
        this.callback.invoke(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
