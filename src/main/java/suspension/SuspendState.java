package suspension;

/** The coroutine "suspended" marker under the name the compiled callers use. */
public final class SuspendState {
    public static final Object COROUTINE_SUSPENDED = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();

    private SuspendState() {
    }
}
