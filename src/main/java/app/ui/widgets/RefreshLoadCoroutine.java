/*
 * Runs as a coroutine body that sends a RefreshLoadEvent to the screen view model, with no
 * suspension point. invoke creates a fresh instance for the given continuation and runs its body
 * directly, returning Unit.
 */
package app.ui.widgets;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class RefreshLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ScreenViewModel viewModel;

    public RefreshLoadCoroutine(ScreenViewModel viewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Each created instance shares the same view model, so every launch posts to that one
        // model.
        return new RefreshLoadCoroutine(this.viewModel, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        RefreshLoadCoroutine coroutine = (RefreshLoadCoroutine) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure carried in the resumed result is rethrown before any event is sent.
        ResultKt.throwOnFailure(result);
        this.viewModel.handleEvent(new RefreshLoadEvent());
        return Unit.INSTANCE;
    }
}
