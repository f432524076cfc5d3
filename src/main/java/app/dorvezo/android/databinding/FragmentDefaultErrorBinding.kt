/*
 * Finds a swipe-to-refresh wrapper, a message text and a retry button for the error page when
 * constructed, and exposes them as Java-visible fields; inflate and bind in the companion both end
 * in the constructor.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R

/** View binding of res/layout/fragment_default_error.xml (offline / default error page). */
class FragmentDefaultErrorBinding(private val rootView: View) : ViewBinding {
    /**
     * SwipeRefreshLayout keeps its spinner until setRefreshing(false) is called, so a caller that
     * wires both the swipe and btnRetry must reset it after retrying.
     */
    @JvmField val swipeRefresh: SwipeRefreshLayout = ViewCompat.requireViewById(rootView, R.id.swipe_refresh)
    @JvmField val tvMessage: TextView = ViewCompat.requireViewById(rootView, R.id.tv_message)
    @JvmField val btnRetry: Button = ViewCompat.requireViewById(rootView, R.id.btn_retry)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_default_error, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentDefaultErrorBinding(view)
    }
}
