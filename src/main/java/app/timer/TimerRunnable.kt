/*
 * Runs one of three timer steps for the dream service, chosen by mode. Jitter mode fades the timer
 * root out and reposts the timer runnable after 10 s. Notification mode queues one random flash
 * frame sized by the notification count and repeats every 5 s. Any other mode moves the root to a
 * random spot and fades it in.
 */
package app.timer

import android.view.View
import app.animator.doOnEnd
import com.lollipop.ldream.service.LDreamService
import liang.lollipop.ldream.R

class TimerRunnable(
    private val service: LDreamService,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            MODE_JITTER -> {
                val timeBodyView = service.findViewById<View>(R.id.timerRoot)
                timeBodyView?.animate()?.apply {
                    cancel()
                    setDuration(1000L)
                    alpha(0F)
                    doOnEnd(FadeOutListener(service))
                    start()
                }
                service.handler.postDelayed(
                    service.timerLazy.value,
                    10000L
                )
            }

            MODE_NOTIFICATION -> {
                // A null receiver or list counts as 0, so nothing is queued or reposted and this
                // loop stops.
                val count = service.receiver?.notificationList?.size ?: 0
                if (count > 0) {
                    service.flashEffect.enqueueRandom(count)
                    // Removing earlier posts first keeps repeated runs from stacking pending
                    // copies.
                    service.handler.removeCallbacks(service.timerTask())
                    service.handler.postDelayed(
                        service.timerTask(),
                        5000L
                    )
                }
            }

            else -> {
                // 动画显示
                val view = service.findViewById<View>(R.id.timerRoot)
                view?.let {
                    // 处理运动
                    TimeBodyJitter(service).invoke(view)
                    // 处理动画
                    view.animate().apply {
                        cancel()
                        setDuration(1000L)
                        alpha(1F)
                        doOnEnd(FadeInListener(view))
                        start()
                    }
                }
            }
        }

    }

    companion object {
        const val MODE_JITTER = 0
        const val MODE_NOTIFICATION = 1
    }

}
