package app.timer

import android.animation.AnimatorListenerAdapter
import android.view.View

/**
 * The end listener of the clock's fade-in: the view stays shown and nothing more starts.
 */
class FadeInListener(val view: View) : AnimatorListenerAdapter()
