/*
 * Gives typed access to a search field, a progress bar, an empty-state text and a RecyclerView,
 * all found once in the constructor. The companion creates bindings only from an inflate with an
 * optional parent or from a view that already exists.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R

/** View binding of res/layout/fragment_list.xml (pages, search and settings lists). */
class FragmentListBinding(private val rootView: View) : ViewBinding {
    /**
     * The binding attaches no text watcher, so filtering on typed input is wired by the caller.
     */
    @JvmField val etSearch: EditText = ViewCompat.requireViewById(rootView, R.id.et_search)
    @JvmField val progressBar: ProgressBar = ViewCompat.requireViewById(rootView, R.id.progress_bar)
    @JvmField val tvEmpty: TextView = ViewCompat.requireViewById(rootView, R.id.tv_empty)
    @JvmField val rvList: RecyclerView = ViewCompat.requireViewById(rootView, R.id.rv_list)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_list, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentListBinding(view)
    }
}
