/*
 * Checks that ChipOutlineProvider copies the chip drawable's bounds into the view outline as a
 * rectangle, and resets the outline when the chip has no drawable.
 */
package app.chip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Outline;
import android.graphics.Rect;
import android.view.ContextThemeWrapper;

import com.google.android.material.chip.Chip;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import liang.lollipop.ldream.R;

@RunWith(RobolectricTestRunner.class)
public class ChipOutlineProviderTest {

    @Test
    public void outlineFollowsTheChipDrawableAndIsClearWithoutOne() {
        Chip chip = new Chip(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        // Bounds are set directly on the chip drawable with no layout pass, so the rectangle can
        // only come from the drawable.
        chip.getChipDrawable().setBounds(0, 0, 200, 64);
        ChipOutlineProvider provider = new ChipOutlineProvider(chip);

        Outline outline = new Outline();
        provider.getOutline(chip, outline);
        Rect rect = new Rect();
        assertTrue(outline.getRect(rect));
        assertEquals(new Rect(0, 0, 200, 64), rect);

        // Reflection nulls the private field to reach the no-drawable branch; alpha is preset to 1
        // so its drop to 0 shows the outline was reset rather than left alone.
        ReflectionHelpers.setField(chip, "chipDrawable", null);
        Outline empty = new Outline();
        empty.setAlpha(1f);
        provider.getOutline(chip, empty);
        assertEquals(0f, empty.getAlpha(), 0f);
        assertFalse(empty.getRect(rect));
    }
}
