/*
 * Finds a title text, a content text, bookmark and next buttons, and a progress bar for the post
 * detail screen, each once in the constructor. The companion creates bindings only through bind,
 * either directly or after inflating.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R

/** View binding of res/layout/fragment_post_detail.xml (one post or page). */
class FragmentPostDetailBinding(private val rootView: View) : ViewBinding {
    @JvmField val tvTitle: TextView = ViewCompat.requireViewById(rootView, R.id.tv_title)
    /**
     * A plain TextView shows any HTML markup in a String as raw text unless the caller converts it
     * first, for example with HtmlCompat.fromHtml.
     */
    @JvmField val tvContent: TextView = ViewCompat.requireViewById(rootView, R.id.tv_content)
    @JvmField val btnBookmark: Button = ViewCompat.requireViewById(rootView, R.id.btn_bookmark)
    @JvmField val btnNext: Button = ViewCompat.requireViewById(rootView, R.id.btn_next)
    @JvmField val progressBar: ProgressBar = ViewCompat.requireViewById(rootView, R.id.progress_bar)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_post_detail, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentPostDetailBinding(view)
    }
}
