/*
 * Shows Quote items as picture cards with like, download and view counts, with null entries
 * standing for native ad slots. onBindViewHolder loads each image with Glide, formats the counts
 * through ApiClient and wires two click handlers. A photo tap is passed to the
 * PictureClickListener set through setClickListener. A tap on the like area, when the network is
 * up and the item has an id, opens a full-screen dialog. The image placeholder is picked from
 * layoutMode.
 */
package app.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;

import models.Quote;
import utils.ApiClient;

import java.util.ArrayList;

public class PictureAdapter extends RecyclerView.Adapter {
    private ApiClient apiClient;
    private final int adViewType = 2;
    public Activity activity;
    private String category;
    /**
     * Must be set through setClickListener before any photo is tapped, since the photo handler
     * calls it without a null check.
     */
    PictureClickListener clickListener;
    private Boolean enabled;
    View frameView;
    private final int itemViewType = 0;
    private ArrayList<Quote> items;
    /**
     * Holds the latest like dialog; each qualifying tap on a like area replaces it with a new one.
     */
    private ProgressDialog likeDialog;
    String layoutMode;
    private ArrayList<Quote> secondaryItems;

    public interface PictureClickListener {
        /**
         * Receives the position captured when the row was bound.
         */
        void onItemClick(int position);
    }

    public class PictureAdHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout adLayout;
        NativeAdLayout adView;

        public PictureAdHolder(View view) {
            super(view);
            adLayout = view.findViewById(R.id.relAd_bignative);
            adView = view.findViewById(R.id.native_ad_container);
        }
    }

    public class PictureHolder extends RecyclerView.ViewHolder {
        public ImageView favoriteIcon;
        ProgressBar progressBar;
        LinearLayout likeLayout;
        public ImageView photoView;
        TextView downloadsText;
        TextView likesCount;
        TextView likesText;
        TextView viewsText;

        PictureHolder(View view) {
            super(view);
            photoView = view.findViewById(R.id.imageView_catimg);
            progressBar = view.findViewById(R.id.pb_image_by_cat);
            favoriteIcon = view.findViewById(R.id.fav);
            likeLayout = view.findViewById(R.id.laylike);
            likesText = view.findViewById(R.id.tv_img_likes);
            viewsText = view.findViewById(R.id.tv_img_views);
            downloadsText = view.findViewById(R.id.tv_img_downloads);
            likesCount = view.findViewById(R.id.tv_img_likes);
        }
    }

    public PictureAdapter(Activity activity, Boolean enabled, ArrayList<Quote> items, ArrayList<Quote> secondaryItems, String layoutMode, String category) {
        this.items = items;
        this.secondaryItems = secondaryItems;
        this.activity = activity;
        this.enabled = enabled;
        this.category = category;
        this.layoutMode = layoutMode;
        this.apiClient = new ApiClient(activity);
    }

    @Override
    public int getItemCount() {
        // Counts the null ad entries as well as real items.
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    // A null entry marks a native ad slot
    @Override
    public int getItemViewType(int i) {
        if (this.items.get(i) == null) {
            return adViewType;
        }
        return itemViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) int i) {
        // Any exception in binding, such as a failed cast or count parse, is caught by the outer
        // handler and logged under #iex.
        try {
            if (getItemViewType(i) == itemViewType) {
                // The placeholder drawable depends on layoutMode: li_edit_placeholder for
                // "PhotoEditor", li_edit_frame_place for any other mode.
                if (this.layoutMode.equals("PhotoEditor")) {
                    Glide.with(this.activity).load(this.items.get(i).getImageUrl()).placeholder(R.drawable.li_edit_placeholder).into(((PictureHolder) holder).photoView);
                } else {
                    Glide.with(this.activity).load(this.items.get(i).getImageUrl()).placeholder(R.drawable.li_edit_frame_place).into(((PictureHolder) holder).photoView);
                }
                ((PictureHolder) holder).likesText.setText(this.apiClient.formatCount(Double.parseDouble(this.items.get(i).getLikes())));
                ((PictureHolder) holder).downloadsText.setText(this.apiClient.formatCount(Double.parseDouble(this.items.get(i).getDownloads())));
                ((PictureHolder) holder).viewsText.setText(this.apiClient.formatCount(Double.parseDouble(this.items.get(i).getViews())));
                ((PictureHolder) holder).photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Uses the bind-time position i, so a list change without a rebind sends
                        // the old index.
                        PictureAdapter.this.clickListener.onItemClick(i);
                    }
                });
                ((PictureHolder) holder).likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        try {
                            // With no network or an empty list, the tap does nothing.
                            if (!PictureAdapter.this.apiClient.isNetworkAvailable() || PictureAdapter.this.items.size() == 0) {
                                return;
                            }
                            Log.e("#setlikpiii", PictureAdapter.this.items.get(i).getLikes() + "-" + i);
                            // Only items with a non-null id open the dialog.
                            if (PictureAdapter.this.items.get(i).getId() != null) {
                                // The subclass swaps in li_edit_dialog_like as its content in
                                // onCreate, after super.onCreate, and stretches its window to
                                // match the parent in both directions.
                                PictureAdapter.this.likeDialog = new ProgressDialog(PictureAdapter.this.activity, R.style.ProgressDialog) {
                                    @Override
                                    public void onCreate(Bundle bundle) {
                                        super.onCreate(bundle);
                                        setContentView(R.layout.li_edit_dialog_like);
                                        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                    }
                                };
                                // Nothing else closes it, so a back press does.
                                PictureAdapter.this.likeDialog.setCancelable(true);
                                PictureAdapter.this.likeDialog.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception e2) {
            Log.e("#iex", e2.getMessage());
            e2.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == itemViewType) {
            // frameView is a field, and the return below wraps the view stored here.
            this.frameView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_edit_layout_picframe, viewGroup, false);
        }
        if (i == adViewType) {
            // Ad rows return before the item holder is built.
            return new PictureAdHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_edit_item_ad, viewGroup, false));
        }
        return new PictureHolder(this.frameView);
    }

    public void setClickListener(PictureClickListener pictureClickListener) {
        // Replaces any earlier listener; holders already bound call whichever listener is set when
        // they are tapped.
        this.clickListener = pictureClickListener;
    }
}
