/*
 * Supplies a view outline taken from a Material chip's drawable, so the elevation shadow follows
 * the chip's shape. The outline always comes from the chip given at construction, not from the
 * view passed in, and becomes fully transparent when the chip has no drawable.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipDrawable;

public class ChipOutlineProvider extends ViewOutlineProvider {
    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    @TargetApi(21)
    public void getOutline(View view, Outline outline) {
        ChipDrawable drawableCompat = (ChipDrawable) chip.getChipDrawable();
        if (drawableCompat != null) {
            drawableCompat.getOutline(outline);
        } else {
            outline.setAlpha(0f);
        }
    }
}
