package com.lollipop.lpreference.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import app.value.ColorPalette;
import kotlin.collections.CollectionsKt;

/**
 * A round preview of a palette: one colour fills the circle; several split it into equal slices,
 * clockwise from the top in palette order, or blend round it when gradient is on.
 */
public class ColorWheelView extends View {

    public final State state = new State();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final RectF bounds = new RectF();

    public ColorWheelView(Context context) {
        this(context, null);
    }

    public ColorWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(ColorPalette palette) {
        state.colors = CollectionsKt.toIntArray(palette.values);
        invalidate();
    }

    public void setGradient(boolean gradient) {
        state.gradient = gradient;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int[] colors = state.colors;
        if (colors.length == 0) {
            return;
        }
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float radius = Math.min(width, height) / 2F;
        float centerX = getPaddingLeft() + width / 2F;
        float centerY = getPaddingTop() + height / 2F;
        paint.setShader(null);
        if (colors.length == 1) {
            paint.setColor(colors[0]);
            canvas.drawCircle(centerX, centerY, radius, paint);
            return;
        }
        if (state.gradient) {
            // The first colour closes the loop, so the blend has no seam at the top.
            int[] loop = new int[colors.length + 1];
            System.arraycopy(colors, 0, loop, 0, colors.length);
            loop[colors.length] = colors[0];
            SweepGradient gradient = new SweepGradient(centerX, centerY, loop, null);
            canvas.save();
            // A sweep starts at 3 o'clock; turned back a quarter it starts at the top, as the
            // slices do.
            canvas.rotate(-90F, centerX, centerY);
            paint.setShader(gradient);
            canvas.drawCircle(centerX, centerY, radius, paint);
            canvas.restore();
            return;
        }
        bounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        float sweep = 360F / colors.length;
        for (int i = 0; i < colors.length; i++) {
            paint.setColor(colors[i]);
            canvas.drawArc(bounds, -90F + sweep * i, sweep, true, paint);
        }
    }

    /**
     * What the wheel shows: the palette's colours and whether they blend.
     */
    public static final class State {
        public int[] colors = new int[0];
        public boolean gradient = false;
    }
}
