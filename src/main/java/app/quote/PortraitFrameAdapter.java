/*
 * Shows portrait frames in a RecyclerView with their like, download and view counts, and passes
 * taps on to other code. The list mixes Quote entries with null entries; getItemViewType turns
 * each null into an ad row, which onCreateViewHolder inflates and onBindViewHolder leaves
 * unfilled. For each Quote row, bind loads the image with Glide, formats the three counts through
 * ApiClient and attaches two click handlers. A tap on the photo calls the ItemClickListener given
 * to setClickListener, and a tap on the like area opens a full-window dialog when the network is
 * up. setClickListener must be called before any photo is tapped, because the handler calls
 * clickListener without a null check.
 */
package app.quote;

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

import utils.ApiClient;

import java.util.ArrayList;

import models.Quote;

public class PortraitFrameAdapter extends RecyclerView.Adapter {

    ItemClickListener clickListener;
    View portraitView;
    /**
     * Being static, this value is shared by every instance; each bind overwrites it, so it holds
     * the position of the most recently bound Quote row.
     */
    public static int selectedPosition = 0;
    private final int adViewType = 2;
    private final int itemViewType = 0;
    private ProgressDialog likeDialog;
    private ArrayList<Quote> items;
    private ArrayList<Quote> extraItems;
    private ArrayList<Quote> bonusItems;
    private String source;
    public Activity activity;
    private Boolean enabled;
    String styleName;
    private ApiClient helper;

    /**
     * The lists are stored crosswise: extraList goes to bonusItems and originalList goes to
     * extraItems. Only mixedAllList, stored as items, drives the row count and the binding.
     */
    public PortraitFrameAdapter(Activity mContext, Boolean blnEnabled, ArrayList<Quote> mixedAllList, ArrayList<Quote> extraList, String strStyleName, String strSource, ArrayList<Quote> originalList) {
        this.items = mixedAllList;
        this.extraItems = originalList;
        this.bonusItems = extraList;

        this.activity = mContext;
        this.enabled = blnEnabled;
        this.source = strSource;
        this.styleName = strStyleName;
        this.helper = new ApiClient(this.activity);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public int getItemViewType(int i) {
        // null entries are placeholders for ads
        if (this.items.get(i) == null) {
            // For example, [A, B, null, C] gives the types 0, 0, 2, 0.
            return adViewType;

        } else {
            return itemViewType;

        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            // Ad positions skip all binding, so their null entry is never dereferenced.
            if (getItemViewType(position) == itemViewType) {
                try {
                    // Both branches run the identical Glide load, so styleName does not change the
                    // image shown.
                    if (this.styleName.equals("PhotoBlender")) {
                        Glide.with(this.activity).load(this.items.get(position).getImageUrl()).placeholder(R.drawable.li_edit_frame_place).into(((ItemViewHolder) holder).photo);

                    } else {
                        Glide.with(this.activity).load(this.items.get(position).getImageUrl()).placeholder(R.drawable.li_edit_frame_place).into(((ItemViewHolder) holder).photo);
                    }
                    selectedPosition = position;

                    ((ItemViewHolder) holder).likesText.setText(this.helper.formatCount(Double.valueOf(this.items.get(position).getLikes())));
                    ((ItemViewHolder) holder).downloadsText.setText(this.helper.formatCount(Double.valueOf(this.items.get(position).getDownloads())));
                    ((ItemViewHolder) holder).viewsText.setText(this.helper.formatCount(Double.valueOf(this.items.get(position).getViews())));

                    // forwards item clicks to the listener
                    ((ItemViewHolder) holder).photo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reports the position captured when this row was bound, as an index
                            // into items.
                            clickListener.onItemClick(position);
                        }
                    });
                    // when clicking the like area of the image, show the like dialog
                    ((ItemViewHolder) holder).likeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // A tap with no network, or with an empty list, does nothing.
                                if (helper.isNetworkAvailable() && items.size() != 0) {
                                    // Logs the like count and the position under "#setlik" before
                                    // deciding whether to show the dialog.
                                    Log.e("#setlik", items.get(position).getLikes() + "-" + position);
                                    // A Quote without an id gets no dialog.
                                    if (items.get(position).getId() != null) {
                                        // Overriding onCreate swaps in the like layout after the
                                        // ProgressDialog builds its own, so show() displays that
                                        // layout instead of a spinner.
                                        likeDialog = new ProgressDialog(activity, R.style.ProgressDialog) {
                                            @Override
                                            public void onCreate(Bundle bundle) {
                                                super.onCreate(bundle);
                                                setContentView(R.layout.li_edit_dialog_like);
                                                // The dialog fills the window
                                                // in both directions.
                                                getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                                            }
                                        };
                                        // No code dismisses it, so the back key closes it. Each
                                        // tap replaces likeDialog with a new dialog.
                                        likeDialog.setCancelable(true);
                                        likeDialog.show();
                                    }
                                }
                            } catch (Exception e) {
                                // Failures while building or showing the dialog are printed, and
                                // the tap is dropped.
                                e.printStackTrace();
                            }
                        }
                    });
                } catch (Exception e) {
                    // The inner catch covers the binding steps for a Quote row, such as a holder
                    // cast or a count lookup.
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            // The outer catch covers getItemViewType, which throws on an index outside items.
            e2.printStackTrace();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == itemViewType) {
            // Only type 0 inflates the portrait row; the view is kept in portraitView and wrapped
            // in ItemViewHolder at the end.
            portraitView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_edit_layout_portraitframe, viewGroup, false);
        }
        if (i == adViewType) {
            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.li_edit_item_ad, viewGroup, false));
        }
        // Reached only for type 0, since ad rows return earlier.
        return new ItemViewHolder(this.portraitView);
    }

    /**
     * Must be called before any photo tap, or the click handler dereferences a null listener.
     */
    public void setClickListener(ItemClickListener itemClickListener) {
        this.clickListener = itemClickListener;
    }

    public interface ItemClickListener {
        void onItemClick(int i);
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView favoriteIcon;
        LinearLayout likeLayout;
        ImageView photo;
        ProgressBar progressBar;
        TextView likesText;
        TextView downloadsText;
        TextView viewsText;

        /**
         * favoriteIcon and progressBar are looked up here, but bind sets neither of them.
         */
        ItemViewHolder(View view) {
            super(view);
            photo = (ImageView) view.findViewById(R.id.imageView_catimg);
            progressBar = (ProgressBar) view.findViewById(R.id.pb_image_by_cat);
            favoriteIcon = (ImageView) view.findViewById(R.id.fav);
            likeLayout = (LinearLayout) view.findViewById(R.id.laylike);

            likesText = (TextView) view.findViewById(R.id.tv_img_likes);
            downloadsText = (TextView) view.findViewById(R.id.tv_img_downloads);
            viewsText = (TextView) view.findViewById(R.id.tv_img_views);

        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout adContainer;
        NativeAdLayout nativeAdLayout;

        /**
         * Only looks up the ad containers; this adapter never binds any ad into them.
         */
        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = (RelativeLayout) itemView.findViewById(R.id.relAd_bignative);
            nativeAdLayout = (NativeAdLayout) itemView.findViewById(R.id.native_ad_container);
        }
    }
}
