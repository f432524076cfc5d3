/*
 * Holds a title bar, a progress bar, a status text and a retry button, all found when the binding
 * is built. The binding does not track payment state. Its owner decides when to show progress,
 * status or retry.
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
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** View binding of res/layout/fragment_payment.xml (placing an order). */
class FragmentPaymentBinding(private val rootView: View) : ViewBinding {
    @JvmField val amsTitleBar: AMSTitleBar = ViewCompat.requireViewById(rootView, R.id.ams_title_bar)
    @JvmField val progressBar: ProgressBar = ViewCompat.requireViewById(rootView, R.id.progress_bar)
    @JvmField val tvStatus: TextView = ViewCompat.requireViewById(rootView, R.id.tv_status)
    /**
     * Present in the tree from inflation onward, with the visibility set in the layout; changing
     * its visibility is the caller's job.
     */
    @JvmField val btnRetry: Button = ViewCompat.requireViewById(rootView, R.id.btn_retry)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_payment, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentPaymentBinding(view)
    }
}
