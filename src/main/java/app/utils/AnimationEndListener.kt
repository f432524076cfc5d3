/*
 * Turns the end of a view animation into a call of the ProductDetailsCallback; starting or
 * repeating the animation does nothing.
 */
package app.utils

import android.view.animation.Animation
import app.ui.widgets.ProductDetailsCallback

/** Runs [callback] when an animation ends. */
class AnimationEndListener(private val callback: ProductDetailsCallback, private val kind: Int) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation) {}

    override fun onAnimationEnd(animation: Animation) {
        callback.invoke()
    }

    override fun onAnimationRepeat(animation: Animation) {}
}
