/*
 * Flips a collapsed flag held in MutableState, but only when the captured options list has
 * entries. Both id branches do the same. With a null or empty list the call does nothing, so the
 * flag keeps its value.
 */
package app.ui.widgets;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.Collection;

import kotlin.jvm.functions.Function0;

public final class ToggleOnListLambda implements Function0 {
    public final int id;
    public final MutableState collapsedState;
    public final ArrayList options;

    public ToggleOnListLambda(ArrayList options, MutableState collapsedState, int id) {
        this.id = id;
        this.options = options;
        this.collapsedState = collapsedState;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0: {
                Collection options = this.options;
                if (options != null && !options.isEmpty()) {
                    MutableState collapsedState = this.collapsedState;
                    // The state must hold a non-null Boolean; for example, false becomes true on
                    // one invocation and returns to false on the next.
                    collapsedState.setValue(!((Boolean) collapsedState.getValue()).booleanValue());
                }
                return Unit.INSTANCE;
            }
            default: {
                Collection options = this.options;
                if (options != null && !options.isEmpty()) {
                    MutableState collapsedState = this.collapsedState;
                    collapsedState.setValue(!((Boolean) collapsedState.getValue()).booleanValue());
                }
                return Unit.INSTANCE;
            }
        }
    }
}
