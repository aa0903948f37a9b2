package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_other;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * An image view that pans with one finger and pinch-zooms with two, inside onTouchEvent, so a
 * caller can hand it the events it does not use itself. The bitmap starts centred, shrunk to fit
 * the view but never enlarged. A view point (x, y) lies on bitmap pixel
 * ((x - getTransForm().x) / getCurrentZoom(), (y - getTransForm().y) / getCurrentZoom()).
 */
public class LI_EDIT_TouchImageView extends ImageView {
    private final Matrix matrix = new Matrix();
    private final float[] values = new float[9];
    private Bitmap bitmap;
    private float lastX;
    private float lastY;
    private float lastSpan;

    public LI_EDIT_TouchImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    public LI_EDIT_TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        bitmap = bm;
        super.setImageBitmap(bm);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float zoom = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
        // The matrix works on the drawable's size, which density may make differ from the bitmap's.
        float drawableScale = zoom / drawableRatio();
        matrix.setScale(drawableScale, drawableScale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * zoom) / 2f, (getHeight() - bitmap.getHeight() * zoom) / 2f);
        setImageMatrix(matrix);
    }

    private float drawableRatio() {
        Drawable d = getDrawable();
        if (d == null || bitmap == null || d.getIntrinsicWidth() <= 0) {
            return 1f;
        }
        return (float) d.getIntrinsicWidth() / bitmap.getWidth();
    }

    /**
     * The bitmap's top-left corner in view pixels.
     */
    public PointF getTransForm() {
        matrix.getValues(values);
        return new PointF(values[Matrix.MTRANS_X], values[Matrix.MTRANS_Y]);
    }

    /**
     * View pixels per bitmap pixel.
     */
    public float getCurrentZoom() {
        matrix.getValues(values);
        return values[Matrix.MSCALE_X] * drawableRatio();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                lastSpan = span(event);
                lastX = (event.getX(0) + event.getX(1)) / 2f;
                lastY = (event.getY(0) + event.getY(1)) / 2f;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger that stays down carries on the pan.
                int keep = event.getActionIndex() == 0 ? 1 : 0;
                lastX = event.getX(keep);
                lastY = event.getY(keep);
                break;
            case MotionEvent.ACTION_MOVE:
                float x = event.getX();
                float y = event.getY();
                if (event.getPointerCount() > 1) {
                    // Zoom about the midpoint of the two fingers, and follow it.
                    x = (event.getX(0) + event.getX(1)) / 2f;
                    y = (event.getY(0) + event.getY(1)) / 2f;
                    float span = span(event);
                    if (lastSpan > 0) {
                        matrix.postScale(span / lastSpan, span / lastSpan, lastX, lastY);
                    }
                    lastSpan = span;
                }
                matrix.postTranslate(x - lastX, y - lastY);
                lastX = x;
                lastY = y;
                setImageMatrix(matrix);
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
