/*
 * Binds a title, a RecyclerView and a ProgressBar from the catalog list layout, each found in the
 * constructor, so the object is only built if all three ids exist.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R

/** View binding of res/layout/fragment_catalog_list.xml (post and product category lists). */
class FragmentCatalogListBinding(private val rootView: View) : ViewBinding {
    @JvmField val tvTitle: TextView = ViewCompat.requireViewById(rootView, R.id.tv_title)
    @JvmField val rvList: RecyclerView = ViewCompat.requireViewById(rootView, R.id.rv_list)
    /**
     * The bar keeps the visibility set in the XML, because the binding never changes it; callers
     * manage when it shows.
     */
    @JvmField val progressBar: ProgressBar = ViewCompat.requireViewById(rootView, R.id.progress_bar)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_catalog_list, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentCatalogListBinding(view)
    }
}
