/*
 * Wraps a boolean result callback so that a true value first resets and refreshes the post detail
 * fragment's auth view model. Both id branches behave the same. On true, clearState runs before
 * refresh. The value is then forwarded to the wrapped callback whether it is true or false.
 */
package app.ui.widgets;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

public final class BooleanCallbackLambda implements Function1 {
    public final int id;
    public final Function1 callback;
    public final PostDetailFragment fragment;

    public BooleanCallbackLambda(PostDetailFragment fragment, Function1 callback, int id) {
        this.id = id;
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.id) {
            case 0: {
                Boolean loggedIn = (Boolean) value;
                // Unboxing throws NullPointerException if a null is passed instead of a Boolean,
                // and the callback is then never reached.
                if (loggedIn.booleanValue()) {
                    PostDetailFragment postDetailFragment = this.fragment;
                    postDetailFragment.getAuthViewModel().clearState();
                    postDetailFragment.getAuthViewModel().refresh();
                }
                this.callback.invoke(loggedIn);
                return Unit.INSTANCE;
            }
            default: {
                Boolean loggedIn = (Boolean) value;
                if (loggedIn.booleanValue()) {
                    PostDetailFragment postDetailFragment = this.fragment;
                    postDetailFragment.getAuthViewModel().clearState();
                    postDetailFragment.getAuthViewModel().refresh();
                }
                this.callback.invoke(loggedIn);
                return Unit.INSTANCE;
            }
        }
    }
}
