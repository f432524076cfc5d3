/*
 * Binds two buttons and a post list view for the My Apps screen; each is found in the constructor,
 * and the companion reaches the constructor only through bind.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.posts.AMSPostListView

/** View binding of res/layout/fragment_my_apps.xml (My Apps). */
class FragmentMyAppsBinding(private val rootView: View) : ViewBinding {
    @JvmField val btnViewMode: Button = ViewCompat.requireViewById(rootView, R.id.btn_view_mode)
    @JvmField val btnLogout: Button = ViewCompat.requireViewById(rootView, R.id.btn_logout)
    /**
     * Its content and display mode come from the caller; the binding does not link btnViewMode to
     * this view.
     */
    @JvmField val amsMyApp: AMSPostListView = ViewCompat.requireViewById(rootView, R.id.ams_my_app)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_my_apps, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentMyAppsBinding(view)
    }
}
