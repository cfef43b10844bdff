package app.flash

/**
 * Plays the next pending frame of the effect: hands its locations to the drawable and starts the
 * animator. Does nothing while the effect is disabled or a flash is still playing (its end
 * schedules the next one).
 */
class FlashTask(private val effect: FlashEffect) : Runnable {

    override fun run() {
        if (!effect.enabled || effect.animator.isRunning) {
            return
        }
        val frame = effect.pending.poll() ?: return
        effect.drawable.locations = frame.locations
        effect.animator.start()
    }

}
