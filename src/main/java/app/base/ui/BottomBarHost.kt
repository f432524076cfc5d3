package app.base.ui

/** An activity with a bottom bar that a back press may hide (BackPressedCallback kind 0). */
interface BottomBarHost {
    fun hideBottomBar()
}
