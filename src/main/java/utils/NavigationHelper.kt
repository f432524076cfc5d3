package utils

import android.app.Dialog
import androidx.fragment.app.FragmentActivity
import app.ui.widgets.DeferredAction

/** Shows the dialogs of a sequence one after another: the next one when the shown one is dismissed. */
class NavigationHelper {
    fun showAt(activity: FragmentActivity, list: ArrayList<Any?>, index: Int) {
        if (activity.isFinishing) return
        // An index out of range or an entry that is not a Dialog ends the sequence.
        val dialog = list.getOrNull(index) as? Dialog ?: return
        val next = DeferredAction(this, activity, list, index)
        // The listener is set before show, so every dismissal moves on to the next entry.
        dialog.setOnDismissListener { next() }
        dialog.show()
    }
}
