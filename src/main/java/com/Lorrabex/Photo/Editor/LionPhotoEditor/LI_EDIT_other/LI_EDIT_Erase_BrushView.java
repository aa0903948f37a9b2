/*
 * Draws a touch marker over an ImageView's image and records a stroke for it. startStroke resets
 * the path and continueStroke extends it, and both shift every point up by offsetY so the line
 * runs at ring height rather than under the finger. onDraw shows the path only in stroke mode, as
 * a translucent green line, then draws the red dot and the disc or ringed crosshair that the
 * current mode selects. Calling continueStroke before any startStroke extends whatever path is
 * held, starting from (0, 0) if it is empty.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class LI_EDIT_Erase_BrushView extends ImageView {

    /**
     * Mode codes read by onDraw and returned through getMode: 1 blur, 3 stroke, 0 none, 2 circle.
     */
    private int blurMode = 1;
    private int strokeMode = 3;
    private int mode = 1;
    private int noneMode = 0;
    private int circleMode = 2;

    DisplayMetrics metrics;
    float density;

    public float centerX;
    public float centerY;
    public float ringRadius;
    public Path path;

    public float offsetY;
    public float dotRadius;

    /**
     * Fixed gap that circle mode uses in place of offsetY; final, so each constructor assigns it
     * once.
     */
    public final float lineOffset;

    public float blurRadius;

    /**
     * Alpha out of 255 for the path, disc, ring and crosshair; 200 is about 78% opaque.
     */
    int alpha=200;

    /**
     * Sizes are dp times density; at density 2 the dot is drawn at (332, 400) px with a 6 px
     * radius.
     */
    public LI_EDIT_Erase_BrushView(Context context) {
        super(context);

        metrics = getResources().getDisplayMetrics();
        density = metrics.density;

        centerX = 166 * density;
        centerY = 200 * density;
        ringRadius = 33 * density;

        path = new Path();

        offsetY = 100 * density;  // Ring is drawn this far above the dot
        dotRadius = 3 * density; // Size of the dot
        lineOffset = 66*density;

        blurRadius = 33 * density; // Radius of the blur

    }

    public LI_EDIT_Erase_BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);

        metrics = getResources().getDisplayMetrics();
        density = metrics.density;

        centerX = 166 * density;
        centerY = 200 * density;
        ringRadius = 33 * density;

        path = new Path();

        offsetY = 100 * density;  // Ring is drawn this far above the dot
        dotRadius = 3 * density; // Size of the dot
        lineOffset = 66*density;

        blurRadius = 33 * density; // Radius of the blur

    }

    /**
     * Adds a straight segment to the touch point shifted up by offsetY; e.g. at density 2 a touch
     * at y = 500 px is stored at y = 300 px.
     */
    public void continueStroke(float x, float y) {
        path.lineTo(x, y - offsetY);
    }

    /**
     * Reset discards the previous stroke, so each stroke is drawn on its own rather than joined to
     * the last one.
     */
    public void startStroke(float startX, float startY) {
        path.reset();
        path.moveTo(startX, startY - offsetY);

    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The save and restore pair encloses no drawing, so the markers below use the canvas state
        // left by super.onDraw.
        canvas.save();

        canvas.restore();

        if(mode!=noneMode) {

            // Only stroke mode shows the recorded path, drawn before the ring so that the ring
            // appears on top.
            if (mode == strokeMode) {
                Paint paint = new Paint();
                paint.setColor(Color.argb(alpha,0, 255, 0));
                paint.setStrokeWidth(3 * density);
                paint.setStyle(Paint.Style.STROKE);

                canvas.drawPath(path, paint);

            }

            // The dot appears whenever offsetY is positive, which holds for the default 100 dp,
            // and in circle mode regardless of offsetY.
            if (offsetY > 0 || mode == circleMode) {
                Paint paint = new Paint();

                paint.setColor(Color.argb(255, 255, 0, 0));
                paint.setAntiAlias(true);
                canvas.drawCircle(centerX, centerY, dotRadius, paint);
            }


            // Blur mode fills a translucent disc of blurRadius offsetY above the dot, at the same
            // height that startStroke and continueStroke give the path.
            if (mode == blurMode) {

                Paint paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 0, 0)); // Adjust color and alpha for the ring
                paint.setAntiAlias(true);
                canvas.drawCircle(centerX, centerY - offsetY, blurRadius, paint);   //We need to show this part in the Blur mode.
            }

            else if (mode == strokeMode) {

                // The ring and its two 1 dp crosshair lines share one paint, centred offsetY above
                // the dot.
                Paint paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 0, 0)); // Adjust color and alpha for the ring
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4 * density); // Ring thickness
                paint.setAntiAlias(true);
                canvas.drawCircle(centerX, centerY - offsetY, ringRadius, paint);

                paint.setStrokeWidth(1 * density);
                canvas.drawLine(centerX - ringRadius, centerY - offsetY, centerX + ringRadius, centerY - offsetY, paint); // Horizontal line through the center of the ring

                canvas.drawLine(centerX, centerY - ringRadius - offsetY, centerX, centerY + ringRadius - offsetY, paint); // Vertical line through the center of the ring

            }

            else if (mode == circleMode) {

                // Circle mode centres the ring lineOffset above the dot; with density 2 and
                // centerY 400 px that is y = 268 px.
                Paint paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 0, 0));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4 * density); // Ring thickness
                paint.setAntiAlias(true);
                canvas.drawCircle(centerX, centerY - lineOffset, ringRadius, paint);

                paint.setStrokeWidth(1 * density);
                canvas.drawLine(centerX - ringRadius, centerY - lineOffset, centerX + ringRadius, centerY - lineOffset, paint); // Horizontal line through the center of the ring

                canvas.drawLine(centerX, centerY - ringRadius - lineOffset, centerX, centerY + ringRadius - lineOffset, paint); // Vertical line through the center of the ring
            }

        }

        else{
            // With the default blend mode a transparent fill leaves the pixels unchanged, so mode
            // 0 shows just the image.
            canvas.drawColor(Color.TRANSPARENT);

        }


    }

}
