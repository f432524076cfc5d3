package app.dorvezo.android.interfaces

/** A tab's root page that can go back to its top (double tap on its bottom-bar tab). */
interface Scrollable {
    /**
     * Returns nothing, so a caller cannot tell whether the page moved.
     */
    fun scrollToTop()
}
