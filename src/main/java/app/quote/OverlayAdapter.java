/*
 * Shows overlay images in a RecyclerView, one Quote per position, each fetched by Picasso from its
 * image URL into the row's ImageView, with a loader drawable until it arrives. onCreateViewHolder
 * always inflates the overlay row and wraps it in OverlayViewHolder. onBindViewHolder casts the
 * holder back to OverlayViewHolder to reach the image, so the two methods must stay paired.
 */
package app.quote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.squareup.picasso.Picasso;

import utils.ApiClient;

import java.util.ArrayList;

import models.Quote;

public class OverlayAdapter extends RecyclerView.Adapter {
    private ArrayList<Quote> items;
    private ArrayList<Quote> extraItems;
    public Activity activity;
    private Boolean enabled;
    private final int selectedIndex = -1;
    View overlayView;
    private ApiClient helper;

    public OverlayAdapter(Activity mContext, Boolean blnEnabled, ArrayList<Quote> arrayList, ArrayList<Quote> extraList) {
        this.items = arrayList;
        this.extraItems = extraList;
        this.activity = mContext;
        this.enabled = blnEnabled;
        this.helper = new ApiClient(this.activity);
    }

    @Override
    public int getItemCount() {
        // The count comes from items alone; extraItems plays no part in sizing or binding.
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public int getItemViewType(int i) {
        // The position doubles as the view type, so position 5 reports type 5; onCreateViewHolder
        // ignores it and inflates the same overlay layout.
        return i;
    }

    class OverlayViewHolder extends RecyclerView.ViewHolder {
        ImageView overlayImage;

        OverlayViewHolder(View view) {
            super(view);
            overlayImage = (ImageView) view.findViewById(R.id.item_overlays);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int i) {
        try {
            // A failed cast or an out-of-range index is caught and printed, leaving the row's
            // current image in place.
            Picasso.get().load(this.items.get(i).getImageUrl()).placeholder(R.drawable.li_edit_defloader).into(((OverlayViewHolder) holder).overlayImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // overlayView is overwritten on every call, so it only refers to the latest row inflated.
        this.overlayView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_edit_item_overlay, viewGroup, false);
        return new OverlayViewHolder(this.overlayView);
    }
}
