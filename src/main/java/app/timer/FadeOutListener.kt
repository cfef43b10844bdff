package app.timer

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.lollipop.ldream.service.LDreamService

/**
 * When the clock's fade-out ends, moves it and fades it back in (TimerRunnable's third mode).
 */
class FadeOutListener(private val service: LDreamService) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        TimerRunnable(service, 2).run()
    }

}
