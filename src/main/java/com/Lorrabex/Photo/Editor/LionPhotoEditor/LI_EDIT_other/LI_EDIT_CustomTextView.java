/*
 * TextView that switches to a bold font loaded from the app's assets when it is inflated with
 * attributes, and keeps the default typeface when it is built from code. Each constructor calls
 * applyFont after the superclass has set up the view.
 */
package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_other;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class LI_EDIT_CustomTextView extends TextView
{
    public LI_EDIT_CustomTextView(Context context)
    {
        super(context);
        // Passing null means views created in code keep the default typeface.
        applyFont(null);
    }

    public LI_EDIT_CustomTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        applyFont(attrs);
    }

    public LI_EDIT_CustomTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        applyFont(attrs);
    }

    /**
     * Loads the asset again on every call; any failure, such as a missing font file, is printed
     * and the current typeface stays as it was.
     */
    private void applyFont(AttributeSet attrs)
    {
        try
        {
            if(attrs!=null)
            {
                Typeface customFont = Typeface.createFromAsset(getContext().getAssets(), "RobotoBold.ttf");
                setTypeface(customFont);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
