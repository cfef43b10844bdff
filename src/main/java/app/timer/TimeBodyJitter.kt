package app.timer

import android.view.View
import com.lollipop.ldream.service.LDreamService
import kotlin.math.abs

class TimeBodyJitter(private val service: LDreamService) : Function1<View, Unit> {

    override fun invoke(timeBodyView: View) {
        val parent = timeBodyView.parent as View
        // Translation ranges over [0, free space), so the view stays fully inside its parent; e.g.
        // 1080 - 400 allows 0..679. With no free space the translation is 0.
        val displayX = parent.width - timeBodyView.width
        val displayY = parent.height - timeBodyView.height
        timeBodyView.translationX = abs(service.random.nextInt(displayX.coerceAtLeast(1)))
            .toFloat()
        timeBodyView.translationY = abs(service.random.nextInt(displayY.coerceAtLeast(1)))
            .toFloat()
    }

}
