// Stand-in for the sticker library's view (library not served): draws the stickers added to it.
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

public class StickerView extends View {
    private final ArrayList<Sticker> stickers = new ArrayList<>();

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Adds the sticker and draws it, centred, at its own size (shrunk to fit the view). */
    public StickerView addSticker(Sticker sticker) {
        stickers.add(sticker);
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Sticker sticker : stickers) {
            Drawable d = sticker.getDrawable();
            int w = d.getIntrinsicWidth(), h = d.getIntrinsicHeight();
            if (w <= 0 || h <= 0) {
                w = getWidth();
                h = getHeight();
            }
            float scale = Math.min(1f, Math.min(getWidth() / (float) w, getHeight() / (float) h));
            w = (int) (w * scale);
            h = (int) (h * scale);
            int left = (getWidth() - w) / 2, top = (getHeight() - h) / 2;
            d.setBounds(left, top, left + w, top + h);
            d.draw(canvas);
        }
    }
}
