/*
 * A suspend block that clears the language table of AMSLanguageUtils on whatever coroutine runs
 * it. invoke builds a fresh instance through create, runs invokeSuspend once and returns Unit. The
 * body never suspends, so it finishes within that single call.
 */
package app.ui.widgets;

import com.obvomex.baselibrary.utils.AMSLanguageUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class LanguageTableClearer extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LanguageTableClearer(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        LanguageTableClearer coroutine = (LanguageTableClearer) create((CoroutineScope) scope, (Continuation) completion);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // If the coroutine was resumed with a failure, this rethrows it before any clearing
        // happens.
        ResultKt.throwOnFailure(result);
        try {
            AMSLanguageUtils.INSTANCE.clearLanguageTable();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Unit.INSTANCE;
    }

    public LanguageTableClearer(int arity, Continuation continuation) {
        super(arity, continuation);
    }
}
