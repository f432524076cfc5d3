package com.obvomex.baselibrary.titlebar

/** Taps on the title bar's buttons. */
interface AMSTitleBarListener {
    fun onLeftButtonClick(leftButton: AMSTitleBar.LeftButtonType)

    /**
     * Optional to override: the default body ignores right-button taps.
     */
    fun onRightButtonClick(rightButton: AMSTitleBar.RightButtonType) {}
}
