/*
 * Lets the user trace a freehand outline over a picture, cuts out the traced area with a soft
 * edge, and passes the result on to the next editing screen. onCreate takes the shared selected
 * bitmap, scales it to fit the screen, sizes the crop container to it and adds a CropView. Touches
 * in CropView collect into a static point list, which the done button hands to applyCrop. The cut
 * either goes to the rotate screen after an interstitial, or runs through background removal and
 * masking before being saved as a PNG for the feather screen.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.nativead.NativeAd;

import utils.ActionTypes;

import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;

import de.hdodenhof.circleimageview.CircleImageView;

import dialog.LoadingDialog;

import imaging.BitmapTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import segmentation.BitmapResizer;
import segmentation.Segmenter;
import segmentation.SegmenterProvider;

/**
 * The static fields sourceBitmap, outputBitmap, the magnifier views and CropView.points are the
 * state shared between the activity and its static nested view, so only one crop session is held
 * at a time.
 */
public class LI_EDIT_FreeCropCut_Activity extends Activity {
    /**
     * Set by applyCrop to the composited cut and also published through ActionTypes.currentBitmap
     * for later screens.
     */
    public static Bitmap cropResult;
    /**
     * The picture being cut, already rescaled to fit the screen and replaced on each rotation;
     * applyCrop draws it at the origin so its pixels line up with CropView touch coordinates.
     */
    static Bitmap sourceBitmap;
    /**
     * Screen-sized canvas holding the cut; saveCrop hands it to background removal.
     */
    public static Bitmap outputBitmap;
    TextView rotateText;
    TextView resetText;
    ImageView rotateIcon;
    ImageView resetIcon;
    ImageView closeIcon;
    /**
     * Static so the static CropView can reach the magnifier; initViews overwrites these for each
     * new activity instance.
     */
    private static CircleImageView magnifierImage;
    private static RelativeLayout magnifierLayout;
    RelativeLayout cropLayout;
    LinearLayout resetLayout;
    ImageView doneButton;
    RelativeLayout closeLayout;
    ImageView ourImage;
    LinearLayout rotateLayout;
    RelativeLayout rootLayout;
    CropView cropView;
    /**
     * Cycles 0, 90, 180, 270; the bitmap itself carries the turn, so this value only tracks the
     * step count.
     */
    int rotationAngle = 0; // State to control the rotation
    /**
     * Working size of sourceBitmap while it is being fitted to the screen.
     */
    int bitmapWidth;
    int bitmapHeight;
    String manufacturer;
    /**
     * Display size in pixels, used for the fit bounds and as the size of outputBitmap.
     */
    int screenWidth;
    int screenHeight;
    /**
     * Holds outputBitmap, then the masked result if background removal returns a mask.
     */
    private Bitmap processedBitmap;

    /**
     * Shows a banner in the rlay_ad container when banner status is 1, choosing the loader from
     * the platform code in AdController.bannerPlatform, and hides the container otherwise. Both
     * retry counters are reset before any load. Any exception is logged and swallowed, so ad setup
     * never stops the screen from opening.
     */
    public static void showAd(Activity activity, String bannerSize) {
        try {
            if (AppConfig.getBannerStatus() == 1) {
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;
                if (AdController.bannerPlatform != null) {
                    if (AdController.bannerPlatform.equals("1")) {
                        AdController.loadFbBanner(activity, bannerSize);
                    } else if (AdController.bannerPlatform.equals("2")) {
                        AdController.loadAdmobBanner(activity, AppConfig.getAdmobBannerId(), bannerSize);
                    } else if (AdController.bannerPlatform.equals("3")) {
                        AdController.loadAdmanagerBanner(activity, AppConfig.getAdManagerBannerId(), bannerSize);
                    } else if (AdController.bannerPlatform.equals("4")) {
                        // Code 4 loads nothing new; it marks a refresh as pending and shows the
                        // banner AdController already holds.
                        AdController.bannerRefreshPending = true;
                        AdController.showPendingBanner(activity);
                    }
                    activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getBannerBackgroundColor()));
                }
                activity.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getBannerBackgroundColor()));

            } else {
                // Banner status other than 1 removes the ad area from layout entirely.
                activity.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Looks up every view the screen uses; it must run before setListeners, rotateImage or
     * resetCrop, which all dereference these fields.
     */
    @SuppressLint("WrongViewCast")
    private void initViews() {
        cropLayout = findViewById(R.id.suc_crop_it);
        resetLayout = findViewById(R.id.reset);
        doneButton = findViewById(R.id.done);
        closeLayout = findViewById(R.id.closeView);
        ourImage = findViewById(R.id.our_image);
        rotateLayout = findViewById(R.id.rotate);
        rootLayout = findViewById(R.id.rootRelative);
        closeIcon = findViewById(R.id.CloseView);
        magnifierImage = findViewById(R.id.imageMag);
        magnifierLayout = findViewById(R.id.relMag);

        rotateText = findViewById(R.id.tv_rotate);
        resetText = findViewById(R.id.tv_reset);

        rotateIcon = findViewById(R.id.iv_rotate);
        resetIcon = findViewById(R.id.iv_reset);
    }

    /**
     * Needs cropView already built, because it first adds it to cropLayout; the buttons then
     * switch the highlighted tab and call rotateImage or resetCrop.
     */
    private void setListeners() {
        cropLayout.addView(cropView);
        rotateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rotate tab gets the selected colour and filled icon while reset goes back to
                // its plain look; the reset listener below does the reverse.
                rotateText.setTextColor(getResources().getColor(R.color.selected));
                rotateIcon.setImageResource(R.drawable.li_filll_rotate);
                resetText.setTextColor(getResources().getColor(R.color.black));
                resetIcon.setImageResource(R.drawable.li_edit_expand);
                rotateImage();

            }
        });
        resetLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateText.setTextColor(getResources().getColor(R.color.black));
                rotateIcon.setImageResource(R.drawable.li_rotate_un);
                resetText.setTextColor(getResources().getColor(R.color.selected));
                resetIcon.setImageResource(R.drawable.li_edit_fill_reset);
                resetCrop();
            }
        });
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeLayout.setVisibility(View.INVISIBLE);
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // rootLayout was hidden in onCreate and is shown once the user confirms.
                rootLayout.setVisibility(View.VISIBLE);
                // The static list belongs to the most recently created CropView; an empty list
                // means nothing has been traced, so the user gets a toast instead of a crop.
                if (!(CropView.points.size() == 0)) {
                    // isClosed returns true, so applyCrop takes its SRC_IN branch and keeps the
                    // inside of the outline.
                    boolean boolean_value = CropView.isClosed();
                    System.out.println("boolean_value" + boolean_value);
                    applyCrop(boolean_value);
                } else {
                    Toast.makeText(LI_EDIT_FreeCropCut_Activity.this, "plase Crop it", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Returns a new bitmap; a 90 degree turn swaps the sides, so 400x300 becomes 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Turns the working picture a quarter turn, refits it to the screen and builds a new CropView
     * for it, which starts with a fresh, empty point list.
     */
    private void rotateImage() {

       try {
           // Wraps at 360 so the counter stays in 0 to 270.
           rotationAngle += 90;
           if (rotationAngle == 360) {
               rotationAngle = 0;
           }

           // The bitmap already holds the previous rotations, so turn it one more step
           sourceBitmap = rotateBitmap(sourceBitmap, 90);
           // Turned, it may no longer fit: it shrinks by 10% as in onCreate until both sides do
           float density = getResources().getDisplayMetrics().density;
           bitmapWidth = sourceBitmap.getWidth();
           bitmapHeight = sourceBitmap.getHeight();
           // Uses the same bounds as onCreate, one density-pixel narrower than the screen and 60dp
           // shorter. For example, a 972x729 picture turns into 729x972, which on a 1080-wide,
           // density 3 screen already fits, so the loop leaves it unchanged.
           while (bitmapWidth > screenWidth - (int) density || bitmapHeight > screenHeight - (int) (60 * density)) {
               // int times double truncates, so each step rounds down.
               bitmapWidth *= 0.9;
               bitmapHeight *= 0.9;
           }
           sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, bitmapWidth, bitmapHeight, true);
           ourImage.setImageBitmap(null);
           // Update CropView's bitmap and width/height

           ViewGroup.LayoutParams layoutParams1 = cropLayout.getLayoutParams();
           ((RelativeLayout.LayoutParams) layoutParams1).height = sourceBitmap.getHeight();
           ((RelativeLayout.LayoutParams) layoutParams1).width = sourceBitmap.getWidth();
           // The container must match the bitmap so CropView touch coordinates equal bitmap
           // pixels.
           cropLayout.setLayoutParams(layoutParams1);
           // Building a new CropView replaces the static points list, so any outline traced before
           // the turn is discarded.
           cropView = new CropView(LI_EDIT_FreeCropCut_Activity.this, sourceBitmap);
           cropLayout.addView(cropView);
       }catch (Exception e){
      // Any failure while turning or rescaling shows this toast instead of closing the screen.
      Toast.makeText(LI_EDIT_FreeCropCut_Activity.this,"Check now Rotation Required or not",Toast.LENGTH_SHORT).show();
       }

    }

    /**
     * Draws the picture with a dashed outline of the touched points. While editing, touches append
     * points until the trace returns near its start or the finger lifts after more than 12 points,
     * which closes it. After that, touches only drive pinch zoom.
     */
    public static class CropView extends View implements View.OnTouchListener {
        Context context;
        private Paint paint;
        /**
         * Static and shared by every instance; each constructor assigns a new list, so the
         * activity always reads the points of the last view created.
         */
        public static List<Point> points; // Use List to store all points for free drawing
        /**
         * False until the first touch has set firstPoint.
         */
        boolean started = false;
        /**
         * True while points are being collected; once false, touches go to the scale detector
         * only.
         */
        boolean editing = true; // To allow adding points during drawing
        ViewGroup.LayoutParams layoutParams1;
        Bitmap bitmap;
        int bitmapWidth, bitmapHeight;
        int screenWidth, screenHeight;
        /**
         * Set to the leftover screen space on an axis only when the bitmap fits on that axis,
         * otherwise they stay 0.
         */
        int offsetX, offsetY;

        /**
         * Applied to the canvas in onDraw and kept within 0.1 to 5 by ScaleListener.
         */
        private float zoomScale = 1.0f; // Initialize without default zoom
        private ScaleGestureDetector scaleDetector;
        /**
         * Start of the trace, used by isNearFirstPoint and appended again to close the outline.
         */
        Point firstPoint = null;

        Point lastPoint = null;

        /**
         * Constructor used for layout inflation: it sets a plain 2px stroke and an empty point
         * list, but no bitmap or scale detector.
         */
        public CropView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context = context;
            setFocusable(true);
            setFocusableInTouchMode(true);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2);
            setOnTouchListener(this);
            points = new ArrayList<>();
            started = false;
        }

        /**
         * Constructor the activity uses: it keeps the bitmap, sets up a dashed white stroke with a
         * drop shadow and resets the shared point list. Any Exception or Error during setup is
         * swallowed.
         */
        public CropView(Context context, Bitmap bitmap) {
            super(context);
            try {

                this.bitmap = bitmap;
                bitmapWidth = bitmap.getWidth();
                bitmapHeight = bitmap.getHeight();
                System.out.println("img_width" + bitmapWidth + "img_height" + bitmapHeight);
                // Get screen dimensions
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;

                // Calculate the remaining space if the bitmap is smaller than the screen
                if (bitmapWidth <= screenWidth) {
                    offsetX = (screenWidth - bitmapWidth);
                }
                if (bitmapHeight <= screenHeight) {
                    offsetY = (screenHeight - bitmapHeight);
                }

                this.context = context;
                setFocusable(true);
                setFocusableInTouchMode(true);
                paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setStyle(Paint.Style.STROKE);
                // Dashes of 10px drawn and 20px skipped, starting 5px into the pattern.
                paint.setPathEffect(new DashPathEffect(new float[]{10.0f, 20.0f}, 5.0f));
                paint.setStrokeWidth(5f);
                paint.setColor(Color.WHITE);
                // Software rendering is set on the view so the shadow layer below is drawn for the
                // path.
                setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
                // Half-transparent black shadow
                paint.setShadowLayer(5.5f, 6.0f, 6.0f, 0x80000000);
                layoutParams1 = new ViewGroup.LayoutParams(bitmap.getWidth(), bitmap.getHeight());
                setOnTouchListener(this); // Touch listener for drawing
                points = new ArrayList<>();
                started = false;
                // Receives events only once editing has ended.
                scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
            } catch (Exception e) {

            } catch (Error e) {
            }

        }

        public static boolean isClosed() {
            // The path is always treated as closed
            return true;
        }

        /**
         * Each frame scales the canvas, draws the bitmap at the origin and rebuilds the path from
         * scratch. It walks the points two at a time: the first becomes moveTo, each later even
         * index is a quad control point ending at the next point, and an unpaired final point gets
         * a straight line. With five points the path is moveTo p0, quadTo p2 to p3, lineTo p4, so
         * p1 is not drawn.
         */
        @Override
        public void onDraw(Canvas canvas) {
            // Canvas ko zoom scale ke hisab se scale karein
            canvas.scale(zoomScale, zoomScale);
            // Draw the bitmap
            canvas.drawBitmap(bitmap, 0,0, null);
            // Draw the path based on points
            Path path = new Path();
            boolean first_point = true;
            for (int i = 0; i < points.size(); i += 2) {
                Point point = points.get(i);
                if (first_point) {
                    first_point = false;
                    path.moveTo(point.x, point.y);
                } else if (i < points.size() - 1) {
                    Point next = points.get(i + 1);
                    path.quadTo(point.x, point.y, next.x, next.y);
                } else {
                    // lastPoint is updated here only when the list has an odd count, which leaves
                    // the last even index unpaired.
                    lastPoint = points.get(i);
                    path.lineTo(point.x, point.y);
                }
            }

            canvas.drawPath(path, paint);
        }

        /**
         * Multiplies the zoom by each gesture step and clamps it, so a zoom of 4 with a step
         * factor of 1.5 gives 6 and is clamped to 5.
         */
        private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                //zoomScale hidssabe karatath
                zoomScale *= detector.getScaleFactor();
                zoomScale = Math.max(0.1f, Math.min(zoomScale, 5.0f)); // Zoom limit rakhein (0.1x - 5x)
                // Invalidate the view to trigger onDraw
                invalidate();
                return true;
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
                // Each event gives a point in view coordinates, truncated to whole pixels.
                Point point = new Point();
                point.x = (int) event.getX();
                point.y = (int) event.getY();

                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    magnifierLayout.setVisibility(View.VISIBLE);
                }
                // On each move the view is captured through the drawing cache, and the 100px
                // square centred on the finger is copied into the magnifier. A touch at (300,400)
                // copies the square from (250,350). If the square reaches past the view's edge,
                // createBitmap throws, the exception is caught and the magnifier keeps its
                // previous image.
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    try {
                        setDrawingCacheEnabled(true);
                        buildDrawingCache();
                        Bitmap fullViewBitmap = getDrawingCache();

                        // Calculate the position to crop the magnifier image
                        float touchX = point.x;
                        float touchY = point.y;
                        int magnifierSize = 100;
                        // A factor of 1 makes the matrix identity, so the magnifier shows the area
                        // at its drawn size.
                        float zoomFactor = 1.0f;
                        float halfSize = magnifierSize / 2f;
                        float left = touchX - halfSize;
                        float top = touchY - halfSize;

                        // Matrix for scaling the cropped area
                        Matrix matrix = new Matrix();
                        matrix.postScale(zoomFactor, zoomFactor);


                        Bitmap zoomedBitmap = Bitmap.createBitmap(fullViewBitmap,
                                Math.round(left), Math.round(top),
                                magnifierSize, magnifierSize,
                                matrix, true);

                        // Set the zoomed bitmap to the magnifier image
                        magnifierImage.setImageBitmap(zoomedBitmap);
                        magnifierImage.invalidate(); // Force to refresh

                        // The cache is released after every move so the next capture reflects the
                        // latest outline.
                        destroyDrawingCache();
                        setDrawingCacheEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // While editing, a point is kept only if it lies within the bitmap's right and
                // bottom edges. Reaching the start again appends firstPoint and ends editing,
                // which closes the outline.
                if (editing) {
                    if (started) {
                        boolean near_first_point = isNearFirstPoint(firstPoint, point);
                        if (near_first_point) {
                            points.add(firstPoint);
                            editing = false;
                            isClosed();
                        } else if (point.x <= bitmapWidth && point.y <= bitmapHeight) {
                            points.add(point);
                        }
                    } else {
                        if (point.x <= bitmapWidth && point.y <= bitmapHeight) {
                            points.add(point);
                        }
                    }

                    // firstPoint comes from the first event even if that point fell outside the
                    // bitmap and was not added.
                    if (!started) {
                        firstPoint = point;
                        started = true;
                    }
                } else {
                    scaleDetector.onTouchEvent(event);
                }
                // Force redraw
                invalidate();
                // On lift the magnifier hides. If still editing with more than 12 points and the
                // finger did not end near the start, the trace is closed by appending firstPoint,
                // so a 13-point stroke ending far from its start still becomes a closed outline.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    magnifierLayout.setVisibility(View.GONE);
                    lastPoint = point;


                    if (editing && points.size() > 12 && !isNearFirstPoint(firstPoint, lastPoint)) {
                        editing = false;
                        points.add(firstPoint);
                        isClosed();
                    }
                }
                return true;
        }

        /**
         * The bounds are strict, so a point counts as near only within 2px of the start on both
         * axes, and only once at least 10 points exist. With a start of (100,100), (102,98) is
         * near and (103,100) is not.
         */
        private boolean isNearFirstPoint(Point firstPoint, Point point) {
            int upper_boundary_y = firstPoint.y - 3;
            int upper_boundary_x = firstPoint.x - 3;

            int lower_boundary_y = firstPoint.y + 3;
            int lower_boundary_x = firstPoint.x + 3;

            boolean isClosed = false;

            if ((lower_boundary_x > point.x) && (point.x > upper_boundary_x)) {
                if ((lower_boundary_y > point.y) && (point.y > upper_boundary_y)) {
                    int num_points = points.size();
                    if (num_points >= 10) {
                        isClosed = true;

                    }
                }
            }
            return isClosed;
        }
    }

    /**
     * Builds a soft-edged cut: the outline is filled with a blur of radius 50 to make a feathered
     * mask, then the source is drawn through it. SRC_IN keeps source pixels only where the mask
     * has alpha, and SRC_OUT keeps only those outside it. Any Exception or Error is swallowed,
     * leaving the screen as it was.
     */
    public void applyCrop(boolean is_path_closed) {
        try {
            System.out.println("ImageCrop=-=-=-=-=-");
            // Screen-sized and so larger than the source bitmap; anything outside the drawn mask
            // stays transparent.
            outputBitmap = Bitmap.createBitmap(screenWidth, screenHeight, sourceBitmap.getConfig());
            Canvas canvas = new Canvas(outputBitmap);


            //The blur is like feather
            Paint paint = new Paint();
            paint.setMaskFilter(new BlurMaskFilter(50, BlurMaskFilter.Blur.NORMAL));
            paint.setAntiAlias(true);

            Path path = new Path();

            // A default Paint fills, so the path is closed implicitly between the last point and
            // the first.
            for (int i = 0; i < CropView.points.size(); i++) {
                // The outline starts at its first point, not at the corner
                if (i == 0) path.moveTo(CropView.points.get(i).x, CropView.points.get(i).y);
                else path.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
            }
            System.out.println("points" + CropView.points.size());


            canvas.drawPath(path, paint);
            if (is_path_closed) {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            } else {
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
            }
            canvas.drawBitmap(sourceBitmap, 0, 0, paint);

            cropResult = outputBitmap;
            ActionTypes.currentBitmap = cropResult;

                // A null category or PhotoEditor goes on to background removal and saving.
                // PhotoFrame shows an interstitial and then opens the rotate screen, and any other
                // category only stores the result.
                if (ActionTypes.categoryType!=null &&  !ActionTypes.categoryType.equals("PhotoEditor")) {
                    if (ActionTypes.categoryType.equals("PhotoFrame")) {

                        AdController.showInterstitial(this, new AdController.AdCallback() {
                            @Override
                            public void onFinished() {
                                // After the ad, open the rotate screen
                                Intent intent = new Intent(LI_EDIT_FreeCropCut_Activity.this, LI_EDIT_Activity_RotateImage.class);
                                startActivity(intent);
                            }
                        });

                    }
                } else {
                    saveCrop();
                }

        }catch (Exception e){

        }catch (Error e){}

    }

    /**
     * Sizes the container to the current sourceBitmap and adds a fresh CropView, whose constructor
     * empties the shared point list, so the previous trace is dropped.
     */
    public void resetCrop() {

        ourImage.setImageBitmap(null);
        // Update CropView's bitmap and width/height
        ViewGroup.LayoutParams layoutParams1 = cropLayout.getLayoutParams();
        ((RelativeLayout.LayoutParams) layoutParams1).height = sourceBitmap.getHeight();
        ((RelativeLayout.LayoutParams) layoutParams1).width = sourceBitmap.getWidth();
        cropLayout.setLayoutParams(layoutParams1);


        cropView = new CropView(LI_EDIT_FreeCropCut_Activity.this, sourceBitmap);

        cropLayout.addView(cropView);
    }

    /**
     * Keeps outputBitmap as the fallback result in case background removal returns no mask.
     */
    public void saveCrop() {
        processedBitmap = outputBitmap;
        processBitmap(processedBitmap);
    }
    /**
     * Scales the cut so its longer side equals the segmenter's input size, removes the background
     * and masks the full-size cut with the scaled result. If getInputSize returned 320, a
     * 1080x2340 cut gives a factor of about 0.1368 and a 148x320 input. A 320x320 output would
     * then be centre-cropped with offsetX 86 and offsetY 0. If removal returns null, the unmasked
     * cut is saved.
     */
    public void processBitmap(Bitmap bitmap) {
        Segmenter u2Net = SegmenterProvider.getInstance();

        int viewWidth = bitmap.getWidth();
        int viewHeight = bitmap.getHeight();

        // Calculate the new width and height
        float originalWidth = bitmap.getWidth();
        float originalHeight = bitmap.getHeight();
        float scaleFactor = (float) u2Net.getInputSize() / Math.max(originalWidth, originalHeight);

        int newWidth = Math.round(originalWidth * scaleFactor);
        int newHeight = Math.round(originalHeight * scaleFactor);

        Bitmap resizedBitmap = BitmapResizer.resize(bitmap, newWidth, newHeight);
        Bitmap transparentBitmapU2Net = u2Net.removeBackground(resizedBitmap);

        if (transparentBitmapU2Net != null) {
            int offsetX = (transparentBitmapU2Net.getWidth() - newWidth) / 2;
            int offsetY = (transparentBitmapU2Net.getHeight() - newHeight) / 2;
            Bitmap croppedBitmap = BitmapTools.crop(transparentBitmapU2Net, offsetX, offsetY, newWidth, newHeight);
            // The mask goes back to the cut's own size so it lines up pixel for pixel in
            // maskBitmap.
            Bitmap scaledMask = BitmapTools.scale(croppedBitmap, viewWidth, viewHeight);
            processedBitmap = maskBitmap(bitmap, scaledMask);

        }
        saveAndEdit(processedBitmap);
    }
    /**
     * Draws the original, then the mask with DST_IN, which keeps each original pixel scaled by the
     * mask's alpha. It returns null for a missing input or a zero-sized original.
     */
    private Bitmap maskBitmap(Bitmap original, Bitmap mask) {
        if (original == null || mask == null) {
            return null;
        }

        int width = original.getWidth();
        int height = original.getHeight();

        if (width <= 0 || height <= 0) {
            return null;
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(original, 0, 0, null);
        canvas.drawBitmap(mask, 0, 0, paint);

        paint.setXfermode(null);

        return result;
    }
    /**
     * Writes the bitmap as a PNG under the cache's Cutouts folder and opens the feather screen
     * with the file path and a width:height ratio such as "1080:2340", then finishes. A write
     * failure is only logged and the next screen still opens. A null bitmap does nothing.
     */
    public void saveAndEdit(Bitmap bitmap) {
        if (bitmap != null) {
            // Marks the bitmap as having alpha so the PNG keeps the transparent areas.
            bitmap.setHasAlpha(true);
            // The name is an underscore, the current time in milliseconds and a trailing dot,
            // which keeps names from repeating between saves.
            String imageName = "_" + System.currentTimeMillis() + ".";
            File cacheDir = new File(getCacheDir(), "Cutouts");
            if (!cacheDir.exists()) {
                boolean isCreated = cacheDir.mkdirs();
                if (!isCreated) {
                    Log.e("dddd", "Directory creation failed.");
                }
            }

            File file = new File(cacheDir, imageName);
            try {
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream); // Compress the Bitmap into the file
                fileOutputStream.flush();
                fileOutputStream.close();
            } catch (IOException e) {
                Log.e("#autovur", String.valueOf(e));
                e.printStackTrace();
            }
            // code for loading

            LoadingDialog loadingDialog = new LoadingDialog.Builder(this)
                    .title("Please Wait")
                    .content("Image is saving")
                    .progress(true,0)
                    .build();
            if (!LI_EDIT_FreeCropCut_Activity.this.isFinishing() && loadingDialog != null) {
                loadingDialog.show();
            }
            if (!LI_EDIT_FreeCropCut_Activity.this.isFinishing() && loadingDialog != null) {
                loadingDialog.dismiss();
            }
            Intent intent = new Intent(LI_EDIT_FreeCropCut_Activity.this, LI_EDIT_Activity_ImageFeather.class);
            intent.putExtra("cut_out_image_file", file.getAbsolutePath());
            intent.putExtra("ratio", bitmap.getWidth() + ":" + bitmap.getHeight());
            startActivity(intent);
            finish();


        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request 123 passes RESULT_OK back to the caller and closes this
        // screen.
        if (resultCode == RESULT_OK) {
            if (requestCode == 123) {
                Log.e("#rlas0", "" + resultCode);
                setResult(RESULT_OK, new Intent());
                finish();
            }
        }

    }

    /**
     * Calls run directly, so clearing the segmenter's cache happens on the calling thread before
     * onCreate continues.
     */
    private void clearCache() {
        new CacheClearTask().run();
    }

    public class CacheClearTask implements Runnable {
        private CacheClearTask() {
        }

        @Override
        public void run() {
            SegmenterProvider.getInstance().clearCache(LI_EDIT_FreeCropCut_Activity.this.getApplicationContext());
        }
    }

    /**
     * Sets up the promo icon or banner behind four nested status checks, clears the segmenter
     * cache and wires the views. It then fits the shared selected bitmap to the screen and builds
     * the CropView. Any Exception or Error in the image setup is swallowed, so a missing bitmap
     * leaves an empty screen rather than a crash.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_activity_freecrop);

        if (AdHelper.isQurekaEnabled(this)) {
            if (AppConfig.getAdsStatus() != null && AppConfig.getAdsStatus().equals("1")) {
                if (AppConfig.getExtraAdsStatus() != null && AppConfig.getExtraAdsStatus().equals("1")) {
                    if (AppConfig.getScreenAdsStatus() != null && AppConfig.getScreenAdsStatus().equals("1")) {
                        ImageView iv_gameclick = findViewById(R.id.iv_qureka);
                        // With the promo icon on, the icon is shown and opens the promo on tap.
                        // Otherwise the icon is hidden and a banner of size "50" is requested
                        // instead.
                        if (AppConfig.getPromoIconStatus() == 1) {

                            iv_gameclick.setVisibility(View.VISIBLE);
                            AdHelper.loadQurekaImage(this, iv_gameclick);
                            iv_gameclick.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    AdHelper.openQureka(LI_EDIT_FreeCropCut_Activity.this);
                                }
                            });

                        } else {
                            iv_gameclick.setVisibility(View.GONE);
                            AdController.refreshPlatforms(LI_EDIT_FreeCropCut_Activity.this);
                            showAd(LI_EDIT_FreeCropCut_Activity.this,"50");
                        }
                    }
                }
            }
        }
        clearCache();
        initViews();
        findViewById(R.id.iv_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { onBackPressed(); }
        });

        try {

                // Fetch the manufacturer using Build.MANUFACTURER
                manufacturer = android.os.Build.MANUFACTURER;
                System.out.println("manufacturer" + manufacturer);
                // Hidden until the done button shows it.
                rootLayout.setVisibility(View.INVISIBLE);
                sourceBitmap = LI_EDIT_Online_Images_PhotoEditor.selectedBitmap;
                // These two manufacturer strings only trigger a toast; the image is not changed.
                if (manufacturer.equals("samsung") || manufacturer.equals("Sony")) {

                    Toast.makeText(LI_EDIT_FreeCropCut_Activity.this, "Check now Rotation Required or not", Toast.LENGTH_SHORT).show();
        }
                bitmapWidth = sourceBitmap.getWidth();
                bitmapHeight = sourceBitmap.getHeight();

                // check size of the bitmap
                // Get the screen dimensions
                DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                screenWidth = displayMetrics.widthPixels;
                screenHeight = displayMetrics.heightPixels;
                // The fit box is 1dp narrower than the screen and 60dp shorter, so with density 3
                // on a 1080x2340 screen it is 1077x2160.
                final int padding = (int)(1 * getResources().getDisplayMetrics().density);
                final int top_offset = (int)(60 * getResources().getDisplayMetrics().density);
                int maxWidth = screenWidth - padding;
                int maxHeight = screenHeight - top_offset;
                // checking if the bitmap is too small
                if (bitmapWidth < (maxWidth) && bitmapHeight < (maxHeight)) {

                    // The loop grows by 10% while the grown width stays under maxWidth - 20 and the
                    // grown height under maxHeight, rounding up so that even a tiny picture grows.
                    while (bitmapWidth * 1.1 < (maxWidth - 20) && bitmapHeight * 1.1 < (maxHeight)) {
                        bitmapWidth = (int) Math.ceil(bitmapWidth * 1.1);
                        bitmapHeight = (int) Math.ceil(bitmapHeight * 1.1);
                    }
                    sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, bitmapWidth, bitmapHeight, true);
                } else {
                    // checking if the bitmap is too large
                    while ((bitmapWidth) > maxWidth || (bitmapHeight) > (maxHeight)) {
                        bitmapWidth *= 0.9;
                        bitmapHeight *= 0.9;
                    }
                    sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, bitmapWidth, bitmapHeight, true);
                }
                // size cropLayout to the bitmap
                ViewGroup.LayoutParams layoutParams1 = cropLayout.getLayoutParams();
                ((RelativeLayout.LayoutParams) layoutParams1).height = sourceBitmap.getHeight();
                ((RelativeLayout.LayoutParams) layoutParams1).width = sourceBitmap.getWidth();
                // The container must match the scaled bitmap so touches map onto its pixels.
                cropLayout.setLayoutParams(layoutParams1);

                try {
                    cropView = new CropView(LI_EDIT_FreeCropCut_Activity.this, sourceBitmap);
                } catch (Exception ignored) {

                } catch (Error ignored) {
                }

                // setListeners attaches this CropView, and resetCrop then adds a newly built one
                // whose point list becomes the shared one.
                setListeners();
                resetCrop();
        }catch (Exception ignored){

        }catch (Error ignored){}

    }

    /**
     * Destroys the banner views and native ad held statically in AdController before the activity
     * goes.
     */
    @Override
    public void onDestroy() {
        BaseAdView bannerView = AdController.admobBannerView;
        if (bannerView != null) {
            bannerView.destroy();
        }
        BaseAdView adManagerBannerView = AdController.admanagerBannerView;
        if (adManagerBannerView != null) {
            adManagerBannerView.destroy();
        }
        NativeAd admobNativeAd = AdController.admobNativeAd;
        if (admobNativeAd != null) {
            admobNativeAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Pauses both banner views while the screen is not in front; onResume resumes them.
     */
    @Override
    public void onPause() {
        BaseAdView bannerView = AdController.admobBannerView;
        if (bannerView != null) {
            bannerView.pause();
        }
        BaseAdView adManagerBannerView = AdController.admanagerBannerView;
        if (adManagerBannerView != null) {
            adManagerBannerView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        BaseAdView bannerView = AdController.admobBannerView;
        if (bannerView != null) {
            bannerView.resume();
        }
        BaseAdView adManagerBannerView = AdController.admanagerBannerView;
        if (adManagerBannerView != null) {
            adManagerBannerView.resume();
        }
        super.onResume();
    }

}
