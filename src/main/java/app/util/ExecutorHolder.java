package app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;
import android.view.View;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * Small shared helpers: the background pool, colour arithmetic, index clamping and view checks.
 */
public final class ExecutorHolder {

    /**
     * The shared pool that background work, such as the album scan, runs on.
     */
    public static final Lazy<Executor> threadPool = LazyKt.lazy(() -> Executors.newCachedThreadPool());

    private ExecutorHolder() {
    }

    /**
     * True on large and extra-large screens.
     */
    public static boolean isTablet(Context context) {
        int size = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Brings index into min until max, max excluded: with a list of 10, -1 gives 0 and 10 gives 9.
     */
    public static int clampIndex(int index, int min, int max) {
        return Math.max(min, Math.min(index, max - 1));
    }

    /**
     * Lightens each colour channel by amount, capped at 255, and keeps the alpha. White stays
     * white, so dark text on it stays readable.
     */
    public static int adjustColor(int color, int amount) {
        int red = Math.min(255, ((color >> 16) & 0xFF) + amount);
        int green = Math.min(255, ((color >> 8) & 0xFF) + amount);
        int blue = Math.min(255, (color & 0xFF) + amount);
        return (color & 0xFF000000) | (red << 16) | (green << 8) | blue;
    }

    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    public static void log(Object owner, String message) {
        Log.d(owner.getClass().getSimpleName(), message);
    }

    /**
     * The same colour with alpha 255 × fraction: white at 0.8 gives 0xCCFFFFFF.
     */
    public static int changeAlpha(int color, float fraction) {
        return (Math.round(255 * fraction) << 24) | (color & 0xFFFFFF);
    }
}
