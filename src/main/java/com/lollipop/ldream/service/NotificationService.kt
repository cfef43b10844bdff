package com.lollipop.ldream.service

import android.content.Intent
import android.os.Bundle
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import androidx.core.graphics.drawable.IconCompat

/**
 * Keeps the posted notifications, one per package, for the dream to show at its start, and tells
 * a running dream of each post and removal by a broadcast to this app.
 */
class NotificationService : NotificationListenerService() {

    companion object {
        const val ACTION_LOLLIPOP_NOTIFICATION_POSTED = "ACTION_LOLLIPOP_NOTIFICATION_POSTED"
        const val ACTION_LOLLIPOP_NOTIFICATION_REMOVED = "ACTION_LOLLIPOP_NOTIFICATION_REMOVED"
        const val ARG_PKG = "ARG_PKG"
        const val ARG_ICON = "ARG_ICON"

        /**
         * Guards notifications, which the listener's thread writes and the dream reads.
         */
        @JvmField
        val lock = Any()

        @JvmField
        val notifications = ArrayList<StoredNotification>()
    }

    /**
     * A kept notification: its package and its small icon as an IconCompat bundle.
     */
    class StoredNotification(val packageName: String, val icon: Bundle)

    /**
     * A notification as the dream binds it.
     */
    class PostedNotification(val packageName: String, val icon: IconCompat)

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        val smallIcon = sbn.notification.smallIcon ?: return
        val icon = (IconCompat.createFromIcon(this, smallIcon) ?: return).toBundle()
        val pkg = sbn.packageName
        synchronized(lock) {
            if (notifications.none { it.packageName == pkg }) {
                notifications.add(StoredNotification(pkg, icon))
            }
        }
        sendBroadcast(Intent(ACTION_LOLLIPOP_NOTIFICATION_POSTED).setPackage(packageName)
                .putExtra(ARG_PKG, pkg)
                .putExtra(ARG_ICON, icon))
    }

    override fun onNotificationRemoved(sbn: StatusBarNotification) {
        val pkg = sbn.packageName
        synchronized(lock) {
            notifications.removeAll { it.packageName == pkg }
        }
        sendBroadcast(Intent(ACTION_LOLLIPOP_NOTIFICATION_REMOVED).setPackage(packageName)
                .putExtra(ARG_PKG, pkg))
    }

}
