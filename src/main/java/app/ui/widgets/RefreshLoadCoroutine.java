package app.ui.widgets;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that sends one RefreshLoadEvent to the view model and then finishes without
 * suspending.
 */
public final class RefreshLoadCoroutine extends b1.g implements Function2 {
    public final ScreenViewModel viewModel;

    public RefreshLoadCoroutine(ScreenViewModel screenViewModel, Continuation continuation) {
        this.viewModel = screenViewModel;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RefreshLoadCoroutine(this.viewModel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A new instance is built per call, so invoke can run more than once.
        RefreshLoadCoroutine refreshLoadCoroutine = (RefreshLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        U0.q unit = U0.q.a;
        refreshLoadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a1.a_2 suspended = a1.a_2.COROUTINE_SUSPENDED;
        A.a_2.G(obj);
        this.viewModel.handleEvent(new RefreshLoadEvent());
        return U0.q.a;
    }
}
