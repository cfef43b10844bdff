package com.lollipop.lpreference.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * A round badge: a filled circle with its text centred on it.
 */
public class CirclePointView extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CirclePointView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF1E88E5);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    /**
     * Shows text on the badge; an empty text leaves the plain circle.
     */
    public void setAutoText(CharSequence text) {
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = Math.min(getWidth(), getHeight()) / 2F;
        canvas.drawCircle(getWidth() / 2F, getHeight() / 2F, radius, paint);
        super.onDraw(canvas);
    }
}
