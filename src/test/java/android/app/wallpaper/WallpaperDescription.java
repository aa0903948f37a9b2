// Test-host stand-in: Robolectric 4.18.1's wallpaper shadow names this API 36 class, which the SDK 35 it runs lacks.
package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

public final class WallpaperDescription {
    /** The only member the shadow calls (on descriptions nothing here makes). */
    public SparseArray<Rect> getCropHints() {
        return null;
    }
}
