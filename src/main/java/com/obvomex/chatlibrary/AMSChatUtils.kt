package com.obvomex.chatlibrary

/**
 * INTERCOM_CHAT is the only chat type.
 */
object AMSChatUtils {
    /** The chat services a chat can be configured for. */
    enum class ChatType { INTERCOM_CHAT }
}
