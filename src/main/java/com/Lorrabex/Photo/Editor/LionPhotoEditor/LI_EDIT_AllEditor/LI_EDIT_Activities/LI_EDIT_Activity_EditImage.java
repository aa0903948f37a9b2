package com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Stickerview.LI_EDIT_Sticker_Catagory_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.bumptech.glide.Glide;
import com.xiaopo.flying.sticker.StickerView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import utils.ActionTypes;

/**
 * Image editor: shows the cut-out from the erase screen over the chosen background, takes
 * stickers, and hands the composed picture to the filter screen.
 */
public class LI_EDIT_Activity_EditImage extends AppCompatActivity {
    /** The sticker screens add the chosen sticker here (ActionTypes.action 200). */
    public static StickerView stickerView;
    /** The composed picture the filter screen shows (ActionTypes.editMode 102). */
    public static Bitmap editedImage;
    /**
     * The cut-out, kept here because the erase screen recycles its own copy and the image screen
     * can reopen this editor with a new background.
     */
    static Bitmap cutOut;
    FrameLayout editLayout;
    ImageView backgroundImage;
    ImageView cutOutImage;

    /**
     * Downloads and decodes an image on the calling thread. Returns null on failure.
     */
    public static Bitmap getBitmapFromUrl(String src) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(src).openConnection();
            connection.setDoInput(true);
            connection.connect();
            return BitmapFactory.decodeStream(connection.getInputStream());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.li_edit_activity_editimage);
        editLayout = findViewById(R.id.edit_layout);
        backgroundImage = findViewById(R.id.edit_background);
        cutOutImage = findViewById(R.id.edit_cutout);
        stickerView = findViewById(R.id.sticker_view);
        // Copied at once: the erase screen recycles savedBitmap when it is destroyed.
        Bitmap saved = LI_EDIT_Activity_EraseImage.savedBitmap;
        if (saved != null && !saved.isRecycled()) {
            cutOut = saved.copy(Bitmap.Config.ARGB_8888, true);
        }
        cutOutImage.setImageBitmap(cutOut);
        // "OFFLINE" means a placeholder tile was tapped, so a local background is shown.
        if ("OFFLINE".equals(ActionTypes.imageSource)) {
            backgroundImage.setImageResource(R.drawable.li_edit_offline_bg);
        } else {
            Glide.with(this).load(ActionTypes.imageSource).into(backgroundImage);
        }

        // Erase again: the cut-out goes as PNG bytes, and comes back in onActivityResult.
        findViewById(R.id.btn_erase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionTypes.currentAction = 101;
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                cutOut.compress(Bitmap.CompressFormat.PNG, 100, stream);
                Intent intent = new Intent(LI_EDIT_Activity_EditImage.this, LI_EDIT_Activity_EraseImage.class);
                intent.putExtra("image_Uri", stream.toByteArray());
                startActivityForResult(intent, 101);
            }
        });
        findViewById(R.id.btn_sticker).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionTypes.action = 200;
                Intent intent = new Intent(LI_EDIT_Activity_EditImage.this, LI_EDIT_Sticker_Catagory_Activity.class);
                intent.putExtra("type1", "portrait1");
                startActivity(intent);
            }
        });
        // A tap on a background in the image screen opens this editor again (pendingAction 102).
        findViewById(R.id.btn_background).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActionTypes.pendingAction = 102;
                Intent intent = new Intent(LI_EDIT_Activity_EditImage.this, LI_EDIT_Online_Images_PhotoEditor.class);
                intent.putExtra("cat", "startclick");
                intent.putExtra("catid", LI_EDIT_Online_Images_PhotoEditor.categoryId);
                intent.putExtra("cattype", "start");
                startActivity(intent);
            }
        });
        // The picture is the edit area as drawn: background, cut-out and stickers. The download
        // id the filter screen reports is the selectedQuoteId the image screen set.
        findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editedImage = Bitmap.createBitmap(editLayout.getWidth(), editLayout.getHeight(), Bitmap.Config.ARGB_8888);
                editLayout.draw(new Canvas(editedImage));
                ActionTypes.editMode = 102;
                ActionTypes.categoryType = "PhotoEditor";
                startActivity(new Intent(LI_EDIT_Activity_EditImage.this, LI_EDIT_Filter_activity.class));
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The erase screen answers with result code 2 and the PNG bytes in "bytebmp".
        if (requestCode == 101 && resultCode == 2 && data != null) {
            byte[] bytes = data.getByteArrayExtra("bytebmp");
            cutOut = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            cutOutImage.setImageBitmap(cutOut);
        }
    }
}
