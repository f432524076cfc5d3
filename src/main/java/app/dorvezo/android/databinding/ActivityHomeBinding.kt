/*
 * Finds five child views of the home layout when constructed: the root constraint layout, the view
 * fragment container, the bottom bar and two floating views. The one-argument inflate delegates to
 * the three-argument one with no parent and no attach. Both end in bind, so every path runs the
 * same lookups.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.bottombar.AMSBottomBar
import com.obvomex.baselibrary.floatingIcon.AMSFloatingView
import com.obvomex.baselibrary.viewFragment.AMSViewFragmentContainer

/** View binding of res/layout/activity_home.xml (tabs, bottom bar, floating icons). */
class ActivityHomeBinding(private val rootView: View) : ViewBinding {
    @JvmField val rootMain: ConstraintLayout = ViewCompat.requireViewById(rootView, R.id.root_main)
    @JvmField val homeContainer: AMSViewFragmentContainer = ViewCompat.requireViewById(rootView, R.id.home_container)
    @JvmField val amsBottomBar: AMSBottomBar = ViewCompat.requireViewById(rootView, R.id.ams_bottom_bar)
    @JvmField val imgChatFloat: AMSFloatingView = ViewCompat.requireViewById(rootView, R.id.img_chat_float)
    @JvmField val imgAllApps: AMSFloatingView = ViewCompat.requireViewById(rootView, R.id.img_all_apps)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater) = inflate(inflater, null, false)
        /**
         * When attach is true, LayoutInflater.inflate returns parent rather than the inflated
         * view, so bind receives parent and getRoot reports it; the lookups still succeed because
         * they search parent's whole tree.
         */
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.activity_home, parent, attach))
        @JvmStatic fun bind(view: View) = ActivityHomeBinding(view)
    }
}
