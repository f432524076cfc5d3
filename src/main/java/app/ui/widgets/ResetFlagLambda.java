/*
 * Updates a boolean MutableState when invoked: id 2 flips its value, and every other id sets it to
 * false.
 */
package app.ui.widgets;

import androidx.compose.runtime.MutableState;

import kotlin.Unit;

import kotlin.jvm.functions.Function0;

public final class ResetFlagLambda implements Function0 {
    public final int id;
    public final MutableState state;

    public ResetFlagLambda(MutableState state, int id) {
        this.id = id;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (this.id) {
            case 0:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 1:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            case 2:
                MutableState state = this.state;
                // Toggling reads the current value first, so the state must already hold a
                // non-null Boolean or the unboxing throws; true becomes false and false becomes
                // true.
                state.setValue(!((Boolean) state.getValue()).booleanValue());
                return Unit.INSTANCE;
            case 3:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
