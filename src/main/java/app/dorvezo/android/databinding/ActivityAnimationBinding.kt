/*
 * Wraps an inflated view tree and finds its two child views once, in the constructor. The
 * companion inflates the layout without a parent and hands the root to bind.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.ui.platform.ComposeView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R

/** View binding of res/layout/activity_animation.xml (splash, no-connection page container). */
class ActivityAnimationBinding(private val rootView: View) : ViewBinding {
    /**
     * requireViewById throws IllegalArgumentException when the id is absent, so a layout missing
     * either view fails when the binding is built, not on first use.
     */
    @JvmField val cvMain: ComposeView = ViewCompat.requireViewById(rootView, R.id.cv_main)
    @JvmField val fragmentContainer: FrameLayout = ViewCompat.requireViewById(rootView, R.id.fragment_container)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater) = bind(inflater.inflate(R.layout.activity_animation, null, false))
        @JvmStatic fun bind(view: View) = ActivityAnimationBinding(view)
    }
}
