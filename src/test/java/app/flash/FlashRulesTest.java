/*
 * Checks the flash effect's rules. A location value packing an x fraction with top and left flags
 * must survive a round trip. A disabled effect must neither animate nor draw. Queued frames place
 * their streaks on edges chosen by the flag given to queueFlash and by the stored flash-features
 * switch.
 */
package app.flash;

import static app.drawable.FlashDrawable.encodeLocation;
import static app.drawable.FlashDrawable.isToLeft;
import static app.drawable.FlashDrawable.isTop;
import static app.drawable.FlashDrawable.locationX;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.view.View;

import com.lollipop.ldream.DreamSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.prefs.SwitchItem;

@RunWith(RobolectricTestRunner.class)
public class FlashRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void locationsRoundTrip() {
        // Every combination of the two flags is tried at x 0, 0.3 and 1, and x must come back
        // within 1e-4.
        for (float x : new float[] {0f, 0.3f, 1f}) {
            for (int flags = 0; flags < 4; flags++) {
                int location = encodeLocation(x, (flags & 1) != 0, (flags & 2) != 0);
                assertEquals(x, locationX(location), 1e-4f);
                assertEquals((flags & 1) != 0, isTop(location));
                assertEquals((flags & 2) != 0, isToLeft(location));
            }
        }
    }

    @Test
    public void disabledEffectPlaysNothing() {
        FlashEffect effect = new FlashEffect();
        effect.enqueueRandom(2);
        effect.setEnabled(false);
        new FlashTask(effect).run();
        // A disabled run must neither start the animator nor give locations to the drawable, and
        // it must leave one frame pending.
        assertFalse(effect.getAnimator().isStarted());
        assertEquals(0, effect.getDrawable().getLocations().length);
        assertEquals(1, effect.getPending().size());
    }

    /** Each frame: its edges (top first) and that its two streaks per edge run opposite ways. */
    private static String edges(int[] frame) {
        StringBuilder builder = new StringBuilder();
        // Locations come in pairs, one pair per edge: each pair's streaks run opposite ways, start
        // at x 0 and 1, and add their two edge letters.
        for (int i = 0; i < frame.length; i += 2) {
            assertNotEquals(isToLeft(frame[i]), isToLeft(frame[i + 1]));
            assertEquals(0f, locationX(frame[i]), 0f);
            assertEquals(1f, locationX(frame[i + 1]), 0f);
            builder.append(isTop(frame[i]) ? 'T' : 'B').append(isTop(frame[i + 1]) ? 'T' : 'B');
        }
        return builder.toString();
    }

    @Test
    public void queuedFramesFollowTheSource() {
        FlashEffect effect = new FlashEffect();
        effect.attach(new View(context));
        // Before the switch is saved, true gives a bottom pair and false a top pair; once the
        // flash-features switch is written as true, a true frame covers both edges, top first.
        effect.queueFlash(true);
        effect.queueFlash(false);
        new SwitchItem(DreamSettings.KEY_FLASH_FEATURES, false).writeValue(context, true);
        effect.queueFlash(true);
        assertEquals("BB", edges(effect.getPending().get(0).getLocations()));
        assertEquals("TT", edges(effect.getPending().get(1).getLocations()));
        assertEquals("TTBB", edges(effect.getPending().get(2).getLocations()));
    }
}
