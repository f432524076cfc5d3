package common;

/** kotlin.Unit under the name the compiled callers use. */
public final class UnitHolder {
    public static final kotlin.Unit INSTANCE = kotlin.Unit.INSTANCE;

    private UnitHolder() {
    }
}
