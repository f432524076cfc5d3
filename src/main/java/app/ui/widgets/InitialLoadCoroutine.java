package app.ui.widgets;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that sends one InitialLoadEvent to the fragment and then finishes without
 * suspending.
 */
public final class InitialLoadCoroutine extends b1.g implements Function2 {
    public final HomeFragment viewModel;

    public InitialLoadCoroutine(HomeFragment homeFragment, Continuation continuation) {
        this.viewModel = homeFragment;
        super(2, continuation);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new InitialLoadCoroutine(this.viewModel, continuation);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // A fresh instance is created for each call, so invoke can be reused without sharing any
        // state.
        InitialLoadCoroutine initialLoadCoroutine = (InitialLoadCoroutine) create((CoroutineScope) obj, (Continuation) obj2);
        U0.q unit = U0.q.a;
        initialLoadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        a1.a_2 suspended = a1.a_2.COROUTINE_SUSPENDED;
        A.a_2.G(obj);
        this.viewModel.handleEvent(new InitialLoadEvent());
        return U0.q.a;
    }
}
