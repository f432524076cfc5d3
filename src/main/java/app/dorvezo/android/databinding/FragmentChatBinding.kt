/*
 * Finds the chat page's two buttons when constructed and exposes them directly; the companion
 * inflates the layout into an optional parent and passes the result to bind.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R

/** View binding of res/layout/fragment_chat.xml (chat page). */
class FragmentChatBinding(private val rootView: View) : ViewBinding {
    @JvmField val btnOpenChat: Button = ViewCompat.requireViewById(rootView, R.id.btn_open_chat)
    /**
     * The binding attaches no listener to either button; click handling is added by whoever owns
     * this object.
     */
    @JvmField val btnClose: Button = ViewCompat.requireViewById(rootView, R.id.btn_close)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_chat, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentChatBinding(view)
    }
}
