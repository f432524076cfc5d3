package kotlin.jvm.internal;

/** The app's one-value holder (the selected product, the store's tax display). */
public final class F_2 {
    public Object c;

    public F_2(Object c) {
        this.c = c;
    }
}
