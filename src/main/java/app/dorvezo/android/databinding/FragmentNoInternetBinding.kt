/*
 * Finds a message text and a retry button for the no-connection page when constructed; the
 * companion inflates with an optional parent and hands the root to bind.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R

/** View binding of res/layout/fragment_no_internet.xml (no-connection page). */
class FragmentNoInternetBinding(private val rootView: View) : ViewBinding {
    @JvmField val tvMessage: TextView = ViewCompat.requireViewById(rootView, R.id.tv_message)
    /**
     * Unlike FragmentDefaultErrorBinding, there is no refresh wrapper here, so this button is the
     * only bound retry control.
     */
    @JvmField val btnRetry: Button = ViewCompat.requireViewById(rootView, R.id.btn_retry)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_no_internet, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentNoInternetBinding(view)
    }
}
