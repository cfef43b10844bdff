package app.animator

import android.animation.Animator
import android.view.ViewPropertyAnimator

/**
 * Sets listener to be told when this run ends.
 */
fun ViewPropertyAnimator.doOnEnd(listener: Animator.AnimatorListener): ViewPropertyAnimator {
    return setListener(listener)
}
