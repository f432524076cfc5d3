package app.ui.widgets;

/** Runs a form field's callback once its translated label is laid out (6 textarea, 7 drop-down, 8 check box). */
public final class TextCallbackRunnable implements Runnable {
    public final int kind;
    private final TextCallback callback;
    private final Object target;

    public TextCallbackRunnable(int kind, TextCallback callback, Object target) {
        this.kind = kind;
        this.callback = callback;
        this.target = target;
    }

    /**
     * Passes the target fixed at construction. kind is not read here.
     */
    @Override
    public void run() {
        callback.invoke(target);
    }
}
