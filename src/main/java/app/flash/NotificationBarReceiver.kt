/*
 * Drives a clock-style screen: it shows the current time and battery percentage with chosen
 * characters recolored, and keeps a row of notification icons in step with posted notifications.
 * start() reads the settings-based colors and background, copies the current notifications from
 * NotificationService under its lock, sizes the icon views to match, starts a 400 ms time tick and
 * registers for broadcasts. onReceive then adds or removes single icons per package, and stop()
 * unregisters and halts the tick. Icon views are pooled: removed items go to recycleViews and are
 * reused before new ones are inflated.
 */
package app.flash

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.IconCompat
import com.bumptech.glide.Glide
import com.google.android.flexbox.FlexboxLayout
import com.lollipop.ldream.DreamSettings
import com.lollipop.ldream.service.NotificationService
import liang.lollipop.ldream.R
import java.util.Calendar
import java.util.LinkedList

class NotificationBarReceiver(private val timeView: TextView,
                              private val notificationGroup: FlexboxLayout,
                              private val batteryView: TextView,
                              private val backgroundView: ImageView) : BroadcastReceiver() {

    companion object {
        private const val ZERO = 0

    }

    /**
     * Lazy, so inflation uses the time view's context only when the first icon view is needed.
     */
    private val inflater: LayoutInflater by lazy {
        LayoutInflater.from(timeView.context)
    }
    /**
     * Main-looper handler, so each tick touches the views on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Shared scratch buffer for formatTwoDigits; it is reset on each call, so calls must not
     * overlap.
     */
    private val tempBuilder = StringBuilder()
    private val calendar: Calendar = Calendar.getInstance()
    /**
     * Uses the context getter declared below; it has no backing field, so it already works while
     * this field is being initialized.
     */
    private val batteryManager: BatteryManager =
        context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager
    private var lastBatteryLevel: Int = 0

    /**
     * NotificationFilterFactory is itself a function returning an IntentFilter, so it can be
     * passed straight to lazy.
     */
    private val intentFilter by lazy(NotificationFilterFactory)

    private var running = false

    var onLevelChanged: (() -> Unit)? = null

    var onCountChanged: ((Int) -> Unit)? = null

    init {
        timeView.typeface = Typeface.createFromAsset(timeView.context.assets,
                "fonts/Roboto-ThinItalic.ttf")
        batteryView.typeface = Typeface.createFromAsset(batteryView.context.assets,
                "fonts/time_font.otf")
    }

    /**
     * Left-pads with zeros up to digit characters but never truncates, e.g. 7 gives "07" and 100
     * gives "100".
     */
    private fun formatTwoDigits(value: Int, digit: Int = 2): String {
        tempBuilder.setLength(ZERO)
        tempBuilder.append(value)
        while (tempBuilder.length < digit) {
            tempBuilder.insert(0, "0")
        }
        return tempBuilder.toString()
    }

    /**
     * Kept in the same order as notificationViewList; bindNotifications pairs the two lists by
     * index.
     */
    val notificationList = ArrayList<NotificationService.PostedNotification>()
    private val notificationViewList = ArrayList<NotificationItem>()
    private val recycleViews = LinkedList<NotificationItem>()

    /**
     * Reuses a recycled item when one exists, otherwise inflates a new one without attaching it to
     * the group.
     */
    private fun obtainItemView(): NotificationItem {
        return if (recycleViews.isNotEmpty()) {
            recycleViews.removeFirst()
        } else {
            NotificationItem(inflater.inflate(R.layout.notification_icon,
                    notificationGroup, false))
        }
    }

    private val tickRunnable = Runnable {
        updateTime()
    }

    var highlightText = "1"
        set(value) {
            field = value
        }
    var highlightColor = Color.RED

    var textColor = Color.WHITE

    var iconTint = Color.WHITE

    private var backgroundUri: Uri? = null

    /**
     * With no saved background the image is cleared rather than left showing an old one.
     */
    private fun loadBackground() {
        val bUri = backgroundUri
        if (bUri != null) {
            Glide.with(backgroundView)
                .load(bUri)
                .into(backgroundView)
        } else {
            backgroundView.setImageDrawable(null)
        }
    }

    private var tintEnabled = false

    /**
     * Overrides the default colors and flags with saved settings, so changes made elsewhere take
     * effect only when a new receiver is built.
     */
    init {
        highlightText = DreamSettings.getHighlightNumber(timeView.context)
        highlightColor = DreamSettings.getHighlightColor(timeView.context)
        backgroundUri = DreamSettings.getBackground(backgroundView.context)
        textColor = DreamSettings.getTextColor(timeView.context)
        tintEnabled = DreamSettings.isIconTintEnabled(notificationGroup.context)
        iconTint = DreamSettings.getIconTintColor(notificationGroup.context)
    }

    /**
     * Runs once from start() and then reschedules itself every 400 ms while running, so the minute
     * display catches up shortly after it changes.
     */
    private fun updateTime() {
        calendar.timeInMillis = System.currentTimeMillis()
        val hour = formatTwoDigits(calendar.get(Calendar.HOUR_OF_DAY))
        val minute = formatTwoDigits(calendar.get(Calendar.MINUTE))
        setHighlightedText(timeView, "$hour:$minute")
        if (running) {
            // Removing the pending tick first keeps at most one tick queued even when updateTime
            // is called from start().
            handler.removeCallbacks(tickRunnable)
            handler.postDelayed(tickRunnable, 400L)
        }
        val battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        // onLevelChanged fires only when the capacity differs from the last reading; start() seeds
        // lastBatteryLevel so the first tick does not fire it.
        if (battery != lastBatteryLevel) {
            onLevelChanged?.invoke()
            lastBatteryLevel = battery
        }
        // A negative reading leaves the battery text empty; otherwise 5 becomes "05%".
        val batteryText = if (battery < 0) {
            ""
        } else {
            "${formatTwoDigits(battery)}%"
        }
        setHighlightedText(batteryView, batteryText)
    }

    /**
     * Assumes notificationList has at least as many entries as notificationViewList, since each
     * view index is looked up in it.
     */
    private fun bindNotifications() {
        for (i in 0 until notificationViewList.size) {
            val item = notificationViewList[i]
            item.iconTint = iconTint
            item.tintEnabled = tintEnabled
            item.bind(notificationList[i])
        }
    }

    fun start() {
        if (running) {
            return
        }
        // Set before updateTime so the first call schedules the following ticks.
        running = true
        lastBatteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY)
        updateTime()
        loadBackground()
        bindNotifications()
        val newData = ArrayList<NotificationService.PostedNotification>()
        synchronized(NotificationService.lock) {
            for (notify in NotificationService.notifications) {
                // Entries whose icon bundle cannot be rebuilt are skipped, so the count may be
                // lower than the service's list.
                val icon = IconCompat.createFromBundle(notify.icon) ?: continue
                newData.add(NotificationService.PostedNotification(notify.packageName, icon))
            }
        }
        notificationList.clear()
        notificationList.addAll(newData)
        // With no notifications every view is detached and pooled, leaving the group empty.
        if (notificationList.isEmpty()) {
            for (item in notificationViewList) {
                val view = item.itemView
                val parent = view.parent
                if (parent != null && parent is ViewGroup) {
                    parent.removeView(view)
                }
            }
            recycleViews.addAll(notificationViewList)
            notificationViewList.clear()
        }
        while (notificationViewList.size < notificationList.size) {
            val newItem = obtainItemView()
            notificationGroup.addView(newItem.itemView)
            notificationViewList.add(newItem)
        }
        // Surplus views are taken from the front of the list and pooled before rebinding.
        while (notificationViewList.size > notificationList.size) {
            val extraItem = notificationViewList.removeAt(0)
            notificationGroup.removeView(extraItem.itemView)
            recycleViews.add(extraItem)
        }
        bindNotifications()
        // Registered as not exported, so only broadcasts from this app's own package reach
        // onReceive.
        ContextCompat.registerReceiver(context, this, intentFilter,
                ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /**
     * Ignored when not running, so stop() can be called twice without unregistering twice.
     */
    fun stop() {
        if (!running) {
            return
        }
        running = false
        context.unregisterReceiver(this)
        handler.removeCallbacks(tickRunnable)
    }

    /**
     * Colors one character at each place highlightText occurs, e.g. highlight "1" in "11:10"
     * colors positions 0, 1 and 3.
     */
    private fun setHighlightedText(view: TextView, text: String) {
        view.setTextColor(textColor)
        if (!text.contains(highlightText)) {
            view.text = text
            return
        }
        val spanText = SpannableString(text)
        var start = text.indexOf(highlightText)
        while (start >= 0) {
            spanText.setSpan(ForegroundColorSpan(highlightColor), start,
                    start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            start = text.indexOf(highlightText, start + 1)
        }
        view.text = spanText
    }

    private val context: Context
        get() {
            return timeView.context
        }

    /**
     * Holds one icon view and the package it was last bound to, which is how removal finds the
     * view for a package.
     */
    class NotificationItem(val itemView: View) {
        private val iconView: ImageView = itemView.findViewById(R.id.iconView)

        var packageName: String = ""

        var iconTint = Color.WHITE

        var tintEnabled = true

        fun bind(item: NotificationService.PostedNotification) {
            packageName = item.packageName
            val icon = item.icon
            if (tintEnabled) {
                // The tint is set on the IconCompat before loadDrawable, so the drawable it
                // produces carries the tint or none.
                icon.mTintList = ColorStateList.valueOf(iconTint)
            } else {
                icon.mTintList = null
            }
            val state = icon.loadDrawable(itemView.context)
            iconView.setImageDrawable(state)
        }

    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (context == null) {
            return
        }
        intent ?: return
        when (intent.action) {
            "ACTION_LOLLIPOP_NOTIFICATION_POSTED" -> {
                val icon =
                    intent.getBundleExtra("ARG_ICON")?.let {
                        IconCompat.createFromBundle(it)
                    } ?: return
                val pkg = intent.getStringExtra("ARG_PKG") ?: return
                if (!TextUtils.isEmpty(pkg)) {
                    val isNew = notificationList.all { pkg != it.packageName }
                    if (isNew) {
                        val newNotification = NotificationService.PostedNotification(pkg, icon)
                        notificationList.add(newNotification)
                        val newItem = obtainItemView()
                        notificationGroup.addView(newItem.itemView)
                        notificationViewList.add(newItem)
                        newItem.iconTint = iconTint
                        newItem.tintEnabled = tintEnabled
                        newItem.bind(newNotification)
                    }
                }
            }
            "ACTION_LOLLIPOP_NOTIFICATION_REMOVED" -> {
                val pkg = intent.getStringExtra("ARG_PKG") ?: return
                if (!TextUtils.isEmpty(pkg)) {
                    for (notify in notificationList) {
                        if (pkg == notify.packageName) {
                            notificationList.remove(notify)
                            break
                        }
                    }
                    val iterator = notificationViewList.iterator()
                    for (item in iterator) {
                        if (pkg == item.packageName) {
                            iterator.remove()
                            recycleViews.add(item)
                            notificationGroup.removeView(item.itemView)
                            break
                        }
                    }
                }
            }
            else -> return
        }

        // Reached only for the two handled actions, reporting the list size after the change.
        val counter = onCountChanged ?: return
        counter(notificationList.size)
    }

    private object NotificationFilterFactory: () -> IntentFilter {
        override fun invoke(): IntentFilter {
            val filter = IntentFilter()
            filter.addAction("ACTION_LOLLIPOP_NOTIFICATION_POSTED")
            filter.addAction("ACTION_LOLLIPOP_NOTIFICATION_REMOVED")
            return filter
        }
    }

}
