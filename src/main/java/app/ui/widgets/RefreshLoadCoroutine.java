package app.ui.widgets;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that sends one RefreshLoadEvent to the view model and then finishes without
 * suspending.
 */
public final class RefreshLoadCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements Function2<Object, Object, Object> {
    public final ScreenViewModel viewModel;

    public RefreshLoadCoroutine(ScreenViewModel screenViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = screenViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshLoadCoroutine(this.viewModel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is built per call, so invoke can run more than once.
        RefreshLoadCoroutine refreshLoadCoroutine = (RefreshLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        refreshLoadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        kotlin.coroutines.intrinsics.CoroutineSingletons suspended = kotlin.coroutines.intrinsics.CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(obj);
        this.viewModel.handleEvent(new RefreshLoadEvent());
        return kotlin.Unit.INSTANCE;
    }
}
