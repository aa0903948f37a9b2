/*
 * Turns a tap on a saved creation into an interstitial ad followed by the preview screen, keeping
 * the adapter and the tapped position for the callback to use.
 */
package app.frame;

import android.view.View;

import app.ads.AdController;

class CreationClickListener implements View.OnClickListener {
    final int position;
    final CreationAdapter adapter;

    CreationClickListener(CreationAdapter creationAdapter, int i) {
        this.adapter = creationAdapter;
        this.position = i;
    }

    @Override
    public void onClick(View view) {
        // The preview is not opened here; OpenPreviewCallback does it when AdController calls
        // onFinished.
        AdController.showInterstitial(this.adapter.activity, new OpenPreviewCallback(this));
    }
}
