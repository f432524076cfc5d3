/*
 * Looks up nine views of the login layout when the binding is built: title bar, heading, username
 * and password fields, submit button, message text, two text links and a progress bar. It holds no
 * mode. Any change to the heading, labels or visibility is made from outside.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** View binding of res/layout/fragment_login.xml (login, sign-up and password help). */
class FragmentLoginBinding(private val rootView: View) : ViewBinding {
    @JvmField val amsTitleBar: AMSTitleBar = ViewCompat.requireViewById(rootView, R.id.ams_title_bar)
    @JvmField val tvHeading: TextView = ViewCompat.requireViewById(rootView, R.id.tv_heading)
    @JvmField val etUsername: EditText = ViewCompat.requireViewById(rootView, R.id.et_username)
    /**
     * Whether input is masked depends on the layout's inputType; the binding does not set it.
     */
    @JvmField val etPassword: EditText = ViewCompat.requireViewById(rootView, R.id.et_password)
    @JvmField val btnSubmit: Button = ViewCompat.requireViewById(rootView, R.id.btn_submit)
    @JvmField val tvMessage: TextView = ViewCompat.requireViewById(rootView, R.id.tv_message)
    @JvmField val tvSwitch: TextView = ViewCompat.requireViewById(rootView, R.id.tv_switch)
    @JvmField val tvForgot: TextView = ViewCompat.requireViewById(rootView, R.id.tv_forgot)
    /**
     * The binding does not disable btnSubmit while this bar shows; a caller that wants both must
     * do both.
     */
    @JvmField val progressBar: ProgressBar = ViewCompat.requireViewById(rootView, R.id.progress_bar)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_login, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentLoginBinding(view)
    }
}
