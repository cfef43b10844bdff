/*
 * Shared text colours: plain white, plus white with alpha factors 0.6 and 0.8 via changeAlpha.
 * defaultColor copies baseColor once when the class loads, so later writes to the non-final
 * baseColor do not reach it.
 */
package app.list;

import android.graphics.Color;

import app.util.ExecutorHolder;

public final class ItemStyle {
    public static final ItemStyle INSTANCE = new ItemStyle();
    public static int mutedColor = ExecutorHolder.changeAlpha(Color.WHITE, 0.6f);
    public static int baseColor = Color.WHITE;
    public static final int strongColor = ExecutorHolder.changeAlpha(Color.WHITE, 0.8f);
    public static final int defaultColor = baseColor;
}
