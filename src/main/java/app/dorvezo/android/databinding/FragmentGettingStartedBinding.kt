/*
 * Finds the onboarding continue button and skip text when constructed; the companion inflates the
 * layout with an optional parent and binds the result.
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

/** View binding of res/layout/fragment_getting_started.xml (onboarding). */
class FragmentGettingStartedBinding(private val rootView: View) : ViewBinding {
    @JvmField val btnContinue: Button = ViewCompat.requireViewById(rootView, R.id.btn_continue)
    /**
     * A TextView, not a Button, so it reacts to taps only once a click listener is set or it is
     * made clickable.
     */
    @JvmField val tvSkip: TextView = ViewCompat.requireViewById(rootView, R.id.tv_skip)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_getting_started, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentGettingStartedBinding(view)
    }
}
