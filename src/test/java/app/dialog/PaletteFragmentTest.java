/*
 * Exercises the colour row, the palette sheet it opens and the sheet's close callback under
 * Robolectric, inside RowHost with a ColorItem row limited to three picks. Tests either open
 * PaletteFragment directly, with preset picks, a limit and a callback that records the closing
 * colours in closed, or open it through the row. They then tap pool items and the tool items that
 * follow the colours, settling the main looper after each tap. Once animations have finished, they
 * check badges, pool contents, panel positions and stored values.
 */
package app.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.preference.ColorPreferenceHolder;
import app.prefs.ColorItem;
import app.value.ColorPalette;
import kotlin.Unit;
import liang.lollipop.ldream.R;

/**
 * J7 under Robolectric: the app's colour row, palette sheet and its callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class PaletteFragmentTest {

    /**
     * These are the first default pool colours in pool order; positions and picks are matched
     * against them.
     */
    private static final int RED = 0xFFF44336, ORANGE = 0xFFFF9800, YELLOW = 0xFFFFEB3B, GREEN = 0xFF4CAF50;

    private RowHost activity;
    /**
     * Set by the callback when a sheet closes and kept until the next close, so each check on it
     * follows a dismiss of the sheet it concerns.
     */
    private int[] closed;

    @Before
    public void setUp() {
        RowHost.row = new ColorItem("colors_test", new ColorPalette(), 3);
        activity = Robolectric.buildActivity(RowHost.class).setup().get();
    }

    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private PaletteFragment open(int limit, Integer... selected) {
        PaletteFragment f = new PaletteFragment();
        // Picks and limit are set before show, so the sheet starts with them; the unlimited case
        // below opens with limit 0.
        f.selectedColors.addAll(Arrays.asList(selected));
        f.selectionLimit = limit;
        // The callback is a Kotlin function type, so the lambda must return Unit.INSTANCE.
        f.callback = colors -> {
            closed = colors;
            return Unit.INSTANCE;
        };
        // Adding the limit to the tag gives each sheet opened within one test a distinct tag.
        BaseCardDialog.show(f, activity, "palette" + limit);
        settle();
        return f;
    }

    private static View item(PaletteFragment f, int position) {
        RecyclerView pool = (RecyclerView) f.findCachedView(R.id.poolGroup);
        return pool.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void tap(PaletteFragment f, int... positions) {
        for (int p : positions) {
            item(f, p).performClick();
            settle();
        }
    }

    /** The tools follow the colours: 0 palette, 1 delete, 2 add. */
    private static void tool(PaletteFragment f, int tool) {
        // Tools sit after the shownData colours, so a tool's adapter position is the colour count
        // plus its index.
        tap(f, f.shownData.size() + tool);
    }

    /** "" for no badge, "o" for the plain badge of a one-colour pick, else the pick number. */
    private static String badge(PaletteFragment f, int position) {
        TextView badge = item(f, position).findViewById(R.id.badgeView);
        if (badge.getVisibility() != View.VISIBLE) return "";
        // A one-colour pick shows its badge with empty text instead of a number.
        return badge.getText().length() == 0 ? "o" : badge.getText().toString();
    }

    private static List<String> badges(PaletteFragment f, int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) list.add(badge(f, i));
        return list;
    }

    @Test
    public void rowOpensSheetSavesPicksInOrderAndPreviewsThem() {
        ColorPalette stored = new ColorPalette();
        stored.addValues(0xFF123456);
        new ColorItem("colors_test", stored, 3).writeValue(activity, stored);
        // RowHost is relaunched after the write so the new row reads the stored colour.
        activity = Robolectric.buildActivity(RowHost.class).setup().get();
        ColorPreferenceHolder row = (ColorPreferenceHolder) activity.list.findViewHolderForAdapterPosition(0);
        row.itemView.performClick();
        settle();
        PaletteFragment f = (PaletteFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("ColorsPanelDialogFragment");

        // The row's colour leads the pool, then the defaults.
        assertEquals(Arrays.asList(0xFF123456, RED, ORANGE), f.shownData.subList(0, 3));
        assertEquals(Arrays.asList("1", "", ""), badges(f, 3));
        // Tapping ORANGE (position 2) and then RED (position 1) numbers them 2 and 3, after the
        // stored colour's 1.
        tap(f, 2, 1);
        assertEquals(Arrays.asList("1", "3", "2"), badges(f, 3));

        f.dismiss();
        settle();
        int[] picks = {0xFF123456, ORANGE, RED};
        ColorPalette saved = new ColorPalette();
        saved.deserialize(activity.getSharedPreferences("colors_test", 0).getString("colors_test", ""));
        assertEquals(Arrays.asList(0xFF123456, ORANGE, RED), saved.values);
        row = (ColorPreferenceHolder) activity.list.findViewHolderForAdapterPosition(0);
        assertArrayEquals(picks, row.getColorsView().state.colors);
        // The row first shows the picks as separate colours; tapping its content switches the
        // colours view to a gradient.
        assertEquals(false, row.getColorsView().state.gradient);
        row.getContentGroup().performClick();
        assertEquals(true, row.getColorsView().state.gradient);
    }

    @Test
    public void picksStayWithinTheLimitAndRenumber() {
        PaletteFragment one = open(1, RED);
        assertEquals(Arrays.asList("o", ""), badges(one, 2));
        // With limit 1 a tap replaces the pick rather than adding one: ORANGE takes RED's place
        // and its badge is the plain one.
        tap(one, 1);
        assertEquals(Arrays.asList(ORANGE), one.selectedColors);
        assertEquals(Arrays.asList("", "o"), badges(one, 2));
        one.dismiss();
        settle();
        assertArrayEquals(new int[]{ORANGE}, closed);

        PaletteFragment three = open(3);
        // The fourth tap, position 3, is refused at the limit of 3.
        tap(three, 0, 1, 2, 3);
        assertEquals(Arrays.asList(RED, ORANGE, YELLOW), three.selectedColors);
        assertEquals(Arrays.asList("1", "2", "3", ""), badges(three, 4));
        // Unpicking RED renumbers ORANGE and YELLOW to 1 and 2; picking it again appends it as
        // number 3.
        tap(three, 0);
        assertEquals(Arrays.asList("", "1", "2", ""), badges(three, 4));
        tap(three, 0);
        assertEquals(Arrays.asList("3", "1", "2", ""), badges(three, 4));
        three.dismiss();
        settle();

        PaletteFragment unlimited = open(0);
        // With limit 0 all five taps are kept, numbered in tap order: position 3 is 1 and position
        // 4 is 5.
        tap(unlimited, 3, 2, 1, 0, 4);
        assertEquals(Arrays.asList("4", "3", "2", "1", "5"), badges(unlimited, 5));
    }

    @Test
    public void editModeDeletesFromPoolAndSelection() {
        PaletteFragment f = open(0, RED, ORANGE, YELLOW);
        assertEquals("Delete colours", ((TextView) item(f, f.shownData.size() + 1).findViewById(R.id.toolName)).getText().toString());
        // Edit mode hides the pick badges and shows delete marks; a tap then removes RED from both
        // the pool and the picks, and GREEN moves up into third place.
        tool(f, 1);
        assertTrue(f.editMode);
        assertEquals(Arrays.asList("", "", ""), badges(f, 3));
        assertEquals(View.VISIBLE, item(f, 0).findViewById(R.id.deleteMarkView).getVisibility());
        tap(f, 0);
        assertEquals(Arrays.asList(ORANGE, YELLOW, GREEN), f.shownData.subList(0, 3));
        assertEquals(Arrays.asList(ORANGE, YELLOW), f.selectedColors);

        // The palette tool leaves edit mode, and the remaining picks show as 1 and 2 again.
        tool(f, 0);
        assertEquals(false, f.editMode);
        assertEquals(Arrays.asList("1", "2", ""), badges(f, 3));
        assertEquals(View.INVISIBLE, item(f, 0).findViewById(R.id.deleteMarkView).getVisibility());
        f.dismiss();
        settle();
        assertArrayEquals(new int[]{ORANGE, YELLOW}, closed);
    }

    @Test
    public void paletteAddsAColourAndSlidesBackEachTime() {
        PaletteFragment f = open(0);
        View palette = f.findCachedView(R.id.palettePanel);
        View pool = f.findCachedView(R.id.poolPanel);
        View confirm = f.findCachedView(R.id.addColorBtn);
        SeekBar hue = (SeekBar) f.findCachedView(R.id.hueBar);
        int poolSize = f.shownData.size();

        for (int round = 0; round < 2; round++) {
            // The add tool slides the palette panel in; a confirm during the slide-in is ignored,
            // so the pool size stays at poolSize + round.
            item(f, f.shownData.size() + 2).performClick();
            // Still sliding in: the button does nothing.
            confirm.performClick();
            settle();
            assertEquals(poolSize + round, f.shownData.size());
            assertEquals(0f, palette.getTranslationX(), 0f);
            assertEquals(View.VISIBLE, palette.getVisibility());
            assertEquals(View.INVISIBLE, pool.getVisibility());

            hue.setProgress(round == 0 ? 120 : 240);
            // Only this confirm counts: the hue-60 confirm during the slide-out adds nothing, so
            // each round appends exactly one colour, with the expected value asserted below.
            confirm.performClick();
            // Sliding out: a second confirm with another colour is ignored.
            hue.setProgress(60);
            confirm.performClick();
            settle();
            assertEquals(poolSize + round + 1, f.shownData.size());
            assertEquals(round == 0 ? 0xFF00FF00 : 0xFF0000FF, (int) f.shownData.get(poolSize + round));
            assertEquals(View.VISIBLE, pool.getVisibility());
            assertEquals(0f, pool.getTranslationX(), 0f);
            assertEquals(palette.getWidth(), palette.getTranslationX(), 0f);
            // A newly added colour is not picked.
            assertEquals("", badge(f, poolSize + round));
        }
        // Closed mid-slide: the slide stops and the picks still go back.
        tap(f, 0);
        item(f, f.shownData.size() + 2).performClick();
        f.dismiss();
        settle();
        assertArrayEquals(new int[]{RED}, closed);
    }
}
