/*
 * Binds the account details layout so its fragment can read and fill the name and email edit
 * fields and react to its two buttons. inflate passes the inflated view to bind, which passes it
 * to the constructor. Every field is resolved there with requireViewById in declaration order, so
 * the first missing id stops construction with an exception and later fields are never looked up.
 */
package app.dorvezo.android.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.dorvezo.android.R
import com.obvomex.baselibrary.titlebar.AMSTitleBar

/** View binding of res/layout/fragment_user_profile.xml (account details). */
class FragmentUserProfileBinding(private val rootView: View) : ViewBinding {
    @JvmField val amsTitleBar: AMSTitleBar = ViewCompat.requireViewById(rootView, R.id.ams_title_bar)
    @JvmField val tvUsername: TextView = ViewCompat.requireViewById(rootView, R.id.tv_username)
    @JvmField val etFirstName: EditText = ViewCompat.requireViewById(rootView, R.id.et_first_name)
    @JvmField val etLastName: EditText = ViewCompat.requireViewById(rootView, R.id.et_last_name)
    @JvmField val etEmail: EditText = ViewCompat.requireViewById(rootView, R.id.et_email)
    /**
     * btnSave and btnLogin are both typed Button, so the layout must declare a Button or a
     * subclass for both ids.
     */
    @JvmField val btnSave: Button = ViewCompat.requireViewById(rootView, R.id.btn_save)
    @JvmField val btnLogin: Button = ViewCompat.requireViewById(rootView, R.id.btn_login)
    @JvmField val tvMessage: TextView = ViewCompat.requireViewById(rootView, R.id.tv_message)
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            bind(inflater.inflate(R.layout.fragment_user_profile, parent, attach))
        @JvmStatic fun bind(view: View) = FragmentUserProfileBinding(view)
    }
}
