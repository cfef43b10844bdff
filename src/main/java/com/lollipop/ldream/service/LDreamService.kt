/*
 * Runs the dream screen. On attach it lays out the views and wires a NotificationBarReceiver to
 * them, turning count and level changes into flashes. Dreaming start and stop pair up: start
 * begins the receiver, registers the test flash receiver and posts both timers on the main-thread
 * handler, and stop undoes each of these and stops the flash effect. Detaching releases the flash
 * view.
 */
package com.lollipop.ldream.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler
import android.os.Looper
import android.service.dreams.DreamService
import androidx.core.content.ContextCompat
import app.flash.FlashColors
import app.flash.FlashEffect
import app.flash.NotificationBarReceiver
import app.timer.TimerRunnable
import liang.lollipop.ldream.R
import java.util.Random

/**
 * The dream: the clock, the battery, the notification icons and the background, with the edge
 * flashes over them. The clock drifts every 10 s; while notifications exist a flash plays every 5 s.
 */
class LDreamService : DreamService() {

    val random = Random()

    /**
     * Both timers run through this main-looper handler, so they run on the UI thread alongside the
     * views.
     */
    val handler = Handler(Looper.getMainLooper())

    var receiver: NotificationBarReceiver? = null

    val flashEffect = FlashEffect()

    val timerLazy = lazy {
        TimerRunnable(this, TimerRunnable.MODE_JITTER)
    }

    /**
     * One instance lives for the service's lifetime, and timerTask returns it, so every post and
     * every removeCallbacks, which matches by identity, refers to the same runnable.
     */
    private val notificationTimer by lazy {
        TimerRunnable(this, TimerRunnable.MODE_NOTIFICATION)
    }

    /**
     * Plays the test flash that the settings screen's test row sends.
     */
    private val testFlashReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            flashEffect.queueFlash(false)
        }
    }

    fun timerTask(): TimerRunnable {
        return notificationTimer
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        isFullscreen = true
        setContentView(R.layout.dream_layout)
        val notificationReceiver = NotificationBarReceiver(
                findViewById(R.id.timeView),
                findViewById(R.id.notificationGroup),
                findViewById(R.id.batteryView),
                findViewById(R.id.backgroundView))
        // A change in the notification count flashes at once and restarts the 5 s wait; the
        // pending post is removed first, so only one copy stays queued.
        notificationReceiver.onCountChanged = {
            flashEffect.queueFlash(true)
            handler.removeCallbacks(timerTask())
            handler.postDelayed(timerTask(), 5000L)
        }
        notificationReceiver.onLevelChanged = {
            flashEffect.queueFlash(false)
        }
        receiver = notificationReceiver
        flashEffect.attach(findViewById(R.id.flashView))
    }

    override fun onDreamingStarted() {
        super.onDreamingStarted()
        receiver?.start()
        // This receiver is registered here and unregistered in onDreamingStopped, and
        // unregisterReceiver throws for a receiver that is not registered, so the two calls must
        // stay paired.
        ContextCompat.registerReceiver(this, testFlashReceiver,
                FlashColors.flashFilter.value as IntentFilter, ContextCompat.RECEIVER_NOT_EXPORTED)
        handler.postDelayed(timerLazy.value, 10000L)
        handler.postDelayed(timerTask(), 5000L)
    }

    override fun onDreamingStopped() {
        receiver?.stop()
        unregisterReceiver(testFlashReceiver)
        handler.removeCallbacks(timerLazy.value)
        handler.removeCallbacks(timerTask())
        flashEffect.stop()
        super.onDreamingStopped()
    }

    override fun onDetachedFromWindow() {
        flashEffect.detachView()
        super.onDetachedFromWindow()
    }

}
