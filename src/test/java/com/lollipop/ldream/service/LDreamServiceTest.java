/*
 * Runs the dream service through a harness that plays the system's part. Settings are written
 * beforehand through the same preference items the settings screen uses. Tests check the clock
 * text with its highlighted digit, the battery text and background image, and notification icons
 * that follow the listener's posts and removals. They also check the timing, edges and counts of
 * flash plays, that flashes off draws nothing, and the clock's ten-second fade-and-move cycle.
 * Stopping the dream must leave no timer callbacks or receivers behind. A new harness per test
 * clears the listener's static notification list and fixes the clock.
 */
package com.lollipop.ldream.service;

import static com.lollipop.ldream.service.DreamHarness.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.lollipop.ldream.DreamSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import app.drawable.FlashDrawable;
import app.flash.FlashEffect;
import app.prefs.ColorItem;
import app.prefs.ImagesItem;
import app.prefs.NumberItem;
import app.prefs.SwitchItem;
import app.value.ColorPalette;
import app.value.ImageGallery;
import liang.lollipop.ldream.R;

/** Each job run as the system runs it; app.flash is instrumented so its clock is the looper's. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.flash")
public class LDreamServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private DreamHarness dream;

    /**
     * A fresh harness per test pauses animation frames to follow the looper, sets the wall clock
     * and empties the shared notification list.
     */
    @Before
    public void setUp() {
        dream = new DreamHarness();
    }

    /**
     * Writes a palette under key; the item's own default is a black palette.
     */
    private void setColor(String key, int... colors) {
        ColorPalette palette = new ColorPalette();
        palette.addValues(colors);
        new ColorItem(key, DreamSettings.palette(Color.BLACK), 0).writeValue(context, palette);
    }

    private void setBattery(int level) {
        // Sets the shadowed battery capacity, the percentage the dream shows and watches for
        // changes.
        shadowOf(context.getSystemService(BatteryManager.class))
                .setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, level);
    }

    @Test
    public void dreamShowsClockBatteryAndBackground() throws Exception {
        // The expected time comes from the same shadowed clock the dream reads. Its last minute
        // digit becomes the highlight, so at least one character must be coloured: for "14:37" the
        // highlight is 7.
        String time = new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date(ShadowSystem.currentTimeMillis()));
        char digit = time.charAt(4);
        new NumberItem(DreamSettings.KEY_HIGHLIGHT_NUMBER, 1).writeValue(context, digit - '0');
        setColor(DreamSettings.KEY_HIGHLIGHT_COLOR, Color.GREEN);
        setColor(DreamSettings.KEY_TEXT_COLOR, Color.YELLOW);
        setBattery(57);
        // A blank 40 by 30 PNG in the cache directory serves as the only background image.
        File image = new File(context.getCacheDir(), "bg.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ImageGallery gallery = new ImageGallery();
        gallery.uris.add(Uri.fromFile(image));
        new ImagesItem(DreamSettings.KEY_BACKGROUND, new ImageGallery(), 1).writeValue(context, gallery);

        dream.start();

        TextView timeView = dream.view(R.id.timeView);
        assertEquals(time, timeView.getText().toString());
        Spanned text = (Spanned) timeView.getText();
        // Every character equal to the highlight digit carries exactly one green span and every
        // other character none, so "17:37" has spans at indices 1 and 4 only.
        for (int i = 0; i < time.length(); i++) {
            ForegroundColorSpan[] spans = text.getSpans(i, i + 1, ForegroundColorSpan.class);
            assertEquals(time.charAt(i) == digit ? 1 : 0, spans.length);
            if (spans.length > 0) {
                assertEquals(Color.GREEN, spans[0].getForegroundColor());
            }
        }
        assertEquals(Color.YELLOW, timeView.getCurrentTextColor());
        assertEquals("57%", ((TextView) dream.view(R.id.batteryView)).getText().toString());
        ImageView background = dream.view(R.id.backgroundView);
        // The image arrives asynchronously, so the test polls up to 500 times, sleeping 10 ms of
        // real time and idling 20 ms of looper time each round.
        for (int i = 0; i < 500 && background.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle(20);
        }
        assertNotNull(background.getDrawable());
    }

    private static int tint(View iconView) {
        // Reads the tint from the drawable's private bitmap state, so the icon must be a bitmap
        // drawable with a tint list set.
        Object state = ReflectionHelpers.getField(((ImageView) iconView).getDrawable(), "mBitmapState");
        return ((ColorStateList) ReflectionHelpers.getField(state, "mTint")).getDefaultColor();
    }

    @Test
    public void notificationIconsFollowTheListener() {
        new SwitchItem(DreamSettings.KEY_ICON_TINT, false).writeValue(context, true);
        setColor(DreamSettings.KEY_ICON_TINT_COLOR, Color.CYAN);
        // A notification posted before the dream starts must still appear once it starts.
        dream.notify("com.example.mail", true);
        dream.start();
        FlexboxLayout group = dream.view(R.id.notificationGroup);
        assertEquals(1, group.getChildCount());
        assertEquals(Color.CYAN, tint(group.getChildAt(0)));

        // Reposting the same package adds no icon, while a second package adds one; removing the
        // first leaves only the second, both in the receiver's list and the listener's static
        // list.
        dream.notify("com.example.mail", true);
        assertEquals(1, group.getChildCount());
        dream.notify("com.example.chat", true);
        assertEquals(2, group.getChildCount());
        assertEquals(Color.CYAN, tint(group.getChildAt(1)));
        dream.notify("com.example.mail", false);
        assertEquals(1, group.getChildCount());
        assertEquals("com.example.chat", dream.service.getReceiver().getNotificationList().get(0).getPackageName());
        assertEquals(1, NotificationService.notifications.size());
    }

    /** Records each flash played: its start, end and locations. */
    private static final class Plays extends AnimatorListenerAdapter {
        /**
         * Each times entry is a {start, end} uptime pair whose end is filled in when the play
         * ends; frames holds the locations captured at start.
         */
        final List<long[]> times = new ArrayList<>();
        final List<int[]> frames = new ArrayList<>();
        final FlashEffect effect;

        Plays(FlashEffect effect) {
            this.effect = effect;
            // Listening on the effect's own animator records every play of it.
            effect.getAnimator().addListener(this);
        }

        @Override
        public void onAnimationStart(Animator animation) {
            times.add(new long[] {SystemClock.uptimeMillis(), 0});
            frames.add(effect.getDrawable().getLocations());
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            times.get(times.size() - 1)[1] = SystemClock.uptimeMillis();
        }

        /** Checks play i: its count of locations, its edge, 800 ms long, 500 ms or more after the last. */
        void check(int i, int count, Boolean top) {
            assertEquals(count, frames.get(i).length);
            for (int location : frames.get(i)) {
                // A null top accepts locations on either edge.
                assertTrue(top == null || top == FlashDrawable.isTop(location));
            }
            long duration = times.get(i)[1] - times.get(i)[0];
            assertTrue(duration >= 800 && duration < 850);
            // The gap is measured from the end of the previous play, so plays must queue rather
            // than overlap.
            assertTrue(i == 0 || times.get(i)[0] - times.get(i - 1)[1] >= 500);
        }
    }

    @Test
    public void flashesPlayOnEventsAndEvery5s() {
        setColor(DreamSettings.KEY_FLASH_COLOR, Color.BLUE, Color.MAGENTA);
        setBattery(50);
        dream.start();
        FlashEffect effect = dream.service.getFlashEffect();
        Plays plays = new Plays(effect);
        assertEquals(Arrays.asList(Color.BLUE, Color.MAGENTA), effect.getDrawable().getColors());

        dream.notify("com.example.mail", true); // also restarts the notification loop: next in 5 s
        idle(50);
        View flashView = dream.view(R.id.flashView);
        // Drawing 50 ms into the notification play catches it mid-animation: two lines, one per
        // location, each painted with a shader.
        Canvas canvas = new Canvas(Bitmap.createBitmap(flashView.getWidth(), flashView.getHeight(), Bitmap.Config.ARGB_8888));
        flashView.draw(canvas);
        ShadowCanvas drawn = shadowOf(canvas);
        assertEquals(2, drawn.getLinePaintHistoryCount());
        assertNotNull(drawn.getDrawnLine(0).paint.getShader());
        // Dropping the battery from 50 to 40 triggers a level-change play, and the broadcast adds
        // a test play. Four 800 ms plays with three 500 ms gaps take 4.7 s, within the 5.9 s
        // idled.
        setBattery(40);
        context.sendBroadcast(new Intent("ACTION_TEST_FLASH").setPackage(context.getPackageName()));
        idle(5_900);
        assertEquals(4, plays.frames.size());
        plays.check(0, 2, false); // the notification
        plays.check(1, 2, true); // the battery level change
        plays.check(2, 2, true); // the test flash
        plays.check(3, 1, null); // one random flash per notification

        // Turning the sweep feature on makes the next test flash use four locations, two on the
        // top edge followed by two on the bottom.
        new SwitchItem(DreamSettings.KEY_FLASH_FEATURES, false).writeValue(context, true);
        context.sendBroadcast(new Intent("ACTION_TEST_FLASH").setPackage(context.getPackageName()));
        idle(1_500);
        plays.check(4, 4, null);
        int[] sweep = plays.frames.get(4);
        assertTrue(FlashDrawable.isTop(sweep[0]) && FlashDrawable.isTop(sweep[1]));
        assertFalse(FlashDrawable.isTop(sweep[2]) || FlashDrawable.isTop(sweep[3]));
        idle(3_500);
        plays.check(5, 1, null); // the notification loop again, 5 s later
        // The notification loop repeats 5 s after its previous play began, within 20 ms.
        assertEquals(5_000, plays.times.get(5)[0] - plays.times.get(3)[0], 20);
    }

    @Test
    public void flashesOffDrawNothing() {
        // With flashes off, a notification neither starts the animator nor draws any line.
        new SwitchItem(DreamSettings.KEY_FLASH, true).writeValue(context, false);
        dream.start();
        dream.notify("com.example.mail", true);
        idle(100);
        View flashView = dream.view(R.id.flashView);
        Canvas canvas = new Canvas(Bitmap.createBitmap(flashView.getWidth(), flashView.getHeight(), Bitmap.Config.ARGB_8888));
        flashView.draw(canvas);
        assertFalse(dream.service.getFlashEffect().getAnimator().isStarted());
        assertEquals(0, shadowOf(canvas).getLinePaintHistoryCount());
    }

    @Test
    public void clockDriftsEvery10sUntilTheDreamStops() {
        dream.start();
        View clock = dream.view(R.id.timerRoot);
        View parent = (View) clock.getParent();
        Set<Float> places = new HashSet<>();
        // Each cycle lasts 10 s: 600 ms into it the clock is partly faded, after another 1000 ms
        // it has moved and is fading back in, and 8400 ms later it is fully opaque again.
        idle(9_900);
        assertEquals(1f, clock.getAlpha(), 0f);
        for (int cycle = 0; cycle < 3; cycle++) {
            idle(600); // fading out
            assertTrue(clock.getAlpha() > 0f && clock.getAlpha() < 1f);
            idle(1_000); // moved, fading in
            assertTrue(clock.getAlpha() < 1f);
            float x = clock.getTranslationX();
            float y = clock.getTranslationY();
            assertTrue(x >= 0 && x + clock.getWidth() <= parent.getWidth());
            assertTrue(y >= 0 && y + clock.getHeight() <= parent.getHeight());
            // x and y are folded into one number to count distinct places; more than one means the
            // clock really moved.
            places.add(x * 10_000 + y);
            idle(8_400);
            assertEquals(1f, clock.getAlpha(), 0f);
        }
        assertTrue(places.size() > 1);

        dream.stop();
        TextView timeView = dream.view(R.id.timeView);
        String time = timeView.getText().toString();
        float x = clock.getTranslationX();
        // Two minutes after stopping, neither the text nor the position changes, and no timer
        // callbacks or receivers remain.
        idle(120_000);
        assertEquals(time, timeView.getText().toString());
        assertEquals(x, clock.getTranslationX(), 0f);
        assertFalse(dream.service.getHandler().hasCallbacks(dream.service.getTimerLazy().getValue()));
        assertFalse(dream.service.getHandler().hasCallbacks(dream.service.timerTask()));
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().isEmpty());
    }

    @Test
    @Config(qualifiers = "w30dp-h200dp")
    public void clockWithNoRoomToDriftStaysInPlace() {
        dream.start();
        View clock = dream.view(R.id.timerRoot);
        assertEquals(((View) clock.getParent()).getWidth(), clock.getWidth());
        idle(11_000);
        assertEquals(0f, clock.getTranslationX(), 0f);
    }
}
