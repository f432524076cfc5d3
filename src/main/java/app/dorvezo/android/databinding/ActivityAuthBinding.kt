/*
 * Holds the auth screen's container and floating view, both found when the binding is constructed;
 * inflate and bind are the only ways the companion creates one.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView

/** View binding of res/layout/activity_auth.xml (onboarding and sign-in container). */
class ActivityAuthBinding(private val rootView: View) : ViewBinding {
    @JvmField val authContainer: FrameLayout = ViewCompat.requireViewById(rootView, R.id.auth_container)
    @JvmField val imgAllApps: AMSFloatingView = ViewCompat.requireViewById(rootView, R.id.img_all_apps)
    override fun getRoot(): View = rootView

    companion object {
        /**
         * Passing null as parent means the root's layout_ attributes get no LayoutParams until the
         * caller attaches the root to a container.
         */
        @JvmStatic fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_auth, null, false))
        @JvmStatic fun bind(view: View) = ActivityAuthBinding(view)
    }
}
