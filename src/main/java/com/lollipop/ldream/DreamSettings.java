/*
 * Reads the values the settings screen saves, each by building a short-lived preference item with
 * the same key and default as the matching row in SettingsActivity and calling readValue on it.
 * Colour settings are stored as palettes, but the dream takes only the first colour, and falls
 * back to the default when the stored palette is empty. Nothing is kept between calls, so every
 * read goes back to the stored value.
 */
package com.lollipop.ldream;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;

import app.prefs.ColorItem;
import app.prefs.ImagesItem;
import app.prefs.NumberItem;
import app.prefs.SwitchItem;
import app.value.ColorPalette;
import app.value.ImageGallery;

/**
 * The dream's readers of the values that the settings rows save, under the same keys and
 * defaults.
 */
public final class DreamSettings {

    /**
     * These keys are shared with SettingsActivity's rows, so a change here moves the row and the
     * dream's reader together.
     */
    public static final String KEY_HIGHLIGHT_NUMBER = "KEY_HIGHLIGHT_NUMBER";
    public static final String KEY_HIGHLIGHT_COLOR = "KEY_HIGHLIGHT_COLOR";
    public static final String KEY_TEXT_COLOR = "KEY_TEXT_COLOR";
    public static final String KEY_ICON_TINT = "KEY_ICON_TINT";
    public static final String KEY_ICON_TINT_COLOR = "KEY_ICON_TINT_COLOR";
    public static final String KEY_BACKGROUND = "KEY_BACKGROUND";
    public static final String KEY_FLASH = "KEY_FLASH";
    public static final String KEY_FLASH_FEATURES = "KEY_FLASH_FEATURES";
    public static final String KEY_FLASH_COLOR = "KEY_FLASH_COLOR";

    /**
     * These defaults are passed both to the readers below and to the rows, so each reader is built
     * with the same default as its row.
     */
    public static final int DEFAULT_HIGHLIGHT_NUMBER = 1;
    public static final int DEFAULT_HIGHLIGHT_COLOR = Color.RED;
    public static final int DEFAULT_TEXT_COLOR = Color.WHITE;
    public static final int DEFAULT_ICON_TINT_COLOR = Color.WHITE;

    private DreamSettings() {
    }

    /**
     * The first background image, or null when none is chosen.
     */
    public static Uri getBackground(Context context) {
        ImageGallery gallery = new ImagesItem(KEY_BACKGROUND, new ImageGallery(), 1).readValue(context);
        // An empty gallery gives null instead of calling get(0), which would throw.
        return gallery.size() > 0 ? gallery.get(0) : null;
    }

    /**
     * Whether the edge flashes are on.
     */
    public static boolean isFlashEnabled(Context context) {
        // The default true matches the KEY_FLASH row, which is also built with true; the icon tint
        // reader below and its row both use false.
        return new SwitchItem(KEY_FLASH, true).readValue(context);
    }

    /**
     * The clock's highlight digit.
     */
    public static String getHighlightNumber(Context context) {
        // The stored number is turned into text: the default 1 gives "1".
        return String.valueOf(new NumberItem(KEY_HIGHLIGHT_NUMBER, DEFAULT_HIGHLIGHT_NUMBER).readValue(context));
    }

    public static int getHighlightColor(Context context) {
        return firstColor(context, KEY_HIGHLIGHT_COLOR, DEFAULT_HIGHLIGHT_COLOR);
    }

    public static int getTextColor(Context context) {
        return firstColor(context, KEY_TEXT_COLOR, DEFAULT_TEXT_COLOR);
    }

    public static int getIconTintColor(Context context) {
        return firstColor(context, KEY_ICON_TINT_COLOR, DEFAULT_ICON_TINT_COLOR);
    }

    /**
     * Whether the notification icons are tinted.
     */
    public static boolean isIconTintEnabled(Context context) {
        return new SwitchItem(KEY_ICON_TINT, false).readValue(context);
    }

    /**
     * A palette holding only defaultColor, as a one-colour row starts.
     */
    public static ColorPalette palette(int defaultColor) {
        // Each call makes a new palette, so every row and reader gets its own list, and editing
        // one never changes another's default.
        ColorPalette palette = new ColorPalette();
        palette.addValues(defaultColor);
        return palette;
    }

    private static int firstColor(Context context, String key, int defaultColor) {
        ColorPalette colors = new ColorItem(key, palette(defaultColor), 1).readValue(context);
        // Only index 0 counts: for a stored highlight palette of blue then green, the clock uses
        // blue.
        return colors.values.isEmpty() ? defaultColor : colors.values.get(0);
    }
}
