/*
 * Draws a touch marker over an AppCompatImageView's image: a small red dot at (centerX, centerY)
 * plus, per mode, a translucent red disc, a ringed crosshair with a green path, or a ringed
 * crosshair at a fixed height. setMode chooses the branch onDraw takes, and onDraw reads the
 * public position, radius and path fields each time it runs. Sizes are dp times density, so at
 * density 2 the dot is 6 px wide and the disc or ring centre sits 200 px above it.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_other;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import androidx.appcompat.widget.AppCompatImageView;

public class LI_EDIT_Brush_View extends AppCompatImageView {

    /**
     * Mode codes checked in onDraw: 1 blur, 3 stroke, 0 none, 2 circle; other nonzero values draw
     * only the dot while offsetY is positive.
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
     * Gap used only by circle mode instead of offsetY; being final, it is assigned once in each
     * constructor.
     */
    public final float lineOffset;

    public float blurRadius;

    /**
     * Alpha out of 255 shared by the green path, disc, ring and crosshair; the dot is always fully
     * opaque.
     */
    int alpha=200;

    public LI_EDIT_Brush_View(Context context) {
        super(context);

        // Each size is dp times density; at density 3, for example, the dot radius is 9 px and
        // ringRadius is 99 px.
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
     * Inflation constructor repeating the same defaults, so both constructors must be kept in
     * step.
     */
    public LI_EDIT_Brush_View(Context context, AttributeSet attrs) {
        super(context, attrs);

        metrics = getResources().getDisplayMetrics();
        density = metrics.density;

        centerX = 166 * density;
        centerY = 200 * density;
        ringRadius = 33 * density;

        path = new Path();

        offsetY = 100 * density;
        dotRadius = 3 * density;
        lineOffset = 66*density;

        blurRadius = 33 * density;
    }

    /**
     * Stores the mode without redrawing; it takes effect on the next onDraw.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        if(mode!=noneMode) {

            // Stroke mode draws the path first, as a plain 3 dp green line at alpha 200, so the
            // ring is painted over it.
            if (mode == strokeMode) {
                Paint paint = new Paint();
                paint.setColor(Color.argb(alpha,0, 255, 0));                   // Changing Color Here
                paint.setStrokeWidth(3 * density);
                paint.setStyle(Paint.Style.STROKE);

                canvas.drawPath(path, paint);

            }

            // The dot is drawn whenever offsetY is positive, which holds for the default 100 dp,
            // and in circle mode regardless of offsetY.
            if (offsetY > 0 || mode == circleMode) {
                Paint paint = new Paint();

                paint.setColor(Color.argb(255, 255, 0, 0));
                paint.setAntiAlias(true);
                canvas.drawCircle(centerX, centerY, dotRadius, paint);
            }


            // Blur mode fills a sharp-edged translucent disc of blurRadius centred offsetY above
            // the dot, e.g. a 66 px radius centred at y = 200 px when density is 2 and centerY is
            // 400 px.
            if (mode == blurMode) {

                Paint paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 0, 0)); // Adjust color and alpha for the ring
                paint.setAntiAlias(true);
                canvas.drawCircle(centerX, centerY - offsetY, blurRadius, paint);   //We need to show this part in the Blur mode.
            }

            else if (mode == strokeMode) {

                    // The ring sits offsetY above the dot, and each crosshair line spans one full
                    // diameter, drawn with the same paint narrowed to 1 dp.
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

                // Circle mode places the ring lineOffset above the dot; with density 2 and centerY
                // 400 px the ring centre lands at y = 268 px.
                Paint paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 0, 0));
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(4 * density); // Ring thickness
                paint.setAntiAlias(true);
                canvas.drawCircle(centerX, centerY - lineOffset, ringRadius, paint);

                paint.setStrokeWidth(1 * density);
                canvas.drawLine(centerX - ringRadius, centerY - lineOffset, centerX + ringRadius, centerY - lineOffset, paint);

                canvas.drawLine(centerX, centerY - ringRadius - lineOffset, centerX, centerY + ringRadius - lineOffset, paint); // Vertical line through the center of the ring
            }

        }

        else{
            System.out.println("dhaka TRANSPARENT");
            // Under the default blend mode a transparent fill changes no pixels, so mode 0 leaves
            // only the image from super.onDraw.
            canvas.drawColor(Color.TRANSPARENT);

        }

    }
}
