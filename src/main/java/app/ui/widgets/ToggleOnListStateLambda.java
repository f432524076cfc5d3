/*
 * Flips a collapsed flag held in MutableState when the list held in a second MutableState is
 * non-null and non-empty. Both id branches behave the same. The list is read from its state on
 * each invoke, so a list filled in after the lambda is built enables the toggle without rebuilding
 * the lambda.
 */
package app.ui.widgets;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ToggleOnListStateLambda implements Function0 {
    public final int id;
    public final MutableState collapsedState;
    public final MutableState listState;

    public ToggleOnListStateLambda(MutableState listState, MutableState collapsedState, int id) {
        this.id = id;
        this.listState = listState;
        this.collapsedState = collapsedState;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                List list = (List) this.listState.getValue();
                if (list != null && !list.isEmpty()) {
                    MutableState mutableState = this.collapsedState;
                    // The collapsed state must hold a non-null Boolean; the new value is the
                    // negation of the current one.
                    mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                }
                return Unit.INSTANCE;
            }
            default: {
                List list = (List) this.listState.getValue();
                if (list != null && !list.isEmpty()) {
                    MutableState mutableState = this.collapsedState;
                    mutableState.setValue(!((Boolean) mutableState.getValue()).booleanValue());
                }
                return Unit.INSTANCE;
            }
        }
    }
}
