package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllFrame.LI_EDIT_Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Activity_RotateImage;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Filter_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Online_Images_PhotoEditor;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Stickerview.LI_EDIT_Sticker_Catagory_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.bumptech.glide.Glide;
import com.xiaopo.flying.sticker.StickerView;

import utils.ActionTypes;

/**
 * Frame editor: shows the chosen frame over the cropped and flipped photo on a square canvas,
 * takes stickers, and hands the composed picture to the filter screen.
 */
public class LI_EDIT_Frame_Edit_activity extends AppCompatActivity {
    /** The sticker screens add the chosen sticker here (ActionTypes.action 300). */
    public static StickerView stickerView;
    /** The composed picture the filter screen shows (ActionTypes.editMode 101). */
    public static Bitmap frameImage;
    FrameLayout frameLayout;
    ImageView photoImage;
    ImageView frameOverlay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_edit_activity_frame_edit);
        frameLayout = findViewById(R.id.frame_layout);
        photoImage = findViewById(R.id.frame_photo);
        frameOverlay = findViewById(R.id.frame_overlay);
        stickerView = findViewById(R.id.sticker_view);
        // Square canvas: as high as the screen is wide.
        frameLayout.getLayoutParams().height = getResources().getDisplayMetrics().widthPixels;
        photoImage.setImageBitmap(LI_EDIT_Activity_RotateImage.currentBitmap);
        // "OFFLINE" means a placeholder tile was tapped, so a local frame is shown.
        if ("OFFLINE".equals(ActionTypes.imageSource)) {
            frameOverlay.setImageResource(R.drawable.li_edit_offline_frame);
        } else {
            Glide.with(this).load(ActionTypes.imageSource).into(frameOverlay);
        }

        findViewById(R.id.btn_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionTypes.action = 300;
                Intent intent = new Intent(LI_EDIT_Frame_Edit_activity.this, LI_EDIT_Sticker_Catagory_Activity.class);
                intent.putExtra("type1", "portrait1");
                startActivity(intent);
            }
        });
        // A tap on a frame in the image screen opens this editor again (pendingAction 101).
        findViewById(R.id.btn_frame).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionTypes.pendingAction = 101;
                Intent intent = new Intent(LI_EDIT_Frame_Edit_activity.this, LI_EDIT_Online_Images_PhotoEditor.class);
                intent.putExtra("cat", "startclick");
                intent.putExtra("catid", LI_EDIT_Online_Images_PhotoEditor.categoryId);
                intent.putExtra("cattype", "start");
                startActivity(intent);
            }
        });
        // The picture is the canvas as drawn: photo, frame and stickers.
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                frameImage = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
                frameLayout.draw(new Canvas(frameImage));
                ActionTypes.editMode = 101;
                startActivity(new Intent(LI_EDIT_Frame_Edit_activity.this, LI_EDIT_Filter_activity.class));
            }
        });
    }

    /**
     * Back in an editor, a trip through the image screen is over: a later tap there opens the
     * gallery again (103), as at the start of a flow, instead of an editor.
     */
    @Override
    protected void onResume() {
        super.onResume();
        ActionTypes.pendingAction = 103;
    }
}
