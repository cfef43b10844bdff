/*
 * Queues flash frames and plays each one through a single ValueAnimator, which drives a
 * FlashDrawable installed as the attached view's background. Callers add Frames to pending, and
 * every add calls scheduleNext. Unless the animator is running, scheduleNext posts the FlashTask
 * to the main-thread handler after whatever remains of the minGap since lastEnd. Animation updates
 * push progress into the drawable; when an animation ends, the effect is cleared, lastEnd is
 * stamped and scheduling repeats. attach installs the drawable, reads the enabled flag and loads
 * colors; stop drops the posted task, the queue and the animation.
 */
package app.flash

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.widget.ImageView
import app.drawable.FlashDrawable
import app.value.ColorPalette
import com.lollipop.ldream.DreamSettings
import java.util.LinkedList
import java.util.Random

/**
 * 闪光特效控制器，负责排队并播放闪光动画
 */
class FlashEffect(
    val drawable: FlashDrawable = FlashDrawable()
) : ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
    /**
     * Set by attach; queueFlash reads its context, so before attach the four-location branch is
     * skipped; detachView leaves this reference in place.
     */
    var view: View? = null

    // 待播放的特效帧队列
    val pending = LinkedList<Frame>()

    // 最小间隔(ms)
    val minGap = 500L

    // 上次播放完毕的时间戳
    var lastEnd = 0L

    /**
     * Progress runs from -1 to 1 over 800 ms with acceleration, and this instance receives both
     * the update and lifecycle callbacks.
     */
    val animator: ValueAnimator = ValueAnimator.ofFloat(-1F, 1F).apply {
        duration = 800L
        interpolator = AccelerateInterpolator()
        addUpdateListener(this@FlashEffect)
        addListener(this@FlashEffect)
    }

    var enabled = true

    /**
     * Built on the main looper, so the posted FlashTask runs on the UI thread.
     */
    val handler = lazy {
        Handler(Looper.getMainLooper())
    }

    val flashTask = lazy {
        FlashTask(this)
    }

    val randomLazy = lazy {
        Random(System.currentTimeMillis())
    }

    fun attach(target: View) {
        detachView() // 清理旧视图上的特效
        target.background = drawable
        view = target
        val ctx = target.context
        enabled = DreamSettings.isFlashEnabled(ctx)
        // 3 dp converted to pixels, e.g. 8.25 px at density 2.75.
        val strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            3f,
            ctx.resources.displayMetrics
        )
        drawable.paint.strokeWidth = strokeWidth
        loadSettings(ctx)
    }

    fun random(): Random {
        return randomLazy.value
    }

    fun enqueue(vararg locations: Int) {
        pending.add(Frame(locations))
        scheduleNext()
    }

    fun enqueueRandom(count: Int) {
        // All count random locations go into one frame; a count of 0 still queues an empty frame,
        // and a negative count throws.
        val effects = IntArray(count) {
            val x = random().nextFloat().coerceIn(0F, 1F)
            val top = random().nextBoolean()
            val toLeft = random().nextBoolean()
            FlashDrawable.encodeLocation(x, top, toLeft)
        }
        enqueue(*effects.copyOf())
    }

    fun queueFlash(fromPlayer: Boolean) {
        val ctx = view?.context
        if (ctx != null && ctx.getSharedPreferences(DreamSettings.KEY_FLASH_FEATURES, Context.MODE_PRIVATE)
                .getBoolean(DreamSettings.KEY_FLASH_FEATURES, false)
        ) {
            // With the features flag on, one frame gets two top locations and then two bottom
            // ones, with the direction flipped inside each pair; otherwise the player path queues
            // only the bottom pair and other callers only the top pair.
            val isLeftToRight = random().nextBoolean()
            val frame1 = FlashDrawable.encodeLocation(0F, true, isLeftToRight)
            val frame2 = FlashDrawable.encodeLocation(1F, true, !isLeftToRight)
            val frame3 = FlashDrawable.encodeLocation(0F, false, !isLeftToRight)
            val frame4 = FlashDrawable.encodeLocation(1F, false, isLeftToRight)
            pending.add(Frame(intArrayOf(frame1, frame2, frame3, frame4)))
            scheduleNext()
        } else if (fromPlayer) {
            val isLeftToRight = random().nextBoolean()
            val frameA = FlashDrawable.encodeLocation(0F, false, isLeftToRight)
            val frameB = FlashDrawable.encodeLocation(1F, false, !isLeftToRight)
            pending.add(Frame(intArrayOf(frameA, frameB)))
            scheduleNext()
        } else {
            val isLeftToRight = random().nextBoolean()
            val frameC = FlashDrawable.encodeLocation(0F, true, isLeftToRight)
            val frameD = FlashDrawable.encodeLocation(1F, true, !isLeftToRight)
            pending.add(Frame(intArrayOf(frameC, frameD)))
            scheduleNext()
        }
    }

    fun loadSettings(context: Context) {
        if (enabled) {
            val colorBridge = ColorPalette()
            // Seeding the palette with the default colors makes their serialization the fallback
            // when nothing is saved.
            colorBridge.clearAndAddAll(FlashColors.flashColors.values)
            // 读取保存的颜色配置，缺省时使用默认颜色
            val value = context.getSharedPreferences(DreamSettings.KEY_FLASH_COLOR, Context.MODE_PRIVATE)
                .getString(DreamSettings.KEY_FLASH_COLOR, colorBridge.serialization())
            colorBridge.deserialize(value ?: colorBridge.serialization())
            drawable.clearAndAddAll(colorBridge.values)
        } else {
            // When disabled, the running animation, the queued frames and the drawn effect are
            // discarded; refresh below runs in both cases.
            animator.cancel()
            pending.clear()
            drawable.clearEffect()
        }
        drawable.refresh()
    }

    /**
     * Called after each enqueue and each animation end; while the animator runs it returns early
     * and relies on onAnimationEnd to call it again.
     */
    fun scheduleNext() {
        if (animator.isRunning) return // 动画运行中，等待
        // 检查间隔
        val now = System.currentTimeMillis()
        // Example: lastEnd 10000 and now 10200 give 10000 + 500 - 10200 = 300 ms; once 500 ms have
        // passed, the delay clamps to 0.
        val delay = (lastEnd + minGap - now).coerceAtLeast(0L)
        handler.value.postDelayed(flashTask.value, delay)
    }

    fun stop() {
        handler.value.removeCallbacks(flashTask.value)
        pending.clear()
        animator.cancel()
    }

    override fun onAnimationStart(animation: Animator) {}

    override fun onAnimationEnd(animation: Animator) {
        lastEnd = System.currentTimeMillis()
        drawable.clearEffect()
        scheduleNext()
    }

    override fun onAnimationCancel(animation: Animator) {
        lastEnd = -1L
    }

    override fun onAnimationRepeat(animation: Animator) {}

    override fun onAnimationUpdate(animation: ValueAnimator) {
        // 将动画进度传入 Drawable
        if (animation == animator) {
            drawable.progress = animator.animatedValue as Float
            // 触发重绘
            drawable.invalidateSelf()
        }
    }

    class Frame(val locations: IntArray)

    fun detachView() {
        val v = view ?: return
        /**
         * The background or image is cleared only if it still holds this drawable, so another
         * drawable set later stays in place.
         */
        if (v.background == drawable) {
            v.background = null
        }
        if (v is ImageView) {
            if (v.drawable == drawable) {
                v.setImageDrawable(null)
            }
        }
    }

}
