/*
 * Lists category entries in a RecyclerView and chooses for each position between a category row
 * and an ad row, where a null entry in the list marks an ad slot. The style string, fixed at
 * construction, picks both the layout inflated in onCreateViewHolder and the fields filled in
 * onBindViewHolder. With "DailyTitle" the row shows only a text title; with any other style it
 * shows an image loaded by Glide plus a name. Ad rows are inflated here, but onBindViewHolder
 * leaves them untouched.
 */
package app.quote;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.bumptech.glide.Glide;
import com.facebook.ads.NativeAdLayout;

import utils.ApiClient;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These type codes are shared by getItemViewType and onCreateViewHolder; they must stay
     * distinct so that null entries are routed to AdViewHolder.
     */
    private final int adViewType = 2;
    private final int categoryViewType = 0;
    private ArrayList<models.CategoryItem> categories;
    public Activity activity;

    View categoryView;
    private ApiClient helper;
    String style;


    public CategoryAdapter(Activity activity, ArrayList<models.CategoryItem> categories, String style) {
        this.categories = categories;
        this.activity = activity;
        this.style = style;
        this.helper = new ApiClient(this.activity);
    }

    @Override
    public int getItemCount() {
        return this.categories.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // null entries are placeholders for ads
        if (this.categories.get(i) == null) {
            // For example, a list [A, null, B] yields the types 0, 2, 0.
            return adViewType;

        } else {
            return categoryViewType;

        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int i) {
        try {
            // Re-checking the type keeps ad positions, whose entry is null, from reaching getName
            // or getImage.
            if (getItemViewType(i) == categoryViewType) {
                // With "DailyTitle" only titleText is set; every other style sets categoryImage
                // and nameText instead.
                if (this.style.equals("DailyTitle")) {
                    ((CategoryViewHolder) holder).titleText.setText(this.categories.get(i).getName());

                } else {
                    Glide.with(this.activity).load(this.categories.get(i).getImage()).placeholder(R.drawable.li_edit_frame_place).into(((CategoryViewHolder) holder).categoryImage);
                    ((CategoryViewHolder) holder).nameText.setText(this.categories.get(i).getName());
                }
            }
        } catch (Exception ex) {
            // Exceptions, for example from casting a holder of the wrong class, are logged under
            // the "#exxx" tag, and the rest of the row is left as it is.
            Log.e("#exxx", ex.getMessage());
            ex.printStackTrace();
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == categoryViewType) {
            // The first test is implied by the second, so only "DailyTitle" gets the full portrait
            // layout; "portrait" and every other style get the subcategory layout.
            this.categoryView = !this.style.equals("portrait") && this.style.equals("DailyTitle") ? LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_edit_layout_portraitfull_1, viewGroup, false) : LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_edit_layout_subcategory, viewGroup, false);

        }
        // Ad rows inflate their own view and return here, before categoryView is used.
        if (i == adViewType) {
            return new AdViewHolder(LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.li_edit_item_ad, viewGroup, false));
        }
        // For type 0, categoryView was assigned just above, so each new holder wraps a freshly
        // inflated view.
        return new CategoryViewHolder(this.categoryView);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        ImageView categoryImage;
        TextView nameText;
        TextView titleText;
        RelativeLayout lineBackground;
        View viewLine;

        /**
         * findViewById returns null for an id that is not in the inflated layout, so some of these
         * fields may be null; bind reads titleText only for "DailyTitle", and categoryImage and
         * nameText only for other styles.
         */
        CategoryViewHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.cat_text);
            nameText = view.findViewById(R.id.textView);
            categoryImage = view.findViewById(R.id.imageView_cat);
            viewLine = view.findViewById(R.id.view_cat);
            lineBackground = view.findViewById(R.id.linebg_changer);

        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout adContainer;
        NativeAdLayout nativeAdLayout;

        /**
         * Only looks up the ad containers; nothing in this adapter fills them.
         */
        public AdViewHolder(View itemView) {
            super(itemView);
            adContainer = itemView.findViewById(R.id.relAd_bignative);
            nativeAdLayout = itemView.findViewById(R.id.native_ad_container);
        }
    }

}
