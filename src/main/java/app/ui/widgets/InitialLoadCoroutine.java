/*
 * Runs as a coroutine body that sends an InitialLoadEvent to the home fragment, with no suspension
 * point. invoke creates a fresh instance for the given continuation and runs its body directly,
 * returning Unit.
 */
package app.ui.widgets;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class InitialLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeFragment fragment;

    public InitialLoadCoroutine(HomeFragment fragment, Continuation continuation) {
        super(2, continuation);
        this.fragment = fragment;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each created instance shares the same fragment, so repeated launches target one screen.
        return new InitialLoadCoroutine(this.fragment, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        InitialLoadCoroutine coroutine = (InitialLoadCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the resumed result is rethrown before any event is sent.
        ResultKt.throwOnFailure(result);
        this.fragment.handleEvent(new InitialLoadEvent());
        return Unit.INSTANCE;
    }
}
