/*
 * Exercises the settings screen and the readers the dream uses for its settings. launch builds an
 * activity up to resumed and drains the main looper. row finds a laid-out list child by its title,
 * and the wheel tests use both helpers too. Tests check that the flash switch saves, changes its
 * summary and disables or dims dependent rows, and that a fresh activity keeps this. Other tests
 * cover rows that start an activity, send a package-scoped broadcast and start a service, and
 * readers that give defaults until a row saves.
 */
package com.lollipop.ldream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.switchmaterial.SwitchMaterial;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.prefs.IntentItem;
import app.preference.IntentPreferenceHolder;
import liang.lollipop.ldream.R;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class SettingsActivityTest {

    public static SettingsActivity launch() {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Runs work posted during setup so the list's rows are bound before a test looks them up.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The row of the settings list whose title reads title. */
    public static View row(SettingsActivity activity, String title) {
        RecyclerView list = activity.findViewById(R.id.settingsList);
        // Only attached children are searched, so a row scrolled out of view is not found.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            TextView titleView = child.findViewById(R.id.titleView);
            // contentEquals compares against the shown CharSequence directly, which may be styled
            // text rather than a String.
            if (titleView != null && title.contentEquals(titleView.getText())) {
                return child;
            }
        }
        // A missing title fails the test with the title in the message instead of returning null.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void switchSavesAndEnablesItsDependentRows() {
        SettingsActivity activity = launch();
        View sweep = row(activity, "Full sweep");
        assertEquals("Each flash sweeps the top and bottom edges in four streaks",
                ((TextView) sweep.findViewById(R.id.summaryView)).getText().toString());
        assertEquals(View.VISIBLE, row(activity, "Flash colours").findViewById(R.id.iconView).getVisibility());
        assertTrue(sweep.isEnabled());

        SwitchMaterial flash = row(activity, "Edge flashes").findViewById(R.id.switchView);
        flash.performClick();
        // 100 ms lets the saved change rebind the rows that depend on the switch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertFalse(DreamSettings.isFlashEnabled(activity));
        assertEquals("No flashes", ((TextView) row(activity, "Edge flashes")
                .findViewById(R.id.summaryView)).getText().toString());
        assertFalse(row(activity, "Full sweep").isEnabled());
        assertFalse(row(activity, "Test flash").isEnabled());
        // A dependent row that stays a plain row is dimmed to half alpha instead of being
        // disabled.
        assertEquals(0.5f, row(activity, "Flash colours").findViewById(R.id.titleView).getAlpha(), 0f);
        // Highlight digit does not depend on flashes and stays enabled.
        assertTrue(row(activity, "Highlight digit").isEnabled());

        // A second activity reads only from storage, so these checks prove the switch state was
        // saved. Tint colour is off as well, matching icon tint being off by default.
        SettingsActivity restarted = launch();
        assertFalse(((SwitchMaterial) row(restarted, "Edge flashes").findViewById(R.id.switchView)).isChecked());
        assertFalse(row(restarted, "Full sweep").isEnabled());
        assertFalse(row(restarted, "Tint colour").isEnabled());
    }

    @Test
    public void intentRowsStartTheirActivityServiceAndBroadcast() {
        SettingsActivity activity = launch();
        row(activity, "Notification access").performClick();
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS,
                shadowOf(activity).getNextStartedActivity().getAction());

        row(activity, "Test flash").performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is scoped to the app's own package through setPackage.
        Intent broadcast = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals("ACTION_TEST_FLASH", broadcast.getAction());
        assertEquals(app.getPackageName(), broadcast.getPackage());

        // A holder bound by hand to a Service-type item covers the service path; clicking its item
        // view starts that service.
        IntentPreferenceHolder holder = new IntentPreferenceHolder(
                (ViewGroup) activity.findViewById(R.id.settingsList));
        Intent service = new Intent(activity, com.lollipop.ldream.service.NotificationService.class);
        holder.bind(new IntentItem(service, IntentItem.Type.Service));
        holder.itemView.performClick();
        assertEquals(service.getComponent(), shadowOf(app).getNextStartedService().getComponent());
    }

    @Test
    public void dreamReadersGiveDefaultsUntilRowsSave() {
        Context context = RuntimeEnvironment.getApplication();
        // Each Robolectric test starts with empty app data, so these are the readers' defaults.
        assertEquals("1", DreamSettings.getHighlightNumber(context));
        assertEquals(Color.RED, DreamSettings.getHighlightColor(context));
        assertEquals(Color.WHITE, DreamSettings.getTextColor(context));
        assertEquals(Color.WHITE, DreamSettings.getIconTintColor(context));
        assertTrue(DreamSettings.isFlashEnabled(context));
        assertFalse(DreamSettings.isIconTintEnabled(context));
        assertNull(DreamSettings.getBackground(context));

        SettingsActivity activity = launch();
        ((SwitchMaterial) row(activity, "Tint the icons").findViewById(R.id.switchView)).performClick();
        assertTrue(DreamSettings.isIconTintEnabled(context));
    }
}
