package com.obvomex.chatlibrary

/** A chat's configuration: service, app id and key. */
class AMSChatValue(val chatType: AMSChatUtils.ChatType?, val chatAppId: String?, val chatApiKey: String?) {
    /** Collects the settings; build() hands them out and starts afresh. */
    object Builder {
        /**
         * A single shared builder: values set in one chain carry into another until build() resets
         * them.
         */
        private var type: AMSChatUtils.ChatType? = null
        private var appId: String? = null
        private var apiKey: String? = null

        fun setChatType(type: AMSChatUtils.ChatType) = apply { this.type = type }
        fun setChatAppId(appId: String) = apply { this.appId = appId }
        fun setChatApiKey(apiKey: String) = apply { this.apiKey = apiKey }
        /**
         * Reset after building, so the next chain starts from nulls.
         */
        fun build() = AMSChatValue(type, appId, apiKey).also { type = null; appId = null; apiKey = null }
    }
}
