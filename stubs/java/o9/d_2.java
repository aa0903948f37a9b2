// Stand-in for the sticker library's drawable sticker (library not served): wraps one Drawable.
package o9;

import android.graphics.drawable.Drawable;

public class d_2 {
    final Drawable drawable;

    public d_2(Drawable drawable) {
        this.drawable = drawable;
    }
}
