/*
 * Adapts a no-argument callback to a Function0 that runs it and always returns Unit, discarding
 * whatever the callback returns.
 */
package app.ui.widgets;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class InvokeDelegateLambda implements Function0 {
    public final int id;
    public final Function0 callback;

    public InvokeDelegateLambda(Function0 callback, int id) {
        this.id = id;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        this.callback.invoke();
        return Unit.INSTANCE;
    }
}
