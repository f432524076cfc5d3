/*
 * Looks up a frame container and a progress overlay once, when the binding is built, and exposes
 * them as Java-visible fields; the companion builds the binding from an inflate with no parent.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R

/** View binding of res/layout/activity_main.xml (error page container, progress overlay). */
class ActivityMainBinding(private val rootView: View) : ViewBinding {
    @JvmField val fragmentContainer: FrameLayout = ViewCompat.requireViewById(rootView, R.id.fragment_container)
    /**
     * Typed only as View, so callers can set visibility or alpha but need a cast for any subclass
     * methods.
     */
    @JvmField val progressOverlay: View = ViewCompat.requireViewById(rootView, R.id.progress_overlay)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_main, null, false))
        @JvmStatic fun bind(view: View) = ActivityMainBinding(view)
    }
}
