package app.ui.widgets;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that calls the callback once with false, then finishes without suspending.
 */
public final class FalseCallbackCoroutine extends b1.g implements Function2 {
    public final Function1 callback;

    public FalseCallbackCoroutine(Function1 function1, Continuation continuation) {
        this.callback = function1;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new FalseCallbackCoroutine(this.callback, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each call builds a new instance, so no state carries over from one run to the next.
        FalseCallbackCoroutine falseCallbackCoroutine = (FalseCallbackCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        U0.q unit = U0.q.a;
        falseCallbackCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a1.a_2 suspended = a1.a_2.COROUTINE_SUSPENDED;
        A.a_2.G(obj);
        this.callback.invoke(Boolean.FALSE);
        return U0.q.a;
    }
}
