package com.lollipop.ldream.service;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.graphics.drawable.Icon;
import android.os.Process;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.View;
import android.view.WindowManager;

import com.android.internal.policy.PhoneWindow;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

import liang.lollipop.ldream.R;

/**
 * Plays only the system's part: the dream manager (gives the dream its window, attaches, starts and
 * stops it) and the notification manager (posts and removes notifications at the listener).
 */
final class DreamHarness {

    final LDreamService service = Robolectric.buildService(LDreamService.class).create().get();
    private final NotificationService listener =
            Robolectric.buildService(NotificationService.class).create().get();

    DreamHarness() {
        // Animation frames follow the looper's clock (not run at once), as on a device.
        ShadowChoreographer.setPaused(true);
        // A real date: the app's System.currentTimeMillis (in instrumented packages) follows it.
        SystemClock.setCurrentTimeMillis(1_700_000_000_000L);
        // The listener's list is static and outlives a test.
        synchronized (NotificationService.lock) {
            NotificationService.notifications.clear();
        }
    }

    /** Gives the dream a window shown by the window manager, attaches it and starts dreaming. */
    DreamHarness start() {
        PhoneWindow window = new PhoneWindow(service);
        WindowManager windowManager = service.getSystemService(WindowManager.class);
        window.setWindowManager(windowManager, null, "dream");
        ReflectionHelpers.setField(service, "mWindow", window);
        windowManager.addView(window.getDecorView(), window.getAttributes());
        service.onAttachedToWindow();
        service.onDreamingStarted();
        idle(20);
        return this;
    }

    void stop() {
        service.onDreamingStopped();
        service.onDetachedFromWindow();
    }

    <T extends View> T view(int id) {
        return service.findViewById(id);
    }

    /** The notification manager telling the listener that pkg posted (or removed) a notification. */
    void notify(String pkg, boolean posted) {
        Notification notification = new Notification.Builder(RuntimeEnvironment.getApplication(), "c")
                .setSmallIcon(Icon.createWithResource(service.getPackageName(), R.drawable.ic_add_black_24dp))
                .build();
        StatusBarNotification sbn = new StatusBarNotification(pkg, pkg, 1, null, 10000, 0,
                notification, Process.myUserHandle(), null, 0L);
        if (posted) {
            listener.onNotificationPosted(sbn);
        } else {
            listener.onNotificationRemoved(sbn);
        }
        idle(50); // the broadcast's delivery

    }

    /** Lets time pass in 10 ms steps (idleFor runs its tasks at the end of the span). */
    static void idle(long millis) {
        for (long left = millis; left > 0; left -= 10) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(Math.min(10, left)));
        }
    }
}
