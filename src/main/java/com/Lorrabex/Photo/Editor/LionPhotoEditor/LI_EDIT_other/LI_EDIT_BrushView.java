/*
 * Draws a touch marker over the image an ImageView shows: a solid red dot at (centerX, centerY)
 * and, depending on mode, a blurred red disc, a ringed crosshair or a blurred red path. The
 * integer mode is set through setMode and picks the branch in onDraw. Position, radii and path are
 * public fields that onDraw reads each time it runs. Every size starts as a dp value times the
 * screen density, so at density 2 the dot sits at (332, 400) px and the ring or disc centre sits
 * 200 px above it.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_other;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.ImageView;

public class LI_EDIT_BrushView extends ImageView {

    /**
     * Mode codes that onDraw compares against mode: 1 blur, 7 stroke, 0 none, 2 circle; any other
     * nonzero value draws just the dot, and only while offsetY is positive.
     */
    private int blurMode = 1;
    private int strokeMode = 7;
    /**
     * Current mode, starting equal to blurMode.
     */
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
     * Fixed vertical gap used only by circle mode in place of offsetY; final, so each constructor
     * must assign it exactly once.
     */
    public final float lineOffset;

    public float blurRadius;

    /**
     * Alpha from 0 to 255 for the disc, ring and crosshair; 200 is about 78% opaque, while the dot
     * always uses 255.
     */
    int alpha=200;



    public LI_EDIT_BrushView(Context context) {
        super(context);

        // Each pixel size below is a dp value times density; at density 3, for example, ringRadius
        // becomes 99 px and offsetY 300 px.
        metrics = getResources().getDisplayMetrics();
        density = metrics.density;

        centerX = 166 * density;
        centerY = 200 * density;
        ringRadius = 33 * density;

        path = new Path();

        offsetY = 100 * density;  // Ring is drawn this far above the dot
        dotRadius = 10 * density; // Size of the dot
        lineOffset = 66*density;

        blurRadius = 33 * density; // Radius of the blur
    }

    /**
     * Inflation constructor with the same defaults as the one-argument constructor, so a changed
     * default must be changed in both.
     */
    public LI_EDIT_BrushView(Context context, AttributeSet attrs) {
        super(context, attrs);

        metrics = getResources().getDisplayMetrics();
        density = metrics.density;

        centerX = 166 * density;
        centerY = 200 * density;
        ringRadius = 33 * density;

        path = new Path();

        offsetY = 100 * density;
        dotRadius = 10 * density;
        lineOffset = 66*density;

        blurRadius = 33 * density;
    }



    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // Check if the Bitmap is recycled
        if (getDrawable() instanceof BitmapDrawable) {
            // Only a BitmapDrawable is checked here; other drawable types go straight on to the
            // markers.
            BitmapDrawable drawable = (BitmapDrawable) getDrawable();
            if (drawable.getBitmap().isRecycled()) {
                return;  // Skip drawing if the bitmap is recycled
            }
        }

        if(mode!=noneMode) {

            // Stroke mode paints the path first, with a 3 dp red line softened by a 20 px blur, so
            // the ring drawn later lies on top of it.
            if (mode == strokeMode) {
                Paint paint = new Paint();
                paint.setColor(Color.RED);
                paint.setStrokeWidth(3 * density);
                paint.setStyle(Paint.Style.STROKE);

                paint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
                canvas.drawPath(path, paint);

            }

            // The dot marks the point itself; it is drawn whenever offsetY is positive, which
            // holds for the default 100 dp, and in circle mode even when it is not.
            if (offsetY > 0 || mode == circleMode) {
                Paint paint = new Paint();

                paint.setColor(Color.argb(255, 255, 0, 0));
                paint.setAntiAlias(true);
                canvas.drawCircle(centerX, centerY, dotRadius, paint);
            }


            // Blur mode fills a soft disc of blurRadius centred offsetY above the dot, e.g. a 66
            // px radius centred at y = 200 px at density 2.
            if (mode == blurMode) {

                Paint paint = new Paint();
                paint.setColor(Color.argb(alpha, 255, 0, 0)); // Adjust color and alpha for the ring
                paint.setAntiAlias(true);
                paint.setMaskFilter(new BlurMaskFilter(20, BlurMaskFilter.Blur.NORMAL));
                canvas.drawCircle(centerX, centerY - offsetY, blurRadius, paint);   //We need to show this part in the Blur mode.
            }

            else if (mode == strokeMode) {

                    // The ring is centred offsetY above the dot, and its crosshair lines each span
                    // one diameter, reusing the same paint at 1 dp width.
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

                // Circle mode uses the fixed lineOffset instead of offsetY, so at density 2 the
                // ring centre is 132 px above the dot, at y = 268 px.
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
            System.out.println("dhaka TRANSPARENT");
            // With the default blend mode a fully transparent fill leaves the pixels unchanged, so
            // only the image drawn by super.onDraw remains.
            canvas.drawColor(Color.TRANSPARENT);

        }


    }

    /**
     * Only stores the value; the new mode shows the next time the view draws, which this method
     * does not request.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }



}
