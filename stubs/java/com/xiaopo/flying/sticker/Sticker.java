// Stand-in for the sticker library's sticker (library not served): what the sticker view draws.
package com.xiaopo.flying.sticker;

import android.graphics.drawable.Drawable;

public abstract class Sticker {
    public abstract Drawable getDrawable();
}
