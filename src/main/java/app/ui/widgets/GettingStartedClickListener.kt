/*
 * One listener class serves both onboarding buttons, and kind chooses the action. Any kind other
 * than 0 goes to the home screen.
 */
package app.ui.widgets

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import app.dorvezo.android.ui.activities.HomeActivity

/** Onboarding buttons: 0 continue to sign-in in the same container, 1 skip straight to the home screen. */
class GettingStartedClickListener(private val fragment: GettingStartedFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        val activity = fragment.requireActivity()
        if (kind == 0) {
            // Replaces whatever fragment fills this fragment's parent container, so LoadRequest
            // takes its place.
            val container = (fragment.requireView().parent as ViewGroup).id
            activity.supportFragmentManager.beginTransaction().replace(container, LoadRequest()).commit()
        } else {
            activity.startActivity(Intent(activity, HomeActivity::class.java))
            // finish closes the onboarding activity once HomeActivity starts.
            activity.finish()
        }
    }
}
