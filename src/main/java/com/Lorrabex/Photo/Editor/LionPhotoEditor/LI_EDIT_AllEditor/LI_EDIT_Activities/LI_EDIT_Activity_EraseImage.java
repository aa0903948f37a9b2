/*
 * Lets the user make parts of an image transparent. Touches on a zoomable view are mapped into
 * bitmap pixels and become erase, restore, lasso, flood-fill or colour-replace edits on
 * editBitmap. Each finished edit is one entry across four index-aligned history lists. Undo, redo
 * and redrawAll rebuild editBitmap by drawing backupBitmap and replaying those entries in order.
 * fittedBitmap is a screen-sized copy of sourceBitmap, and restore and fill-revert read original
 * pixels from it. On share, prepareMask carries the edit back to source resolution in the static
 * savedBitmap, which is then PNG-encoded and returned or handed on.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_other.LI_EDIT_Erase_BrushView;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_other.LI_EDIT_TouchImageView;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.google.android.gms.ads.BaseAdView;

import utils.ActionTypes;

import de.hdodenhof.circleimageview.CircleImageView;

import dialog.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

import app.ads.AdController;
import app.ads.AdHelper;
import app.ads.AppConfig;

@SuppressLint("WrongConstant")
public class LI_EDIT_Activity_EraseImage extends Activity {

    private static final ScheduledExecutorService scheduler =
            Executors.newSingleThreadScheduledExecutor();
    /**
     * Static flag set on every canvas touch and cleared once sharing starts; being static, it
     * outlives this screen instance.
     */
    public static boolean imageTouched = false;
    /**
     * Result of prepareMask, public and static; shareImage encodes it to PNG and onDestroy
     * recycles it.
     */
    public static Bitmap savedBitmap;
    /**
     * Bitmap shown in imageView and written through editCanvas; every tool edits it in place, and
     * redrawAll rebuilds it from backupBitmap plus history.
     */
    Bitmap editBitmap;
    /**
     * Base image that redrawAll starts from; commitHistoryToBitmap bakes the oldest history entry
     * into it when history is full, after which that entry can no longer be undone.
     */
    Bitmap backupBitmap;
    Bitmap sourceBitmap;
    /**
     * Copy of sourceBitmap scaled down to the screen, or sourceBitmap itself when no scaling down
     * is needed; restore strokes and revertLastFill read original pixels from it at editBitmap
     * coordinates.
     */
    Bitmap fittedBitmap;
    /**
     * True only when createFittedBitmap produced a smaller copy; prepareMask then scales the edit
     * back up to full resolution.
     */
    boolean bitmapFitted;
    Uri imageUri;
    ImageView undoBtn;
    ImageView redoBtn;
    ImageView resetBtn;
    ImageView shareBtn;
    ImageView eraseBtn;
    ImageView zoomBtn;
    ImageView strokeImage;
    CheckBox magnifierCheckBox;
    TextView offsetText;
    /**
     * Chooses how the top edge of the magnifier crop is found: 1 subtracts the brush offset, 2
     * subtracts topOffset, any other value uses row 0.
     */
    int magnifierMode = 1;
    /**
     * Brush diameter in screen pixels, 20 to 120 from widthSeekBar; divided by the zoom at
     * touch-down to get brushRadiusPx.
     */
    float brushSize = 70.0f;
    // Active tool: 1 erase, 2 restore, 3 color replace, 4 flood fill, 7 lasso cut
    int tool = 1;
    int screenWidth;
    int containerHeight;
    /**
     * Move events counted in the current stroke, capped at strokeLimit; reaching the cap sets
     * multiTouch.
     */
    int moveCount;
    int strokeLimit = 20;
    /**
     * Once set, onCanvasTouch keeps treating the gesture as a stroke even while more fingers are
     * down.
     */
    boolean multiTouch;
    // 0 idle, 1 single-finger stroke, 5 multi-touch / zoom
    int touchState = 0;
    /**
     * Vertical distance in screen pixels between the finger and the stroke point, 0 to 350 from
     * either offset bar; stroke points are taken this far above the touch.
     */
    int brushOffset = 250;
    /**
     * Radius of the blur mask on live erase and restore strokes, 1 to 100 from smoothSeekBar.
     */
    float blurRadius = 1.0f;
    /**
     * 66 times the integer-truncated density; tap positions for fill and colour replace are
     * shifted up by it, and magnifier mode 2 uses it.
     */
    public float topOffset;
    /**
     * Per-channel tolerance for colorsMatch; the threshold bar sets it from 0 to 50, and each
     * flood-fill tap resets it to 25.
     */
    int threshold = 50;
    int buttonMargin = 0;
    /**
     * Maximum entries kept in pathHistory before the oldest is baked into backupBitmap.
     */
    int historyLimit = 10;
    /**
     * Stroke width of each history entry, index-aligned with pathHistory, pointHistory and
     * historyTypes; every add or remove must touch all four lists at the same index.
     */
    Vector<Integer> strokeSizes = new Vector<>();
    float lastX = 0.0f;
    float lastY = 0.0f;
    String filePath;
    /**
     * Entry kind per history index: 1 erase, 2 restore, 6 fill or colour replace (replayed from a
     * pixel list), 7 lasso cut.
     */
    Vector<Integer> historyTypes = new Vector<>();
    RelativeLayout header;
    /**
     * When true, setupBitmaps starts from the PNG saved in internal storage instead of a fresh
     * fitted copy.
     */
    boolean restoreSaved;
    /**
     * While true, every touch goes to the image view for panning and zooming and no stroke is
     * drawn.
     */
    public boolean zoomActive = false;
    /**
     * Set once a stroke point lands strictly inside the bitmap; strokes that never do are not
     * added to history.
     */
    boolean strokeStarted;
    CircleImageView magnifier;
    /**
     * Path of the stroke in progress, in bitmap coordinates; saveState hands it to history and
     * replaces it with a new one.
     */
    private Path currentPath;
    /**
     * Pixels changed by the fill or replace in progress, collected so redrawAll and revertLastFill
     * can replay or undo them.
     */
    Vector<Point> currentPoints;
    Canvas editCanvas;
    RelativeLayout magnifierLayout;
    /**
     * Bitmap-space start point of a lasso stroke.
     */
    int touchStartX;
    int touchStartY;
    LinearLayout widthContainer;
    LinearLayout thresholdContainer;
    LinearLayout lassoContainer;
    LI_EDIT_TouchImageView imageView;
    LI_EDIT_Erase_BrushView brushView;
    RelativeLayout imageViewContainer;
    LinearLayout bottomBar1;
    LinearLayout bottomBar;
    private ProgressBar progressBar;
    LinearLayout mainLayout;
    Point screenSize;
    int density;
    SeekBar widthSeekBar = null;
    SeekBar offsetSeekBar = null;
    SeekBar lassoSeekBar = null;
    /**
     * Undo stack of stroke paths; lasso and brush entries are replayed from here, and fill entries
     * hold an empty path.
     */
    private ArrayList<Path> pathHistory = new ArrayList<Path>();
    private ArrayList<Vector<Point>> pointHistory = new ArrayList<>();
    /**
     * Redo stacks mirroring the four history lists: undo moves the last entry here and redo moves
     * it back, always all four together.
     */
    Vector<Integer> redoStrokeSizes = new Vector<>();
    Vector<Integer> redoTypes = new Vector<>();
    private ArrayList<Vector<Point>> redoPointLists = new ArrayList<>();
    private ArrayList<Path> redoPaths = new ArrayList<Path>();
    SeekBar smoothSeekBar = null;
    SeekBar thresholdSeekBar = null;
    TextView eraseLabel;
    TextView undoLabel;
    TextView redoLabel;
    TextView zoomLabel;
    TextView resetLabel;
    /**
     * Stroke width in bitmap pixels, fixed at touch-down as brushSize divided by zoom; for
     * example, 70 at zoom 2 gives 35, so the stroke looks the same width on screen.
     */
    int brushRadiusPx;
    boolean savingFlag;
    /**
     * True while the last fill or replace may be redone by the threshold bar; undo, redo, reset
     * and a seed on a transparent pixel clear it.
     */
    boolean fillPending;
    /**
     * Bitmap pixel of the last fill or replace tap, reused when the tolerance changes.
     */
    int seedX;
    int seedY;
    /**
     * Tells runFloodFill to revert the previous fill before filling again with the new tolerance.
     */
    boolean thresholdChanged;

    private void continueStroke(LI_EDIT_TouchImageView iv, Bitmap bitmap, float touchX, float touchY) {
        // Counts moves up to strokeLimit; with the default 20, the 20th move sets multiTouch and
        // later moves leave the count at 20.
        int moveCount = this.moveCount;
        int strokeLimit = this.strokeLimit;
        if (moveCount < strokeLimit) {
            this.moveCount = moveCount + 1;
            if (this.moveCount == strokeLimit) {
                this.multiTouch = true;
            }
        }
        // Maps the touch to bitmap pixels as startStroke does: lift by brushOffset, subtract the
        // view translation, divide by zoom.
        float zoom = getImageZoom();
        float imageY = touchY - this.brushOffset;
        PointF translation = getImageTranslation();
        int imageX = (int) ((touchX - translation.x) / zoom);
        imageY = (int) ((imageY - translation.y) / zoom);
        // Only x and y strictly above 0 count, so a stroke touching only row or column 0 never
        // starts.
        if (!this.strokeStarted && imageX > 0 && imageX < bitmap.getWidth() && imageY > 0 && imageY < bitmap.getHeight()) {
            this.strokeStarted = true;
        }
        // The point is added even when outside the bitmap; drawing onto the canvas clips it.
        this.currentPath.lineTo(imageX, imageY);
    }

    private void prepareMask() {
        // Fitted case: editBitmap is smaller than sourceBitmap, so its alpha is scaled up into a
        // mask and applied to the full-size source.
        if (bitmapFitted) {

            // init a mask
            Bitmap mask = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
            Canvas maskCanvas = new Canvas(mask);
            Paint maskPaint = new Paint();
            maskPaint.setColor(Color.argb(255, 255, 255, 255)); // fill white
            Rect source = new Rect(0, 0, editBitmap.getWidth(), editBitmap.getHeight());
            Rect destination = new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight());
            // The mask starts opaque white; drawing editBitmap with DST_OUT removes the mask
            // wherever the edit is opaque, leaving it opaque only where pixels were erased. The
            // source rect covers the whole edit and the destination the whole source, so
            // drawBitmap scales the edit up.
            maskCanvas.drawRect(destination, maskPaint);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            maskCanvas.drawBitmap(editBitmap, source, destination, maskPaint);

            // init a bitmap to save
            savedBitmap = null;
            // A fully erased edit pixel gives mask alpha 255, and the DST_OUT draw below turns the
            // matching source pixel to alpha 0; a kept pixel gives mask alpha 0 and leaves the
            // source pixel as it was.
            savedBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), sourceBitmap.getConfig());
            Log.e("#high", savedBitmap.getWidth() + "=" + savedBitmap.getHeight());
            Canvas saveCanvas = new Canvas(savedBitmap);
            saveCanvas.drawBitmap(sourceBitmap, 0f, 0f, null);

            Paint paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
            saveCanvas.drawBitmap(mask, 0, 0, paint);
            return;
        }
        // Unfitted case: editBitmap already has the source size, so a mutable copy of it is the
        // result.
        savedBitmap = null;
        savedBitmap = editBitmap.copy(editBitmap.getConfig(), true);
    }

    /**
     * Puts every toolbar icon and label back to its unselected look; each click handler calls this
     * before highlighting its own button.
     */
    private void resetToolIcons() {
        eraseBtn.setImageResource(R.drawable.li_edit_eraser);
        undoBtn.setImageResource(R.drawable.li_edit_undo);
        redoBtn.setImageResource(R.drawable.li_edit_redo);
        zoomBtn.setImageResource(R.drawable.li_edit_zoom);
        resetBtn.setImageResource(R.drawable.li_edit_expand);
        eraseLabel.setTextColor(getResources().getColor(R.color.black));
        undoLabel.setTextColor(getResources().getColor(R.color.black));
        redoLabel.setTextColor(getResources().getColor(R.color.black));
        zoomLabel.setTextColor(getResources().getColor(R.color.black));
        resetLabel.setTextColor(getResources().getColor(R.color.black));
    }

    private void startStroke(LI_EDIT_TouchImageView imageView, Bitmap bitmap, float touchX, float touchY) {
        // With translation (-100, 50), zoom 2, brushOffset 250 and a touch at (540, 900), the path
        // starts at ((540+100)/2, (650-50)/2) = (320, 300).
        float zoom = getImageZoom();
        float imageY = touchY - this.brushOffset;
        // A new stroke makes undone entries unreachable, so the redo stacks are dropped.
        if (redoPaths.size() > 0) {
            clearRedoStacks();
        }
        PointF translation = getImageTranslation();
        int imageX = (int) ((touchX - translation.x) / zoom);
        imageY = (int) ((imageY - translation.y) / zoom);
        this.currentPath.moveTo(imageX, imageY);
        if (this.tool == 7) {
            this.touchStartX = imageX;
            this.touchStartY = (int) imageY;
        }
        // The width is fixed here for the whole stroke, so zooming during the stroke does not
        // change it.
        this.brushRadiusPx = (int) (this.brushSize / zoom);
    }

    private void onCanvasTouch(View v, MotionEvent event) {
        imageTouched = true;
        Log.e("#check", String.valueOf(true));
        // Determine the gesture
        int action = event.getAction();
        // Zoom mode, or a second finger before the stroke reaches strokeLimit moves, turns the
        // gesture into pan and zoom; after strokeLimit moves, multiTouch keeps the stroke going
        // instead.
        if (zoomActive || !(event.getPointerCount() == 1 || multiTouch)) {
            // Multi-touch or zoom: discard any stroke in progress.
            if (moveCount > 0) {
                if (tool == 1 || tool == 2) {
                    redrawAll(false);
                    currentPath.reset();

                } else if (tool == 7) {
                    brushView.path.reset();
                    brushView.invalidate();
                }
                moveCount = 0; //position is reset
            }
            // Forwarded so the image view handles the pan or zoom itself.
            imageView.onTouchEvent(event);
            touchState = 5;
        } else {
            // Touch-down: the image view also receives the event, and tools 1, 2 and 7 open a new
            // path at the mapped point.
            if (action == MotionEvent.ACTION_DOWN) {
                strokeStarted = false;
                imageView.onTouchEvent(event);
                touchState = 1;
                moveCount = 0;
                multiTouch = false;
                if (tool == 1 || tool == 2 || tool == 7) startStroke((LI_EDIT_TouchImageView) v, editBitmap, event.getX(), event.getY());
                if (tool == 7) brushView.startStroke(event.getX(), event.getY());
                setBrushPosition(event.getX(), event.getY());
            } else if (action == MotionEvent.ACTION_MOVE) {
                // Magnifier: copies the view's drawing cache and crops a 150 by 150 square around
                // lastX and lastY, which still hold the previous move's position at this point.
                if (magnifierCheckBox.isChecked()) {
                    try {
                        magnifierLayout.setVisibility(View.VISIBLE);

                        v.setDrawingCacheEnabled(true);
                        v.buildDrawingCache();
                        Bitmap test = v.getDrawingCache();
                        final float x = lastX - 75;
                        final float y;
                        if (magnifierMode == 1) {
                            y = lastY - 75 - brushView.offsetY;
                        } else if (magnifierMode == 2) {
                            y = lastY - 75 - topOffset;
                        } else {
                            y = 0;
                        }

                        Matrix matrix = new Matrix();
                        matrix.postScale(1, 1);
                        // An out-of-range crop makes createBitmap throw; the catch below leaves
                        // the magnifier showing its last image.
                        Bitmap b1 = Bitmap.createBitmap(test, Math.round(x), Math.round(y), 150, 150, matrix, true);
                        magnifier.setImageBitmap(b1);
                        magnifier.invalidate();

                        v.destroyDrawingCache();
                        v.setDrawingCacheEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Only a stroke opened by a single-finger touch-down advances; after a pan or
                // zoom, touchState is 5 and moves are ignored here.
                if (touchState == 1) {
                    lastX = event.getX();
                    lastY = event.getY();
                    if (tool == 7) brushView.continueStroke(event.getX(), event.getY());
                    setBrushPosition(lastX, lastY);
                    if (tool == 1 || tool == 2 || tool == 7) {
                        continueStroke((LI_EDIT_TouchImageView) v, editBitmap, lastX, lastY);
                        // The lasso only draws its outline on brushView; the cut happens on
                        // release.
                        if (tool != 7) {
                            drawStrokePreview();
                        }
                    }
                }

            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
                if (touchState == 1) {
                    // Fill and replace act on release, not on touch-down; the flood fill first
                    // resets the tolerance to 25 and syncs the bar.
                    if (tool == 4) {
                        threshold = 25;
                        thresholdSeekBar.setProgress(threshold);
                        floodFillAt(event.getX(), event.getY());
                    } else if (tool == 3) {
                        replaceColorAt(event.getX(), event.getY());
                    } else if ((tool == 1 || tool == 2 || tool == 7) && moveCount > 0) {
                        // pixels are updated on the bitmap.
                        if (tool == 7) {
                            brushView.path.reset();
                            brushView.invalidate();
                            if (strokeStarted) {
                                applyStrokeMask();
                            }
                        }
                        // Erase and restore were already drawn live by drawStrokePreview, and the
                        // lasso by applyStrokeMask; saveState only records the stroke so it can be
                        // undone and replayed.
                        if (strokeStarted) saveState();
                    }
                }
                // Every release ends the gesture, including one that was a pan or zoom.
                multiTouch = false;
                moveCount = 0; //position is reset
                touchState = 0;
            }
        }

        // Release hides the magnifier whichever branch ran above.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP) {
            magnifierLayout.setVisibility(View.GONE);
            touchState = 0;
        }
    }

    /**
     * Gives the first stroke an empty path and pixel list to write into.
     */
    private void initPaths() {
        currentPath = new Path();
        currentPoints = new Vector<>();
    }

    /**
     * When the banner status is 1, this loads the banner chosen by AdController.bannerPlatform ("1" to
     * "4"); otherwise it hides the ad container. Exceptions, such as an unparsable background
     * colour, are logged and swallowed.
     */
    public static void loadBannerAd(final Activity c, String bannerSize) {
        try {
            if (AppConfig.getBannerStatus() == 1) {
                // Both banner retry counters are zeroed before each new load request.
                AdController.admobBannerRetry = 0;
                AdController.admanagerBannerRetry = 0;

                if (AdController.bannerPlatform != null) {
                    if (AdController.bannerPlatform.equals("1")) {
                        AdController.loadFbBanner(c, bannerSize);
                    } else if (AdController.bannerPlatform.equals("2")) {
                        AdController.loadAdmobBanner(c, AppConfig.getAdmobBannerId(), bannerSize);
                    } else if (AdController.bannerPlatform.equals("3")) {
                        AdController.loadAdmanagerBanner(c, AppConfig.getAdManagerBannerId(), bannerSize);
                    } else if (AdController.bannerPlatform.equals("4")) {
                        AdController.bannerRefreshPending = true;
                        AdController.showPendingBanner(c);
                    }
                    c.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getBannerBackgroundColor()));
                }
                c.findViewById(R.id.rlay_ad).setBackgroundColor(Color.parseColor(AppConfig.getBannerBackgroundColor()));
            } else {
                c.findViewById(R.id.rlay_ad).setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e("#1bancatch_ban", e.getMessage());
            e.printStackTrace();
        }
    }

    private void floodFill(Bitmap input, Point node, int targetColor, int replacementColor) {
        int width = input.getWidth();
        int height = input.getHeight();
        // colorsMatch never matches colour 0, so a seed on a fully transparent pixel fills
        // nothing; fillPending is cleared so no history entry is made.
        if (targetColor == 0) {
            this.fillPending = false;
            return;
        }

        // Scanline fill driven by a queue of seed points
        LinkedList<Point> stack = new LinkedList<Point>();
        // Each queued point is a seed; a seed already filled by an earlier scan no longer matches
        // when polled and is skipped.
        stack.add(node);

        while (stack.size() > 0) {
            Point p = stack.poll();
            int p_color = input.getPixel(p.x, p.y);
            if (colorsMatch(p_color, targetColor)) {
                // temp starts one pixel right of the seed for the rightward scan, because the
                // leftward loop below moves p.x.
                Point temp = new Point(p.x + 1, p.y);
                // The leftward scan runs down to column 0 and the rightward one up to the last
                // column.
                while (p.x >= 0 && colorsMatch(input.getPixel(p.x, p.y), targetColor)) {
                    // Filled pixels get replacementColor; runFloodFill passes 0, which colorsMatch
                    // rejects, so no pixel is filled twice and the queue drains.
                    input.setPixel(p.x, p.y, replacementColor);
                    // Every changed pixel is recorded so the fill can be replayed or reverted from
                    // pointHistory.
                    currentPoints.add(new Point(p.x, p.y));
                    // Matching pixels directly above and below are queued as new seeds; the same
                    // pixel can be queued more than once, and the repeat is skipped when polled.
                    if (p.y > 0 && colorsMatch(input.getPixel(p.x, p.y - 1), targetColor)) {
                        stack.add(new Point(p.x, p.y - 1));
                    }
                    if (p.y < height - 1 && colorsMatch(input.getPixel(p.x, p.y + 1), targetColor)) {
                        stack.add(new Point(p.x, p.y + 1));
                    }
                    p.x--;
                }
                while (temp.x < width && colorsMatch(input.getPixel(temp.x, temp.y), targetColor)) {
                    input.setPixel(temp.x, temp.y, replacementColor);
                    currentPoints.add(new Point(temp.x, temp.y));
                    if (temp.y > 0 && colorsMatch(input.getPixel(temp.x, temp.y - 1), targetColor)) {
                        stack.add(new Point(temp.x, temp.y - 1));
                    }
                    if (temp.y < height - 1 && colorsMatch(input.getPixel(temp.x, temp.y + 1), targetColor)) {
                        stack.add(new Point(temp.x, temp.y + 1));
                    }
                    temp.x++;
                }
            }
        }
    }

    private void saveState() {
        // With historyLimit 10, the 11th save bakes entry 0 into backupBitmap and removes it from
        // all four lists, so at most 10 steps can be undone.
        if (this.pathHistory.size() >= this.historyLimit) {
            commitHistoryToBitmap();
            this.pointHistory.remove(0);
            this.pathHistory.remove(0);
            this.historyTypes.remove(0);
            this.strokeSizes.remove(0);
        }
        // The first entry enables undo and disables redo.
        if (this.pathHistory.size() == 0) {
            this.undoBtn.setEnabled(true);
            this.redoBtn.setEnabled(false);
        }
        if (this.tool == 1) {
            this.historyTypes.add(Integer.valueOf(1));
        } else if (this.tool == 2) {
            this.historyTypes.add(Integer.valueOf(2));
        } else if (this.tool == 4 || this.tool == 3) {
            this.historyTypes.add(Integer.valueOf(6));
        } else if (this.tool == 7) {
            this.historyTypes.add(Integer.valueOf(7));
        }
        // Each of the four lists gets one element, keeping indices aligned; the path and point
        // containers are handed over and then replaced, so later strokes cannot alter stored
        // entries.
        this.strokeSizes.add(Integer.valueOf(this.brushRadiusPx));
        this.pathHistory.add(this.currentPath);
        this.currentPath = new Path();
        this.pointHistory.add(this.currentPoints);
        this.currentPoints = new Vector<>();
    }

    private void floodFillAt(float touchX, float touchY) {
        Log.e("appply", "flood fill");
        this.fillPending = false;
        float zoom = getImageZoom();
        // Taps are shifted by topOffset instead of brushOffset, so the seed is taken 66 times the
        // truncated density above the finger, for example 132 px at density 2.75.
        float imageY = touchY - ((float) this.topOffset);
        PointF translation = getImageTranslation();
        int imageX = (int) ((touchX - translation.x) / zoom);
        imageY = (int) ((imageY - translation.y) / zoom);
        // A tap outside the bitmap leaves fillPending false and does nothing.
        if (imageX >= 0 && imageX < this.editBitmap.getWidth()) {
            if (imageY >= 0 && imageY < this.editBitmap.getHeight()) {
                this.fillPending = true;
                // The seed is kept so a later tolerance change can redo the fill from the same
                // pixel.
                this.seedX = imageX;
                this.seedY = (int) imageY;
                this.thresholdChanged = false;
                runFloodFill();
                return;
            }
        }
    }

    /**
     * Runs the fill in two steps posted 100 ms apart on the main thread. First the threshold bar
     * is hidden and disabled and the window stops taking touches; the second step brings them
     * back. No stroke can therefore start while pixels are being changed.
     */
    @SuppressLint("WrongConstant")
    private void runFloodFill() {

        thresholdContainer.setVisibility(View.GONE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        this.thresholdSeekBar.setEnabled(false);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // On a tolerance change, the previous fill is undone and removed from history
                // first, so only the new fill remains.
                if (LI_EDIT_Activity_EraseImage.this.thresholdChanged) {

                    Log.e("async", "exceute for thresold change");
                    revertLastFill();
                }
                // The target colour is read after any revert, so the seed's original colour is
                // used again.
                floodFill(editBitmap, new Point(seedX, seedY), editBitmap.getPixel(seedX, seedY), 0);
                // fillPending is still set unless floodFill found a transparent seed; only then
                // does the fill become a history entry, with redo dropped.
                if (fillPending) {
                    Log.e("come from", "apply flood with progressbar");
                    LI_EDIT_Activity_EraseImage.this.saveState();
                    LI_EDIT_Activity_EraseImage.this.clearRedoStacks();
                    LI_EDIT_Activity_EraseImage.this.undoBtn.setEnabled(true);
                    LI_EDIT_Activity_EraseImage.this.redoBtn.setEnabled(false);
                }

                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        Log.e("async", "handler");
                        // The bar comes back only if the flood-fill tool is still active.
                        if (LI_EDIT_Activity_EraseImage.this.tool == 4) {
                            thresholdContainer.setVisibility(View.VISIBLE);
                        }
                        thresholdSeekBar.setEnabled(true);
                        LI_EDIT_Activity_EraseImage.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                    }
                }, 100L);

            }
        }, 100);


    }

    /**
     * Lasso cut: snapshot editBitmap, clear it, fill the stroke path with an opaque default paint,
     * then draw the snapshot with SRC_IN so only pixels inside the path survive. Filling treats
     * the open path as closed between its last and first points.
     */
    private void applyStrokeMask() {
        Bitmap cut = editBitmap.copy(editBitmap.getConfig(), true);
        Canvas cutCanvas = new Canvas(cut);
        cutCanvas.drawBitmap(editBitmap, 0f, 0f, null);

        editCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        Paint pathPaint = new Paint();
        pathPaint.setAntiAlias(true);
        editCanvas.drawPath(this.currentPath, pathPaint);
        pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        editCanvas.drawBitmap(cut, 0f, 0f, pathPaint);
        imageView.invalidate();
    }

    private void replaceColorAt(float touchX, float touchY) {
        this.fillPending = false;
        float zoom = getImageZoom();
        // Mapped the same way as floodFillAt, shifted up by topOffset.
        float imageY = touchY - ((float) this.topOffset);
        PointF translation = getImageTranslation();
        int imageX = (int) ((touchX - translation.x) / zoom);
        int imageYPx = (int) ((imageY - translation.y) / zoom);
        // Requires the tapped pixel to be inside the bitmap and not already 0.
        if (imageX >= 0 && imageX < this.editBitmap.getWidth() && imageYPx >= 0 && imageYPx < this.editBitmap.getHeight() && this.editBitmap.getPixel(imageX, imageYPx) != 0) {
            this.seedX = imageX;
            this.seedY = imageYPx;
            // Unlike floodFill, this clears every pixel in the whole bitmap that matches the
            // tapped colour, connected or not.
            replaceColor(this.editBitmap, this.editBitmap.getPixel(imageX, imageYPx), 0);
            // The tapped pixel is nonzero and matches itself, so the list holds at least that
            // pixel and the replace becomes a type 6 entry.
            if (this.currentPoints.size() != 0) {
                this.fillPending = true;
                if (this.redoPaths.size() > 0) {
                    clearRedoStacks();
                }
                Log.e("come from", "apply replace color");
                saveState();
            }
        }
    }

    /**
     * Just draws the path being drawn.
     */
    private void drawStrokePreview() {
        // Redraws the whole path so far straight onto editBitmap on each move; the blur mask
        // softens the stroke edges by blurRadius.
        Paint pathPaint = new Paint();
        pathPaint.setMaskFilter(new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL));
        // Erase: a transparent colour with SRC replaces pixels under the stroke instead of
        // blending, so their alpha becomes 0.
        if (tool == 1) {
            pathPaint.setStrokeWidth(brushRadiusPx);
            pathPaint.setColor(Color.TRANSPARENT);
            pathPaint.setStyle(Paint.Style.STROKE);
            pathPaint.setAntiAlias(true);
            pathPaint.setStrokeJoin(Paint.Join.ROUND);
            pathPaint.setStrokeCap(Paint.Cap.ROUND);
            pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        } else if (tool == 2) {
            // Restore: the shader samples fittedBitmap at the same pixel coordinates, painting
            // original pixels back under the stroke.
            pathPaint.setStrokeWidth(brushRadiusPx);
            pathPaint.setStyle(Paint.Style.STROKE);
            pathPaint.setAntiAlias(true);
            pathPaint.setStrokeJoin(Paint.Join.ROUND);
            pathPaint.setStrokeCap(Paint.Cap.ROUND);
            BitmapShader shader = new BitmapShader(fittedBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            pathPaint.setColor(Color.WHITE);
            pathPaint.setShader(shader);
        }
        editCanvas.drawPath(currentPath, pathPaint);
        imageView.invalidate();
    }

    /**
     * Reads the image's orientation column through the content resolver; returns -1 when the query
     * yields no row.
     */
    public static int getImageOrientation(Context context, Uri selectedImage) {
        int orientation = -1;
        Cursor cursor = context.getContentResolver().query(selectedImage,
                new String[] { "orientation" }, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                orientation = cursor.getInt(0);
            }
        } finally {
            cursor.close();
        }
        return orientation;
    }

    /**
     * Visits every pixel column by column, width times height getPixel calls, recording each
     * changed pixel in currentPoints.
     */
    public void replaceColor(Bitmap input, int targetColor, int replacementColor) {
        int width = input.getWidth();
        int height = input.getHeight();
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                int p_color = input.getPixel(x, y);
                if (colorsMatch(p_color, targetColor)) {
                    input.setPixel(x, y, replacementColor);
                    currentPoints.add(new Point(x, y));
                }
            }
        }
        Log.e("invalidate", "occur");
        imageView.invalidate();
    }

    public void redo() {
        // Ignored while a gesture is in progress.
        if (touchState != 0) {
            System.out.println("redoBtnClicked return");
            return;

        } else {
            this.fillPending = false;
            int last = this.redoPaths.size();
            // Pops the newest entry from all four redo lists back onto history, disables redo when
            // it was the last one, then rebuilds editBitmap by replay.
            if (last != 0) {
                if (last == 1) redoBtn.setEnabled(false);
                pointHistory.add(redoPointLists.remove(last - 1));
                pathHistory.add(redoPaths.remove(last - 1));
                historyTypes.add(redoTypes.remove(last - 1));
                strokeSizes.add(redoStrokeSizes.remove(last - 1));
                if (!undoBtn.isEnabled()) undoBtn.setEnabled(true);
                redrawAll(false);
            }
        }
    }

    public void showResetDialog() {
        AlertDialog.Builder b = new AlertDialog.Builder(this);
        b.setTitle("Warning!");
        b.setMessage("Progress will be lost. Are you sure?");
        b.setNeutralButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        // Yes: history is dropped and fittedBitmap is drawn onto editBitmap; backupBitmap becomes
        // a fresh copy of it, so later replays start from the unedited image.
        b.setNegativeButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                clearHistory();
                editCanvas.drawBitmap(fittedBitmap, 0f, 0f, null);

                if (backupBitmap != null) {
                    backupBitmap.recycle();
                    backupBitmap = null;
                }
                backupBitmap = fittedBitmap.copy(fittedBitmap.getConfig(), true);
                imageView.invalidate();
                undoBtn.setEnabled(false);
                redoBtn.setEnabled(false);

                fillPending = false;
            }
        });
        b.show();
    }

    /**
     * Empties all eight history and redo lists together so their indices stay aligned, and
     * disables both buttons.
     */
    public void clearHistory() {
        undoBtn.setEnabled(false);
        redoBtn.setEnabled(false);
        pointHistory.clear();
        redoPointLists.clear();
        pathHistory.clear();
        strokeSizes.clear();
        historyTypes.clear();
        redoPaths.clear();
        redoStrokeSizes.clear();
        redoTypes.clear();
    }

    public void clearRedoStacks() {
        // Only the redo side is dropped; the undo history is kept.
        redoBtn.setEnabled(false);

        redoPointLists.clear();
        redoPaths.clear();
        redoStrokeSizes.clear();
        redoTypes.clear();
    }

    public Bitmap createFittedBitmap(boolean setParams) {
        float wb = (float) this.sourceBitmap.getWidth();
        float hb = (float) this.sourceBitmap.getHeight();
        float w = wb;
        float h = hb;
        // Landscape sources are fitted to screenWidth and others to containerHeight, keeping the
        // aspect ratio: 2000 by 1000 on a 1080-wide screen gives 1080 by 540.
        if (wb > hb) {
            h = (((float) this.screenWidth) * hb) / wb;
            w = (float) this.screenWidth;
        } else {
            w = (wb * ((float) this.containerHeight)) / hb;
            h = (float) this.containerHeight;
        }

        // Never scales up: for 600 by 800 with a 1200 container height, w would be 900 > 600, so
        // sourceBitmap itself is returned and bitmapFitted stays false.
        if (w > wb || h > hb) {
            return this.sourceBitmap;
        }
        Bitmap bw = Bitmap.createBitmap((int) w, (int) h, Bitmap.Config.ARGB_8888);
        Canvas cw = new Canvas(bw);
        // In the landscape example the scale is 1080/2000 = 0.54; the vertical translation (h -
        // hb*scale)/2 is about 0 in both branches, since h equals hb*scale.
        float scale = w / wb;
        Matrix m = new Matrix();
        m.postTranslate(0f, (h - (hb * scale)) / 2f);
        m.preScale(scale, scale);
        Paint paint = new Paint();
        // Filtering smooths the downscaled pixels.
        paint.setFilterBitmap(true);
        cw.drawBitmap(this.sourceBitmap, m, paint);
        this.bitmapFitted = true;

        return bw;
    }

    /**
     * Writes the bitmap as PNG to the app-private file BITMAP_EDITED, replacing any earlier one;
     * PNG is lossless, so the quality value has no effect. Errors are only printed.
     */
    public void saveBitmapToInternalStorage(Bitmap bitmap) {
        System.out.println("dhaka saveBitmapToInternalStorage");
        FileOutputStream fos;
        try {
            fos = openFileOutput("BITMAP_EDITED", Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            System.out.println("dhaka FileNotFoundException");
        } catch (IOException e) {
            e.printStackTrace();
            System.out.println("dhaka IOException");
        }
    }

    public void setupBitmaps() {
        // Delete bitmaps and such.
        bitmapFitted = false;

        // The old fitted and edit bitmaps are recycled before new ones replace them.
        if (fittedBitmap != null) {
            fittedBitmap.recycle();
            fittedBitmap = null;
        }
        if (editBitmap != null) {
            editBitmap.recycle();
            editBitmap = null;
        }
        editCanvas = null;
        fittedBitmap = createFittedBitmap(true);
        // With restoreSaved set and a readable BITMAP_EDITED file, the saved edit becomes the
        // base; otherwise a copy of fittedBitmap does.
        if (restoreSaved) {
            Bitmap editedBmp = loadEditedBitmap();
            if (editedBmp != null) {
                backupBitmap = editedBmp.copy(Bitmap.Config.ARGB_8888, true);
                editedBmp.recycle();
            } else {
                backupBitmap = fittedBitmap.copy(Bitmap.Config.ARGB_8888, true);
            }
        } else {
            backupBitmap = fittedBitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        // editBitmap is a separate mutable bitmap the size of the base, so edits never touch
        // backupBitmap directly.
        editBitmap = Bitmap.createBitmap(backupBitmap.getWidth(), backupBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        editCanvas = new Canvas(editBitmap);
        editCanvas.drawBitmap(backupBitmap, 0f, 0f, null);
        imageView.setImageBitmap(editBitmap);
        // Stored paths refer to the previous image, so history is cleared and the erase tool is
        // selected.
        clearHistory();
        resetMode();
    }

    /**
     * Wires the toolbar: each handler resets all icons, highlights its own, then runs its action.
     */
    public void setupClickListeners() {


        this.shareBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                shareImage();
            }
        });

        findViewById(R.id.lin_undo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetToolIcons();
                undoBtn.setImageResource(R.drawable.li_edit_fill_undo);
                undoLabel.setTextColor(getResources().getColor(R.color.selected));
                undo();
            }
        });

        findViewById(R.id.lin_redo).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetToolIcons();
                redoBtn.setImageResource(R.drawable.li_edit_fill_redo);
                redoLabel.setTextColor(getResources().getColor(R.color.selected));
                redo();
            }
        });

        findViewById(R.id.lin_reset).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetToolIcons();
                resetBtn.setImageResource(R.drawable.li_edit_fill_reset);
                resetLabel.setTextColor(getResources().getColor(R.color.selected));

                showResetDialog();
            }
        });

        findViewById(R.id.lin_eraser).setOnClickListener(new View.OnClickListener() {
            private void activateEraser() {
                magnifierMode = 1;
                resetMode();
            }

            public void onClick(View v) {
                resetToolIcons();
                eraseBtn.setImageResource(R.drawable.li_edit_fill_eraser);
                eraseLabel.setTextColor(getResources().getColor(R.color.selected));
                activateEraser();
            }
        });

        findViewById(R.id.lin_zoom).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                resetToolIcons();
                zoomBtn.setImageResource(R.drawable.li_edit_fill_zoom);
                zoomLabel.setTextColor(getResources().getColor(R.color.selected));
                enableZoomMode();
            }
        });

    }

    public void setupLayout() {
        Display display = getWindowManager().getDefaultDisplay();
        screenSize = new Point();
        display.getSize(screenSize);
        final float scale = getResources().getDisplayMetrics().density;

        // Density is truncated to an int, so a density of 2.75 counts as 2 in every dp calculation
        // here.
        density = (int) scale;
        topOffset = (float) (density * 66);


        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        // The image area gets whatever height the header and both bottom bars leave;
        // createFittedBitmap fits tall images to this height.
        imageViewContainer.getLayoutParams().height = screenSize.y - (header.getLayoutParams().height + bottomBar.getLayoutParams().height + bottomBar1.getLayoutParams().height);
        // Places the progress bar 33 dp, half of 66 dp, left of and above the centre of the image
        // area.
        progressBar.setTranslationX((float) ((screenSize.x / 2) - (density * 33)));
        progressBar.setTranslationY((float) ((imageViewContainer.getLayoutParams().height / 2) - (density * 33)));
        screenWidth = screenSize.x;
        containerHeight = imageViewContainer.getLayoutParams().height;

        // Adjust the widths of the SeekBars
        int width = screenSize.x - ((density * 50) + (density * 55));
        // The width and offset bars each get half of the screen width minus 105 dp.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) this.widthSeekBar.getLayoutParams();
        params.width = width / 2;
        params = (LinearLayout.LayoutParams) this.offsetSeekBar.getLayoutParams();
        params.width = width / 2;


        // Threshold bar: screen width minus 80 dp, capped at 350 dp; at 1080 px and density 3 that
        // is 840 px, under the 1050 px cap.
        int threshold_width = screenSize.x - (density * 80);

        if (threshold_width / density > 350) threshold_width = 350 * density;
        params = (LinearLayout.LayoutParams) this.thresholdSeekBar.getLayoutParams();
        params.width = threshold_width;
        thresholdSeekBar.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) this.resetBtn.getLayoutParams();
        // Four buttons take a sixth of the screen width each and two take a fifth; at 1080 px that
        // is 180 and 216 px.
        params.width = (screenSize.x / 6) - this.buttonMargin;
        this.resetBtn.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) this.undoBtn.getLayoutParams();
        params.width = (screenSize.x / 6) - this.buttonMargin;
        this.undoBtn.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) this.redoBtn.getLayoutParams();
        params.width = (screenSize.x / 6) - this.buttonMargin;
        redoBtn.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) this.shareBtn.getLayoutParams();
        params.width = (screenSize.x / 6) - this.buttonMargin;
        this.shareBtn.setLayoutParams(params);
        params = (LinearLayout.LayoutParams) this.eraseBtn.getLayoutParams();
        params.width = screenSize.x / 5;
        eraseBtn.setLayoutParams(params);

        params = (LinearLayout.LayoutParams) this.zoomBtn.getLayoutParams();
        params.width = screenSize.x / 5;
        zoomBtn.setLayoutParams(params);

    }

    public void shareImage() {
        Log.e("#checkdraw", String.valueOf(imageTouched));
        // Ignored while a gesture is in progress.
        if (touchState != 0) {
            System.out.println("shareBtnClicked return");
            return;
        }

        // In restore mode the green overlay sits on editBitmap, so the bitmap is rebuilt without
        // it for prepareMask, then the overlay is drawn back for display.
        if (tool == 2) {
            Log.e("#if", "shareif");
            redrawAll(true);
            prepareMask();
            Bitmap cut = editBitmap.copy(editBitmap.getConfig(), false);
            editCanvas.drawBitmap(fittedBitmap, 0f, 0f, null);
            editCanvas.drawColor(Color.argb(150, 0, 255, 20));
            editCanvas.drawBitmap(cut, 0f, 0f, null);

        } else {
            Log.e("#else", "shareelse");
            prepareMask();
        }

        progressBar.setVisibility(View.VISIBLE);

        savingFlag = false;

        final LoadingDialog progress = new LoadingDialog.Builder(this).title("Please Wait").content("Image is saving").progress(true, 0).build();
        if (!isFinishing() && progress != null) {
            progress.show();
        }
        // Encoding and leaving happen 1000 ms later on the main thread. With currentAction 101,
        // the PNG bytes go back as extra "bytebmp" with result code 2; otherwise
        // LI_EDIT_Activity_EditImage is started.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                Log.e("#doneclick", String.valueOf(savedBitmap));
                if (!isFinishing() && progress != null) {
                    progress.dismiss();
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                savedBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                byte[] byteArray = stream.toByteArray();
                Log.e("#byteArray", String.valueOf(byteArray.length));
                if (ActionTypes.currentAction == 101) {
                    Intent intent = new Intent();
                    intent.putExtra("bytebmp", byteArray);
                    setResult(2, intent);

                } else {
                    Intent intent1 = new Intent(LI_EDIT_Activity_EraseImage.this, LI_EDIT_Activity_EditImage.class);
                    startActivity(intent1);
                }
                finish();
            }
        }, 1000);

        imageTouched = false;
    }

    public void undo() {
        // Ignored while a gesture is in progress.
        if (touchState != 0) {
            System.out.println("undoBtnClicked return");
            return;

        } else {
            this.fillPending = false;
            int last = this.pathHistory.size();
            // Moves the newest entry of all four lists onto the redo lists, disables undo when it
            // was the only one, then rebuilds editBitmap by replay.
            if (last != 0) {
                if (last == 1) undoBtn.setEnabled(false);
                redoPointLists.add(pointHistory.remove(last - 1));
                redoPaths.add(this.pathHistory.remove(last - 1));
                this.redoTypes.add(this.historyTypes.remove(last - 1));
                redoStrokeSizes.add(strokeSizes.remove(last - 1));
                if (!this.redoBtn.isEnabled()) this.redoBtn.setEnabled(true);
                redrawAll(false);
            }
        }
    }

    /**
     * Acts only when the newest entry is a type 6 fill or replace: each recorded pixel gets
     * fittedBitmap's colour back and the entry leaves all four lists. History must be non-empty,
     * since a size of 0 makes idx -1.
     */
    public void revertLastFill() {
        int idx = pathHistory.size() - 1;
        if (historyTypes.get(idx).intValue() == 6) {
            Vector<Point> HRPointList = pointHistory.get(idx);
            for (int i = 0; i < HRPointList.size(); i = i + 1) {
                editBitmap.setPixel(HRPointList.get(i).x, HRPointList.get(i).y, fittedBitmap.getPixel(HRPointList.get(i).x, HRPointList.get(i).y));
            }
            pointHistory.remove(idx);
            pathHistory.remove(idx);
            historyTypes.remove(idx);
            strokeSizes.remove(idx);
        }
    }

    /**
     * Moves the drawn brush to the touch point and passes it brushOffset and half the brush size,
     * for example 35 for 70.
     */
    public void setBrushPosition(float x, float y) {
        brushView.offsetY = (float) brushOffset;
        brushView.centerX = x;
        brushView.centerY = y;
        brushView.blurRadius = brushSize / 2.0f;
        brushView.invalidate();
    }

    /**
     * Adds the change in offset to the brush's centerY: going from 250 to 300 adds 50.
     */
    public void updateBrushOffset() {
        int value = brushOffset;
        float difference = ((float) value) - this.brushView.offsetY;
        LI_EDIT_Erase_BrushView uiBrush = this.brushView;
        uiBrush.centerY += difference;
        this.brushView.offsetY = (float) value;
        this.brushView.invalidate();
    }

    /**
     * Gives the drawn brush half the current brush size.
     */
    public void updateBrushRadius() {

        this.brushView.blurRadius = brushSize / 2.0f;
        this.brushView.invalidate();
    }

    /**
     * Until resetMode runs, onCanvasTouch forwards every touch to the image view; brushView is set
     * to mode 0 for this state.
     */
    public void enableZoomMode() {
        this.zoomActive = true;
        brushView.setMode(0);
        brushView.invalidate();
    }

    public void redrawAll(boolean force) {

        // Drawing color is set to transparent to clear the canvas
        editCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // Replay starts from backupBitmap, so entries already baked in by commitHistoryToBitmap
        // are kept.
        editCanvas.drawBitmap(backupBitmap, 0f, 0f, null);
        // Entries are replayed in order because later ones act on the result of earlier ones; a
        // lasso keeps only what exists when it runs.
        for (int i = 0; i < pathHistory.size(); i++) {
            int width = strokeSizes.get(i);
            int type = historyTypes.get(i);
            Paint pathPaint = new Paint();
            // Erase: a transparent stroke with SRC sets alpha to 0 under the path.
            if (type == 1) {
                pathPaint.setColor(Color.TRANSPARENT);
                pathPaint.setStyle(Paint.Style.STROKE);
                pathPaint.setAntiAlias(true);
                pathPaint.setStrokeJoin(Paint.Join.ROUND);
                pathPaint.setStrokeCap(Paint.Cap.ROUND);
                pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                pathPaint.setStrokeWidth(width);
            } else if (type == 2) {
                // Restore: original fitted pixels are painted back under the path.
                pathPaint.setStrokeWidth(width);
                pathPaint.setStyle(Paint.Style.STROKE);
                pathPaint.setAntiAlias(true);
                pathPaint.setStrokeJoin(Paint.Join.ROUND);
                pathPaint.setStrokeCap(Paint.Cap.ROUND);
                BitmapShader shader = new BitmapShader(fittedBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                pathPaint.setColor(Color.WHITE);
                pathPaint.setShader(shader);
            } else if (type == 7) {
                // Lasso: the same snapshot, clear and SRC_IN steps as applyStrokeMask, done
                // directly on editBitmap; the shared drawPath below is then skipped.
                Bitmap cut = editBitmap.copy(editBitmap.getConfig(), true);
                Canvas tmpCvs = new Canvas(cut);
                tmpCvs.drawBitmap(editBitmap, 0, 0, null);

                Canvas tmpCvs2 = new Canvas(editBitmap);
                tmpCvs2.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
                Paint pathPaint2 = new Paint();
                tmpCvs2.drawPath(pathHistory.get(i), pathPaint2);

                pathPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                tmpCvs2.drawBitmap(cut, 0, 0, pathPaint2); //draw to filled stroke area.
                continue;

            } else {
                // Fill or replace: every recorded pixel is set to 0 again. Any other type draws
                // nothing.
                if (type == 6) {

                    Vector<Point> HRPointList = pointHistory.get(i);
                    for (int ix = 0; ix < HRPointList.size(); ix++) {
                        editBitmap.setPixel(HRPointList.get(ix).x, HRPointList.get(ix).y, Color.TRANSPARENT);
                    }

                }
                continue;
            }

            editCanvas.drawPath(pathHistory.get(i), pathPaint);
        }
        //Add preserve filter again if force is false.
        if (!force) {
            if (tool == 2) {
                // Restore-mode view: the edit is drawn over the fitted original tinted green at
                // alpha 150, so erased areas show as tinted original. With force true this and the
                // invalidate are skipped, leaving plain pixels for saving.
                Bitmap cut = editBitmap.copy(editBitmap.getConfig(), false);
                editCanvas.drawBitmap(fittedBitmap, 0f, 0f, null);
                editCanvas.drawColor(Color.argb(150, 0, 255, 20));
                editCanvas.drawBitmap(cut, 0f, 0f, null);

            }
            imageView.invalidate();
        }

    }

    /**
     * Bakes history entry 0 into backupBitmap with the same per-type drawing as redrawAll. The
     * loop covers only index 0; saveState removes that entry afterwards.
     */
    public void commitHistoryToBitmap() {
        Canvas tmpCvs = new Canvas(backupBitmap);
        for (int i = 0; i < 1; i++) {
            int width = strokeSizes.get(i);
            int type = historyTypes.get(i);
            Paint pathPaint = new Paint();
            if (type == 1) {
                pathPaint.setColor(Color.TRANSPARENT);
                pathPaint.setStyle(Paint.Style.STROKE);
                pathPaint.setAntiAlias(true);
                pathPaint.setStrokeJoin(Paint.Join.ROUND);
                pathPaint.setStrokeCap(Paint.Cap.ROUND);
                pathPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                pathPaint.setStrokeWidth(width);
            } else if (type == 2) {
                pathPaint.setStrokeWidth(width);
                pathPaint.setStyle(Paint.Style.STROKE);
                pathPaint.setAntiAlias(true);
                pathPaint.setStrokeJoin(Paint.Join.ROUND);
                pathPaint.setStrokeCap(Paint.Cap.ROUND);
                BitmapShader shader = new BitmapShader(fittedBitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                pathPaint.setColor(Color.WHITE);
                pathPaint.setShader(shader);
            } else if (type == 7) {
                // Lasso on the base: snapshot, clear, fill the path, then draw the snapshot back
                // with SRC_IN.
                Bitmap cut = backupBitmap.copy(backupBitmap.getConfig(), true);
                Canvas tmpCvs1 = new Canvas(cut);
                tmpCvs1.drawBitmap(backupBitmap, 0, 0, null);

                Canvas tmpCvs2 = new Canvas(backupBitmap);
                tmpCvs2.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                Paint pathPaint2 = new Paint();
                pathPaint2.setAntiAlias(true);
                tmpCvs2.drawPath(pathHistory.get(i), pathPaint2);

                pathPaint2.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                tmpCvs2.drawBitmap(cut, 0, 0, pathPaint2);
                continue;

            } else {
                if (type == 6) {

                    Vector<Point> HRPointList = pointHistory.get(i);
                    for (int ix = 0; ix < HRPointList.size(); ix++) {
                        backupBitmap.setPixel(HRPointList.get(ix).x, HRPointList.get(ix).y, Color.TRANSPARENT);
                    }

                }
                continue;
            }

            tmpCvs.drawPath(pathHistory.get(i), pathPaint);
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_CANCELED) {
            // Request 2 takes a bitmap from the "data" extra; request 1 decodes the picked URI and
            // rotates it by its orientation column. Both rebuild all bitmaps and clear history.
            if (requestCode == 2 && resultCode == RESULT_OK) {
                if (sourceBitmap != null) {
                    sourceBitmap.recycle();
                    sourceBitmap = null;
                }
                sourceBitmap = (Bitmap) data.getExtras().get("data");
                restoreSaved = false;
                setupBitmaps();
            } else if (requestCode == 1 && resultCode == RESULT_OK) {
                imageUri = data.getData();
                filePath = getRealPathFromUri(this, imageUri);
                try {
                    // Old bitmaps are recycled before the new image is decoded.
                    if (sourceBitmap != null) {
                        sourceBitmap.recycle();
                        sourceBitmap = null;
                    }
                    if (fittedBitmap != null) {
                        fittedBitmap.recycle();
                        fittedBitmap = null;
                    }
                    if (editBitmap != null) {
                        editBitmap.recycle();
                        editBitmap = null;
                    }
                    this.sourceBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(this.imageUri));
                    Matrix matrix = new Matrix();
                    System.out.println("dhaka before setBitMap");
                    matrix.postRotate((float) getImageOrientation(getBaseContext(), data.getData()));
                    // Rotating gives a new bitmap that replaces the decoded one, rotated by the
                    // orientation from getImageOrientation.
                    this.sourceBitmap = Bitmap.createBitmap(this.sourceBitmap, 0, 0, this.sourceBitmap.getWidth(), this.sourceBitmap.getHeight(), matrix, true);
                    restoreSaved = false;
                    setupBitmaps();
                } catch (FileNotFoundException e) {
                    System.out.println("dhaka before FileNotFoundException");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only finishes the screen; any exception or out-of-memory error raised while finishing is
     * swallowed.
     */
    public void onBackPressed() {
        try {
            finish();
        } catch (Exception | OutOfMemoryError e) { }
    }

    public void onClickback(View view) {
        onBackPressed();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.li_edit_activity_eraseimage);


        // The promo image or banner is set up only when the network is available and both ad flags
        // are "1"; mode 1 shows the image, and any other mode loads a banner of size "50".
        if (AdHelper.isNetworkAvailable(this)) {
            if (AppConfig.getAdsStatus() != null && AppConfig.getAdsStatus().equals("1") &&
                    AppConfig.getQurekaStatus() != null && AppConfig.getQurekaStatus().equals("1")) {
                ImageView iv_banner = findViewById(R.id.iv_qureka);
                if (AppConfig.getQurekaMode() == 1) {
                    iv_banner.setVisibility(View.VISIBLE);
                    AdHelper.loadQurekaImage(this, iv_banner);

                    iv_banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AdHelper.openQureka(LI_EDIT_Activity_EraseImage.this);
                        }
                    });
                } else {
                    iv_banner.setVisibility(View.GONE);
                    AdController.refreshPlatforms(this);
                    loadBannerAd(this, "50");
                }
            }
        }
        try {
            this.magnifier = (CircleImageView) findViewById(R.id.imageMag);
            this.magnifierLayout = (RelativeLayout) findViewById(R.id.relMag);
            this.strokeImage = (ImageView) findViewById(R.id.imageStroke);
            this.magnifierCheckBox = (CheckBox) findViewById(R.id.checkbox);
            this.eraseLabel = (TextView) findViewById(R.id.t1);
            this.undoLabel = (TextView) findViewById(R.id.t2);
            this.redoLabel = (TextView) findViewById(R.id.t3);
            this.zoomLabel = (TextView) findViewById(R.id.t4);
            this.resetLabel = (TextView) findViewById(R.id.t5);


            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            progressBar = (ProgressBar) findViewById(R.id.progressBar);
            progressBar.setVisibility(View.GONE);
            // Order matters: views are found before setupLayout sizes them, and setupLayout sets
            // screenWidth and containerHeight before setupBitmaps fits the image.
            initPaths();
            findViews();
            setupLayout();
            setupClickListeners();
            if (this.sourceBitmap != null) {
                this.sourceBitmap.recycle();
                this.sourceBitmap = null;
            }
            // With currentAction 101 the image arrives as encoded bytes in the "image_Uri" extra;
            // otherwise it is a copy of LI_EDIT_Activity_ImageFeather.lastFeathered, as onDestroy recycles it.
            if (ActionTypes.currentAction == 101) {

                Bitmap bm = null;

                byte[] byteArray = getIntent().getByteArrayExtra("image_Uri");
                // A missing extra leaves byteArray null; reading its length throws, and the catch
                // below closes the screen.
                bm = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);

                sourceBitmap = bm;
            } else {
                sourceBitmap = LI_EDIT_Activity_ImageFeather.lastFeathered.copy(Bitmap.Config.ARGB_8888, true);
                Log.e("#originalBitmap", String.valueOf(sourceBitmap));

            }

            restoreSaved = false;
            setupBitmaps();
            // The brush starts at the screen centre.
            setBrushPosition(screenSize.x / 2, screenSize.y / 2);
            imageView.setOnTouchListener(new View.OnTouchListener() {
                // Returning true consumes every touch, so the image view sees only the events that
                // onCanvasTouch forwards.
                public boolean onTouch(View v, MotionEvent event) {
                    onCanvasTouch(v, event);
                    return true;
                }
            });

            // Progress 0 to 99 maps to blurRadius 1 to 100.
            this.smoothSeekBar.setMax(99);
            this.smoothSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    blurRadius = progress + 1;
                }
            });
            // Progress 0 to 100 maps to brushSize 20 to 120; the initial 70 sits at progress 50.
            this.widthSeekBar.setMax(100);
            this.widthSeekBar.setProgress(((int) this.brushSize) - 20);
            createBrushIcon((int) this.brushSize, 1);
            this.widthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    brushSize = ((float) progress) + 20.0f;
                    updateBrushRadius();
                    createBrushIcon((int) brushSize, 1);
                }
            });
            // The offset and lasso bars mirror each other; setting the other bar to the value it
            // already holds sends no further change, so the echo stops after one round.
            this.offsetSeekBar.setMax(350);
            this.offsetSeekBar.setProgress(brushOffset);
            this.offsetSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    brushOffset = progress;
                    updateBrushOffset();
                    lassoSeekBar.setProgress(progress);
                }
            });
            this.lassoSeekBar.setMax(350);
            this.lassoSeekBar.setProgress(brushOffset);

            this.lassoSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar seekBar) {
                }

                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    brushOffset = progress;
                    updateBrushOffset();
                    offsetSeekBar.setProgress(progress);
                }
            });

            // Tolerance 0 to 50, starting at 25 to match the flood-fill default.
            this.thresholdSeekBar.setMax(50);
            this.thresholdSeekBar.setProgress(25);
            this.thresholdSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Applied only on release and only for fill or replace; a pending flood fill is
                // redone with the new tolerance through runFloodFill.
                public void onStopTrackingTouch(SeekBar seekBar) {
                    int i = tool;
                    if (i == 3 || i == 4) {
                        threshold = seekBar.getProgress();
                        if (fillPending) {
                            if (tool == 4) {
                                thresholdChanged = true;
                                runFloodFill();
                            } else if (tool == 3) {
                                Bitmap bitmap = editBitmap;
                                replaceColor(bitmap, bitmap.getPixel(seedX, seedY), 0);
                            }
                        }
                    }
                }

                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                }

            });

        } catch (Exception e) {
            // Without its image the screen cannot work: it closes
            e.printStackTrace();
            finish();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        System.out.println("dhaka:onDestroy");

        // The overlay is removed and the edit saved to the private file "BITMAP_EDITED" before any
        // bitmap is recycled. loadEditedBitmap reads this file back when restoreSaved is set. A
        // screen whose setup failed has no edit to save.
        if (this.editCanvas != null) {
            redrawAll(true);
            saveBitmapToInternalStorage(this.editBitmap);
        }
        if (this.backupBitmap != null) {
            this.backupBitmap.recycle();
            this.backupBitmap = null;
        }
        if (this.sourceBitmap != null) {
            this.sourceBitmap.recycle();
            this.sourceBitmap = null;
        }
        if (this.fittedBitmap != null) {
            this.fittedBitmap.recycle();
            this.fittedBitmap = null;
        }
        if (this.editBitmap != null) {
            this.editBitmap.recycle();
            this.editBitmap = null;
        }
        if (savedBitmap != null) {
            savedBitmap.recycle();
            savedBitmap = null;
        }
        // Banner views held by AdController are destroyed along with the screen.
        if (AdController.admobBannerView != null) {
            AdController.admobBannerView.destroy();
        }
        if (AdController.admanagerBannerView != null) {
            AdController.admanagerBannerView.destroy();
        }

    }

    public void onPause() {
        // Both banner views are paused before the activity pauses; onResume resumes them in the
        // same order.
        BaseAdView baseAdView = AdController.admobBannerView;
        if (baseAdView != null) {
            baseAdView.pause();
        }
        baseAdView = AdController.admanagerBannerView;
        if (baseAdView != null) {
            baseAdView.pause();
        }
        super.onPause();
    }

    public void onResume() {
        BaseAdView baseAdView = AdController.admobBannerView;
        if (baseAdView != null) {
            baseAdView.resume();
        }
        baseAdView = AdController.admanagerBannerView;
        if (baseAdView != null) {
            baseAdView.resume();
        }
        super.onResume();
    }


    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        System.out.println("dhaka:onSaveInstanceState");
    }

    protected void onStop() {
        super.onStop();
        System.out.println("dhaka:onStop");
    }

    public boolean colorsMatch(int backColor, int col3) {
        // Colour 0 on either side never matches, so transparent pixels stop fills and pixels
        // already cleared are never reprocessed.
        if (backColor == 0 || col3 == 0) {
            return false;

        }

        if (backColor == col3) {
            return true;
        } else {
            //get the original colors or bitmap
            int r = Math.abs(Color.red(backColor) - Color.red(col3));
            int g = Math.abs(Color.green(backColor) - Color.green(col3));
            int b = Math.abs(Color.blue(backColor) - Color.blue(col3));
            if (r <= threshold && g <= threshold && b <= threshold) {
                return true;
            }
        }

        return false;
    }

    /**
     * Returns to the erase tool: width panel shown, threshold and lasso panels hidden, zoom mode
     * off. Leaving restore mode with history replays it with tool already 1, which drops the green
     * overlay.
     */
    public void resetMode() {

        createBrushIcon((int) brushSize, 1);
        widthContainer.setVisibility(View.VISIBLE);
        this.thresholdContainer.setVisibility(View.GONE);
        this.lassoContainer.setVisibility(View.GONE);
        if (this.tool == 2) {
            this.tool = 1;
            if (this.pathHistory.size() > 0) {
                redrawAll(false);
            }
        }
        this.zoomActive = false;
        this.tool = 1;
        brushView.setMode(1);
        brushView.invalidate();
    }

    /**
     * Reads BITMAP_EDITED back; returns null when the file is missing or cannot be read, and
     * decodeStream itself yields null for undecodable data.
     */
    public Bitmap loadEditedBitmap() {
        System.out.println("dhaka gatBmEditedfromInternalStorage");
        FileInputStream fis;
        try {
            fis = openFileInput("BITMAP_EDITED");
            Bitmap b = BitmapFactory.decodeStream(fis);
            fis.close();
            return b;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            System.out.println("dhaka FileNotFoundException");
        } catch (IOException e2) {
            e2.printStackTrace();
            System.out.println("dhaka IOException");
        }
        return null;
    }

    /**
     * Current pan offset of the image view; touch mappers subtract it before dividing by
     * getImageZoom.
     */
    public PointF getImageTranslation() {
        return this.imageView.getTransForm();
    }

    public float getImageZoom() {
        return this.imageView.getCurrentZoom();
    }

    /**
     * Returns the "_data" column of the first row for the URI; getColumnIndexOrThrow throws when
     * that column is absent, and the cursor is closed either way.
     */
    public String getRealPathFromUri(Context context, Uri contentUri) {
        Cursor cursor = null;
        try {
            String[] proj = new String[]{"_data"};
            cursor = context.getContentResolver().query(contentUri, proj, null, null, null);
            int column_index = cursor.getColumnIndexOrThrow("_data");
            cursor.moveToFirst();
            String string = cursor.getString(column_index);
            return string;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Looks up every view this screen uses and hides the threshold and lasso panels; must run
     * before setupLayout and before the listeners are attached.
     */
    @SuppressLint("WrongConstant")
    public void findViews() {
        this.mainLayout = (LinearLayout) findViewById(R.id.mainLayOut);
        this.widthContainer = (LinearLayout) findViewById(R.id.widthcontainer);
        this.thresholdContainer = (LinearLayout) findViewById(R.id.thresholdcontainer);
        this.lassoContainer = (LinearLayout) findViewById(R.id.lassocontainer);
        this.thresholdContainer.setVisibility(View.GONE);
        this.lassoContainer.setVisibility(View.GONE);
        this.imageView = (LI_EDIT_TouchImageView) findViewById(R.id.drawingImageView);
        this.brushView = (LI_EDIT_Erase_BrushView) findViewById(R.id.brushContainingView);
        this.header = (RelativeLayout) findViewById(R.id.Header);
        this.bottomBar = (LinearLayout) findViewById(R.id.bottomBar);
        this.bottomBar1 = (LinearLayout) findViewById(R.id.bottomBar1);
        this.imageViewContainer = (RelativeLayout) findViewById(R.id.imageViewContainer);
        this.resetBtn = (ImageView) findViewById(R.id.resetBtn);
        this.shareBtn = (ImageView) findViewById(R.id.shareBtn);
        this.undoBtn = (ImageView) findViewById(R.id.undoBtn);
        this.redoBtn = (ImageView) findViewById(R.id.redoBtn);
        this.eraseBtn = (ImageView) findViewById(R.id.eraseBtn);
        this.zoomBtn = (ImageView) findViewById(R.id.zoomBtn);
        this.lassoSeekBar = (SeekBar) findViewById(R.id.lassoSeekBar);
        this.offsetSeekBar = (SeekBar) findViewById(R.id.offsetSeekBar);
        this.smoothSeekBar = (SeekBar) findViewById(R.id.smoothSeekBar);
        this.widthSeekBar = (SeekBar) findViewById(R.id.widthSeekBar);
        this.thresholdSeekBar = (SeekBar) findViewById(R.id.thresholdSeekBar);
        this.offsetText = (TextView) findViewById(R.id.ofsetText);
    }

    /**
     * Mode 1 draws a red filled circle of diameter rad at alpha 200, doubled in size below the
     * large screen size class. Mode 2 draws a fixed 70 px red ring with crosshair lines. The
     * result goes into strokeImage.
     */
    public void createBrushIcon(int rad, int MODE) {
        Bitmap iconMap = null;
        if (MODE == 1) {
            iconMap = Bitmap.createBitmap(rad, rad, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(iconMap);
            Paint pb = new Paint();
            pb.setAntiAlias(true);
            pb.setColor(Color.argb(200, 255, 0, 0));
            int offset = 0;
            canvas.drawCircle((float) ((rad / 2) - offset), (float) ((rad / 2) - offset), (float) ((rad / 2) - offset), pb);
            if (!isLargeScreen(getApplicationContext())) {
                Matrix matrix = new Matrix();
                matrix.postScale(2.0f, 2.0f);
                iconMap = Bitmap.createBitmap(iconMap, 0, 0, iconMap.getWidth(), iconMap.getHeight(), matrix, true);
            }
        } else if (MODE == 2) {
            rad = 70;
            iconMap = Bitmap.createBitmap(rad, rad, Bitmap.Config.ARGB_8888);
            Canvas canvas2 = new Canvas(iconMap);
            Paint pb2 = new Paint();
            pb2.setColor(Color.argb(200, 255, 0, 0));
            pb2.setStyle(Paint.Style.STROKE);
            pb2.setStrokeWidth(4.0f);
            pb2.setAntiAlias(true);
            canvas2.drawCircle(35.0f, 35.0f, (float) ((rad / 2) - 2), pb2);
            pb2.setStrokeWidth(1.0f);
            canvas2.drawLine(0.0f, 35.0f, (float) rad, 35.0f, pb2);
            canvas2.drawLine(35.0f, 0.0f, 35.0f, (float) rad, pb2);
        }
        this.strokeImage.setImageBitmap(iconMap);
        this.strokeImage.invalidate();
    }

    @SuppressLint({"NewApi"})
    public boolean isLargeScreen(Context context) {
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            return true;
        }
        return false;
    }
}
