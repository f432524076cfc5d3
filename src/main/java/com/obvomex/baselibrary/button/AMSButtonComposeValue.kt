package com.obvomex.baselibrary.button

/** What a library button shows. */
class AMSButtonComposeValue {
    /**
     * Empty by default, so a button without a set value shows no text.
     */
    var buttonText: String = ""
}
