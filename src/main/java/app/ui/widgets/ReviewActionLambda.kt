package app.ui.widgets

/** Taps on the reviews screen: 1 opens or closes the stars breakdown, 2 loads the summary again. */
class ReviewActionLambda(private val section: ComposeSection, private val action: Int) : () -> Unit {
    override fun invoke() {
        if (action == 1) {
            section.expanded = !section.expanded
            section.redraw()
        } else {
            section.load()
        }
    }
}
