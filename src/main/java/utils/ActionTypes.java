package utils;

import android.graphics.Bitmap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Values the screens hand on to one another through statics.
 */
public class ActionTypes {
    /** Row layout of app.frame.CategoryAdapter: 100 home row, 200 grid. */
    public static int categoryRowLayout;
    /** What a tap on an online image opens: 101 frame editor, 102 image editor, 103 gallery. */
    public static int pendingAction;
    /** Section of the chosen image: "PhotoEditor" or "PhotoFrame". */
    public static String categoryType;
    public static String selectedQuoteId;
    public static String selectedImageId;
    /** 101 when an editor asked Erase for a result, 102 when Erase was opened from Feather. */
    public static int currentAction;
    /** The cropped picture handed to the rotate screen. */
    public static Bitmap currentBitmap;
    public static String shapeType;
    public static String savedImagePath;
    /** 101 frame editor, 102 image editor. */
    public static int editMode;
    public static int lastMode;
    public static String lastType;
    public static ArrayList<String> imagePaths = new ArrayList<>();
    public static String selectedImage;
    /** "OFFLINE" or the URL of the chosen online image. */
    public static String imageSource;
    public static String selectedItem;
    /** Where a sticker goes: 100, 200 or 300. */
    public static int action;

    /**
     * Appends the paths of the image files in dir, by name; a missing folder adds nothing.
     */
    public static void loadImagesFrom(File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                imagePaths.add(file.getAbsolutePath());
            }
        }
    }
}
