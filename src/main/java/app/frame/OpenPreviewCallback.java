/*
 * Opens the preview activity for a tapped creation once the ad step reports it has finished, by
 * reading the adapter, its activity and the position through the stored CreationClickListener.
 */
package app.frame;

import android.content.Intent;

import app.ads.AdController;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_PreviewActivity;

class OpenPreviewCallback implements AdController.AdCallback {
    final CreationClickListener listener;

    OpenPreviewCallback(CreationClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFinished() {
        Intent intent = new Intent(this.listener.adapter.activity, LI_EDIT_PreviewActivity.class);
        // The path is looked up when onFinished runs, not at tap time, so it comes from whatever
        // the list holds at that index then.
        intent.putExtra("path", this.listener.adapter.paths.get(this.listener.position));
        this.listener.adapter.activity.startActivity(intent);
    }
}
