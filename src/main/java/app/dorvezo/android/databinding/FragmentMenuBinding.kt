/*
 * Finds a side menu view and a progress bar from the menu layout once, in the constructor, and
 * exposes both as public fields that Java can reach.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.sidemenu.AMSSideMenu

/** View binding of res/layout/fragment_menu.xml (side menu). */
class FragmentMenuBinding(private val rootView: View) : ViewBinding {
    @JvmField val sideMenu: AMSSideMenu = ViewCompat.requireViewById(rootView, R.id.side_menu)
    @JvmField val progressBar: ProgressBar = ViewCompat.requireViewById(rootView, R.id.progress_bar)
    override fun getRoot(): View = rootView

    companion object {
        /**
         * The inflated result is bound whether or not attach is true; with attach true, that
         * result is parent itself.
         */
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_menu, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentMenuBinding(view)
    }
}
