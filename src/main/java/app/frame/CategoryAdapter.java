/*
 * Shows a list of CategoryItem entries in a RecyclerView, drawing each non-null entry as a row
 * with a Picasso-loaded thumbnail and its name, and each null entry as a native ad slot.
 * getItemViewType picks the type from the list entry, onCreateViewHolder inflates the matching
 * layout, and onBindViewHolder fills only item rows, leaving ad holders as inflated. The row
 * layout is picked when each holder is created, from the shared ActionTypes.categoryRowLayout
 * value, so a change there affects only holders created afterwards.
 */
package app.frame;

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
import com.facebook.ads.NativeAdLayout;
import com.squareup.picasso.Picasso;

import models.CategoryItem;
import utils.ActionTypes;
import utils.ApiClient;

import java.util.ArrayList;

public class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ApiClient apiClient;
    /**
     * Must differ from itemViewType, since onCreateViewHolder and onBindViewHolder tell the two
     * kinds of row apart by comparing against these values.
     */
    private final int adViewType = 2;
    public Activity activity;
    private ArrayList<CategoryItem> allItems;
    private ArrayList<CategoryItem> items;
    private final int itemViewType = 0;
    String layoutMode;
    View catView;

    /**
     * Caches the row's child views once per inflated row, so binding does not look them up again.
     */
    class CategoryHolder extends RecyclerView.ViewHolder {
        View divider;
        RelativeLayout lineBackground;
        TextView titleText;
        ImageView thumbnail;

        CategoryHolder(View view) {
            super(view);
            titleText = view.findViewById(R.id.textView);
            thumbnail = view.findViewById(R.id.imageView_cat);
            divider = view.findViewById(R.id.view_cat);
            lineBackground = view.findViewById(R.id.linebg_changer);
        }
    }

    public class CategoryAdHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout adLayout;
        NativeAdLayout adView;

        public CategoryAdHolder(View view) {
            super(view);
            adLayout = view.findViewById(R.id.relAd_bignative);
            adView = view.findViewById(R.id.native_ad_container);
        }
    }

    public CategoryAdapter(Activity activity, ArrayList<CategoryItem> items, String layoutMode) {
        this.items = items;
        this.activity = activity;
        this.layoutMode = layoutMode;
        // allItems gets the same list reference as items, not a copy, so a change made through
        // either field shows in both.
        this.allItems = items;
        this.apiClient = new ApiClient(activity);
    }

    @Override
    public int getItemCount() {
        // Null ad slots are list entries too, so they are counted here; a list of 10 categories
        // with 2 ad slots gives 12.
        return this.items.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it follows the slot rather than the category if the list
        // is reordered.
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
        try {
            // Ad positions get no binding here.
            if (getItemViewType(i) == itemViewType) {
                // Any exception from the cast or the image load is caught below and logged under
                // the tag #exxx, which can leave the row without its title.
                Picasso.get().load(this.items.get(i).getImageUrl()).placeholder(R.drawable.li_edit_placeholder).into(((CategoryHolder) holder).thumbnail);
                ((CategoryHolder) holder).titleText.setText(this.items.get(i).getName());
            }
        } catch (Exception e) {
            Log.e("#exxx", e.getMessage());
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (i == itemViewType) {
            // The category row layout follows ActionTypes.categoryRowLayout: 100 inflates
            // li_edit_layout_cateditor_1, 200 inflates li_edit_layout_cateditor.
            if (ActionTypes.categoryRowLayout == 100) {
                this.catView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_edit_layout_cateditor_1, viewGroup, false);
            } else if (ActionTypes.categoryRowLayout == 200) {
                this.catView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_edit_layout_cateditor, viewGroup, false);
            }
        }
        if (i == adViewType) {
            // Ad rows return here, before the item-row holder is built.
            return new CategoryAdHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_edit_item_ad, viewGroup, false));
        }
        // Wraps the row view just stored in catView by the item branch above.
        return new CategoryHolder(this.catView);
    }
}
