package app.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Shader
import android.graphics.drawable.Drawable
import kotlin.math.roundToInt

/**
 * Draws the flashes of one frame: each location is a streak of light along the top or bottom
 * edge that travels left or right while progress runs from -1 to 1.
 */
class FlashDrawable : Drawable() {

    companion object {
        private const val X_MASK = 0xFFFF
        private const val TOP = 1 shl 16
        private const val TO_LEFT = 1 shl 17

        /**
         * Packs a flash's place: x (0..1 along the edge) in the low 16 bits, then the edge and the
         * direction as flags.
         */
        @JvmStatic
        fun encodeLocation(x: Float, top: Boolean, toLeft: Boolean): Int {
            var location = (x * X_MASK).roundToInt()
            if (top) {
                location = location or TOP
            }
            if (toLeft) {
                location = location or TO_LEFT
            }
            return location
        }

        @JvmStatic
        fun locationX(location: Int): Float = (location and X_MASK).toFloat() / X_MASK

        @JvmStatic
        fun isTop(location: Int): Boolean = (location and TOP) != 0

        @JvmStatic
        fun isToLeft(location: Int): Boolean = (location and TO_LEFT) != 0
    }

    val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    /**
     * The locations of the frame being played; empty when none.
     */
    var locations = IntArray(0)

    val colors = ArrayList<Int>()

    /**
     * -1..1. At 0 a streak's head is at its location's x; at -1 and 1 every streak is off the edge.
     */
    var progress = -1F

    fun clearAndAddAll(list: List<Int>) {
        colors.clear()
        colors.addAll(list)
    }

    fun clearEffect() {
        locations = IntArray(0)
    }

    fun refresh() {
        invalidateSelf()
    }

    override fun draw(canvas: Canvas) {
        if (locations.isEmpty() || colors.isEmpty()) {
            return
        }
        val width = bounds.width().toFloat()
        // The streak is half the edge long and travels the edge plus its own length, so it enters
        // and leaves the screen completely.
        val length = width / 2
        val halfStroke = paint.strokeWidth / 2
        // The tail fades out from the first colour; the head carries the last.
        val gradientColors = IntArray(colors.size + 1)
        gradientColors[0] = Color.argb(0, Color.red(colors[0]), Color.green(colors[0]), Color.blue(colors[0]))
        for (i in colors.indices) {
            gradientColors[i + 1] = colors[i]
        }
        for (location in locations) {
            val direction = if (isToLeft(location)) -1 else 1
            val head = bounds.left + locationX(location) * width + direction * progress * (width + length)
            val tail = head - direction * length
            val y = if (isTop(location)) {
                bounds.top + halfStroke
            } else {
                bounds.bottom - halfStroke
            }
            paint.shader = LinearGradient(tail, y, head, y, gradientColors, null, Shader.TileMode.CLAMP)
            canvas.drawLine(tail, y, head, y, paint)
        }
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int {
        return PixelFormat.TRANSLUCENT
    }
}
