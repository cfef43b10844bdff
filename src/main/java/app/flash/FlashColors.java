/*
 * Shared flash colours: red and white overlays made with ExecutorHolder.changeAlpha using factor
 * 0.8, a ColorPalette of yellow, red and green, and an IntentFilter built by FlashFilterProvider.
 */
package app.flash;

import android.graphics.Color;

import app.value.ColorPalette;
import app.util.ExecutorHolder;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class FlashColors {
    public static final FlashColors INSTANCE = new FlashColors();
    public static final int redOverlay = ExecutorHolder.changeAlpha(Color.RED, 0.8f);
    public static final int whiteOverlay = ExecutorHolder.changeAlpha(Color.WHITE, 0.8f);
    /**
     * The default overlay is the white one.
     */
    public static final int defaultOverlay = whiteOverlay;
    public static final ColorPalette flashColors;
    /**
     * The filter is built on the first getValue() call and reused after that.
     */
    public static final Lazy flashFilter = LazyKt.lazy(FlashFilterProvider.INSTANCE);

    static {
        ColorPalette palette = new ColorPalette();
        palette.addValues(Color.YELLOW, Color.RED, Color.GREEN);
        flashColors = palette;
    }
}
