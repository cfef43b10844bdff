package util;

import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Moves and zooms the image of a preview ImageView through its image matrix: a drag (of one finger
 * or the middle of several) moves it, a pinch zooms it around the fingers. The first touch takes
 * over the matrix the view's scale type drew with and switches the view to ScaleType.MATRIX, so
 * the image does not jump. A tap that moved nothing goes to clickListener, which may be null.
 */
public final class PreviewTouchListener implements View.OnTouchListener,
        ScaleGestureDetector.OnScaleGestureListener {

    public final ImageView imageView;

    public final View.OnClickListener clickListener;

    private final ScaleGestureDetector scaleDetector;

    private final Matrix matrix = new Matrix();

    private final int touchSlop;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;

    /**
     * True once the gesture moved past the touch slop or used a second finger: it is no tap.
     */
    private boolean moved;

    public PreviewTouchListener(ImageView imageView, View.OnClickListener clickListener) {
        this.imageView = imageView;
        this.clickListener = clickListener;
        this.scaleDetector = new ScaleGestureDetector(imageView.getContext(), this);
        this.touchSlop = ViewConfiguration.get(imageView.getContext()).getScaledTouchSlop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // The middle of the fingers that stay down; a finger going up no longer counts.
        int skip = action == MotionEvent.ACTION_POINTER_UP ? event.getActionIndex() : -1;
        float sumX = 0f;
        float sumY = 0f;
        int count = 0;
        for (int i = 0; i < event.getPointerCount(); i++) {
            if (i != skip) {
                sumX += event.getX(i);
                sumY += event.getY(i);
                count++;
            }
        }
        float focusX = sumX / count;
        float focusY = sumY / count;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // The panel is a bottom sheet, which would otherwise take vertical drags.
                view.getParent().requestDisallowInterceptTouchEvent(true);
                takeMatrix();
                downX = focusX;
                downY = focusY;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                moved = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && Math.hypot(focusX - downX, focusY - downY) < touchSlop) {
                    return true;
                }
                moved = true;
                matrix.postTranslate(focusX - lastX, focusY - lastY);
                imageView.setImageMatrix(matrix);
                break;
            case MotionEvent.ACTION_UP:
                if (!moved && clickListener != null) {
                    clickListener.onClick(view);
                }
                break;
            default:
                break;
        }
        // A finger coming or going moves the middle, which must not move the image.
        lastX = focusX;
        lastY = focusY;
        return true;
    }

    private void takeMatrix() {
        if (imageView.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(imageView.getImageMatrix());
            imageView.setScaleType(ImageView.ScaleType.MATRIX);
            imageView.setImageMatrix(matrix);
        }
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float factor = detector.getScaleFactor();
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        imageView.setImageMatrix(matrix);
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }
}
