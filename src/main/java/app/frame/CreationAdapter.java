/*
 * Shows saved creations as a RecyclerView of images loaded by Glide from path strings, with null
 * entries standing for native ad slots. Each bound image gets a CreationClickListener holding this
 * adapter and the row's position. That listener shows an interstitial through AdController and
 * then has OpenPreviewCallback open the preview for the path at that position, so the paths list
 * and the activity field are shared with both helper classes.
 */
package app.frame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;

import java.util.ArrayList;

public class CreationAdapter extends RecyclerView.Adapter {
    private final int adViewType = 2;
    Activity activity;
    private final int itemViewType = 0;
    /**
     * Replaced by the constructor's list, which is then used directly; the click helpers read it
     * back when a preview opens.
     */
    public ArrayList<String> paths = new ArrayList<>();

    public class CreationHolder extends RecyclerView.ViewHolder {
        public ImageView frameImage;
        RelativeLayout frameContainer;

        public CreationHolder(View view) {
            super(view);
            frameContainer = view.findViewById(R.id.itemofframe);
            frameImage = view.findViewById(R.id.frame);
        }
    }

    public class CreationAdHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout adLayout;
        NativeAdLayout adView;

        public CreationAdHolder(View view) {
            super(view);
            adLayout = view.findViewById(R.id.relAd_bignative);
            adView = view.findViewById(R.id.native_ad_container);
        }
    }

    public CreationAdapter(Activity activity, ArrayList<String> list) {
        this.activity = activity;
        this.paths = list;
    }

    @Override
    public int getItemCount() {
        // Includes the null ad entries, since they sit in the same list.
        return this.paths.size();
    }

    // A null entry marks a native ad slot
    @Override
    public int getItemViewType(int i) {
        if (this.paths.get(i) == null) {
            return adViewType;
        }
        return itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The instanceof check guards the cast, so a holder of another type at an item position is
        // left untouched.
        if (getItemViewType(i) == itemViewType && (holder instanceof CreationHolder)) {
            Glide.with(this.activity).load(this.paths.get(i)).into(((CreationHolder) holder).frameImage);
            ((CreationHolder) holder).frameImage.setOnClickListener(new CreationClickListener(this, i));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // getItemViewType only yields 0 or 2, so one of these two branches always returns and the
        // final null return is never reached for this adapter's types.
        if (i == itemViewType) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_edit_my_creation, viewGroup, false);
            return new CreationHolder(view);
        } else if (i == adViewType) {
            return new CreationAdHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_edit_item_ad, viewGroup, false));
        }
        return null;
    }
}
