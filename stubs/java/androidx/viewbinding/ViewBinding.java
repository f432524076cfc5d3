// Stand-in for androidx.databinding:viewbinding, which the registry does not serve: the one
// interface the hand-written view bindings implement.
package androidx.viewbinding;

import android.view.View;

/** A view binding: the views of one layout, reached from its root. */
public interface ViewBinding {
    View getRoot();
}
