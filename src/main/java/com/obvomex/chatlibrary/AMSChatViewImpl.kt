/*
 * Stand-in for the chat service's SDK, which can not be had: a plain launcher bubble and a chat
 * screen whose messages stay on the device (no service answers them); the screen says so.
 */
package com.obvomex.chatlibrary

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.dorvezo.android.R
import com.obvomex.baselibrary.utils.dp
import com.obvomex.baselibrary.utils.shape

/**
 * Implements AMSChatView with plain views: a round bubble added to the activity's content frame
 * and a full-screen Dialog for the chat. Sent messages live only in this object's list, so they
 * come back each time the chat is reopened through this object.
 */
class AMSChatViewImpl(private val context: Context) : AMSChatView {
    private var config: AMSChatValue? = null
    /**
     * The chat screen last opened; initChat checks whether it is still showing before it builds
     * another.
     */
    private var dialog: Dialog? = null
    /**
     * Text of each sent message, replayed into the list every time the screen is built.
     */
    private val messages = ArrayList<String>()

    override fun setChatConfig(value: AMSChatValue) {
        config = value
    }

    override fun initLauncher(activity: Activity, owner: LifecycleOwner, bottomMargin: Float) {
        // Without the content frame, no bubble is added and no observer is registered.
        val content = activity.findViewById<FrameLayout>(android.R.id.content) ?: return
        val bubble = TextView(activity).apply {
            text = activity.getString(R.string.ams_chat)
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
            background = shape(0xFF1565C0.toInt())
            // The bubble opens the chat only when the activity is a FragmentActivity; otherwise
            // the tap does nothing.
            setOnClickListener { initChat(activity, activity as? FragmentActivity ?: return@setOnClickListener) }
        }
        // 56 dp in pixels, used for both width and height, so the oval shape draws as a circle.
        val size = content.dp(56)
        content.addView(bubble, FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.END).apply {
            // bottomMargin is cut to whole dp before it is converted: 72.9 becomes 72 dp.
            setMargins(0, 0, content.dp(16), content.dp(bottomMargin.toInt()))
        })
        // On the owner's destroy, the bubble is removed and any open chat screen is dismissed, so
        // neither outlives the owner.
        owner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                content.removeView(bubble)
                dialog?.dismiss()
            }
        })
    }

    override fun initChat(context: Context, activity: FragmentActivity) {
        // A screen that is still showing blocks a second one; after a dismiss the screen is built
        // again from scratch.
        if (dialog?.isShowing == true) return
        val list = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL }
        val scroll = ScrollView(activity).apply { addView(list) }
        // Adds one padded text row to the list; used for the notice, the replayed messages and new
        // sends.
        fun show(text: String) = list.addView(TextView(activity).apply {
            this.text = text
            setPadding(list.dp(16), list.dp(8), list.dp(16), list.dp(8))
        })
        // The offline notice is always the first row, above any earlier messages.
        show(activity.getString(R.string.ams_chat_offline))
        messages.forEach(::show)
        val input = EditText(activity).apply { hint = activity.getString(R.string.ams_chat_hint) }
        val send = Button(activity).apply {
            text = activity.getString(R.string.ams_chat_send)
            setOnClickListener {
                val text = input.text.toString().trim()
                // Input that is blank after trimming is ignored, and only the trimmed text is kept
                // and shown.
                if (text.isNotEmpty()) {
                    messages.add(text)
                    show(text)
                    input.text.clear()
                }
            }
        }
        val screen = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(activity).apply {
                text = activity.getString(R.string.ams_chat)
                textSize = 20f
                setPadding(list.dp(16), list.dp(16), list.dp(16), list.dp(8))
            })
            // Height 0 with weight 1 gives the message list all the space left between the heading
            // and the input row.
            addView(scroll, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(LinearLayout(activity).apply {
                addView(input, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
                addView(send)
            })
        }
        // A full-screen theme with no action bar lets the dialog cover the activity like a screen
        // of its own.
        dialog = Dialog(activity, android.R.style.Theme_DeviceDefault_Light_NoActionBar).apply {
            setContentView(screen)
            show()
        }
    }

    /**
     * Dismisses and forgets the chat screen; with none open, nothing happens.
     */
    override fun onBackPressed() {
        dialog?.dismiss()
        dialog = null
    }
}
