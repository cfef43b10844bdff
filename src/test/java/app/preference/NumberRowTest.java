/*
 * Drives the wheel dialog behind the "Highlight digit" setting. Each test opens it from its
 * settings row, then drags the card list sideways, scrolls it from code or recreates the activity
 * while the dialog is open. Helpers find the dialog by its "NumberPreference" fragment tag and
 * take the card wholly in view as the chosen position. They also read back the digit the row
 * displays. The tests check that a drag saves the new digit and that a stored value above the
 * wheel's range is shown as 9. A settle without a drag leaves storage unchanged, and the dialog
 * survives recreation.
 */
package app.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.lollipop.ldream.DreamSettings;

import com.lollipop.ldream.SettingsActivity;
import com.lollipop.ldream.SettingsActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;

import app.dialog.CardWheelDialog;
import app.prefs.NumberItem;
import liang.lollipop.ldream.R;

/**
 * The tall screen lays out every settings row, which the title lookup needs since it only scans
 * laid-out children.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h2000dp")
public class NumberRowTest {

    private static void idle() {
        // Advances the main looper's clock by two seconds, running the dialog's show and any
        // scroll settling that falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    private static RecyclerView openWheel(SettingsActivity activity) {
        SettingsActivityTest.row(activity, "Highlight digit").performClick();
        idle();
        CardWheelDialog dialog = (CardWheelDialog) activity.getSupportFragmentManager()
                .findFragmentByTag("NumberPreference");
        // With the default digit 1 the card at position 1 shows "1", so in these tests a card's
        // position and its digit match.
        assertEquals(10, dialog.dataList.size());
        return (RecyclerView) dialog.findCachedView(R.id.cardGroup);
    }

    private static int centreCard(RecyclerView cards) {
        LinearLayoutManager manager = (LinearLayoutManager) cards.getLayoutManager();
        // The card the wheel settled on is read as the first item wholly in view.
        return manager.findFirstCompletelyVisibleItemPosition();
    }

    private static String shown(SettingsActivity activity) {
        View row = SettingsActivityTest.row(activity, "Highlight digit");
        return ((TextView) row.findViewById(R.id.numberView)).getText().toString();
    }

    @Test
    public void draggingToAnotherCardSavesItsDigit() {
        SettingsActivity activity = SettingsActivityTest.launch();
        RecyclerView cards = openWheel(activity);
        assertEquals(1, centreCard(cards));
        assertEquals("1", ((TextView) cards.getLayoutManager().findViewByPosition(1)
                .findViewById(R.id.valueView)).getText().toString());

        // For a list 1000 px wide, the finger goes down at x 800 and steps left 60 px at a time.
        // It reaches 200 after ten moves, a drag of 60% of the width that should move the wheel by
        // one card.
        float y = cards.getHeight() / 2f;
        float x = cards.getWidth() * 0.8f;
        float step = cards.getWidth() * 0.06f;
        long start = SystemClock.uptimeMillis();
        cards.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 50 ms apart, then the up 100 ms after the last, make one steady leftward drag.
        for (int i = 1; i <= 10; i++) {
            cards.dispatchTouchEvent(MotionEvent.obtain(start, start + i * 50,
                    MotionEvent.ACTION_MOVE, x - i * step, y, 0));
        }
        cards.dispatchTouchEvent(MotionEvent.obtain(start, start + 600,
                MotionEvent.ACTION_UP, x - 10 * step, y, 0));
        // Lets the snap animation finish and the save reach both storage and the row's text.
        idle();

        assertEquals(2, centreCard(cards));
        assertEquals("2", DreamSettings.getHighlightNumber(activity));
        assertEquals("2", shown(activity));
    }

    @Test
    public void settleWithoutDragSavesNothingAndOutOfRangeValuesShowClamped() {
        // Stores 12 directly, past the wheel's ten entries, without going through the dialog.
        new NumberItem(DreamSettings.KEY_HIGHLIGHT_NUMBER, 1).writeValue(
                org.robolectric.RuntimeEnvironment.getApplication(), 12);
        SettingsActivity activity = SettingsActivityTest.launch();
        assertEquals("9", shown(activity));

        RecyclerView cards = openWheel(activity);
        assertEquals(9, centreCard(cards));
        // A scroll from code with no touch settles on card 4, yet storage still holds 12, so only
        // a user drag saves.
        cards.smoothScrollToPosition(4);
        idle();
        assertEquals(4, centreCard(cards));
        assertEquals("12", DreamSettings.getHighlightNumber(activity));
    }

    @Test
    public void openWheelIsRestoredWhenTheActivityIsRecreated() {
        // setup runs the activity up to resumed; recreate then tears it down and rebuilds it, and
        // the fragment manager must bring the dialog back under its tag.
        ActivityController<SettingsActivity> controller =
                Robolectric.buildActivity(SettingsActivity.class).setup();
        idle();
        openWheel(controller.get());
        controller.recreate();
        idle();
        assertTrue(controller.get().getSupportFragmentManager()
                .findFragmentByTag("NumberPreference") instanceof CardWheelDialog);
    }
}
