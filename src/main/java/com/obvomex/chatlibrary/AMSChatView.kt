package com.obvomex.chatlibrary

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner

/** A customer chat: a launcher bubble over the activity and the chat screen. */
interface AMSChatView {
    /**
     * Takes the service, app id and key built by AMSChatValue.Builder.
     */
    fun setChatConfig(value: AMSChatValue)

    /** Shows the launcher bubble [bottomMargin] dp above the bottom of [activity] while [owner] lives. */
    fun initLauncher(activity: Activity, owner: LifecycleOwner, bottomMargin: Float)

    /** Opens the chat screen. */
    fun initChat(context: Context, activity: FragmentActivity)

    /** Closes the chat screen when it is open. */
    fun onBackPressed()
}
