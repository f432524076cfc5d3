package app.ui.widgets;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that calls the callback once with false, then finishes without suspending.
 */
public final class FalseCallbackCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1 callback;

    public FalseCallbackCoroutine(Function1 function1, Continuation continuation) {
        super(2, continuation);
        this.callback = function1;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FalseCallbackCoroutine(this.callback, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance, so no state carries over from one run to the next.
        FalseCallbackCoroutine falseCallbackCoroutine = (FalseCallbackCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        falseCallbackCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.callback.invoke(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
