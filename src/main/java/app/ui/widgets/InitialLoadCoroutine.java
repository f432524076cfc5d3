package app.ui.widgets;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine body that sends one InitialLoadEvent to the fragment and then finishes without
 * suspending.
 */
public final class InitialLoadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final HomeFragment viewModel;

    public InitialLoadCoroutine(HomeFragment homeFragment, Continuation continuation) {
        super(2, continuation);
        this.viewModel = homeFragment;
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
        Unit unit = Unit.INSTANCE;
        initialLoadCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        this.viewModel.handleEvent(new InitialLoadEvent());
        return Unit.INSTANCE;
    }
}
