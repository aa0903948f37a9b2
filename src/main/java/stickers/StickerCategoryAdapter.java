/*
 * Lists sticker categories in a RecyclerView. A null entry marks an ad slot with the ad layout,
 * and any other entry shows a category image and name. Tapping a category first runs
 * AdController.showInterstitial. Only in its onFinished callback does it open
 * LI_EDIT_Sticker_List_Activity with the type, name and id, then finish the current activity.
 * items and allItems refer to the one list passed in.
 */
package stickers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.ads.AdController;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_Stickerview.LI_EDIT_Sticker_List_Activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.facebook.ads.NativeAdLayout;
import com.squareup.picasso.Picasso;

import utils.ApiClient;

import java.util.ArrayList;

import models.CategoryItem;

public class StickerCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Activity activity;
    View view;
    String type;

    /**
     * Both fields are set to the same list object in the constructor, so a change through either
     * is seen by both.
     */
    private ArrayList<CategoryItem> items, allItems;
    private ApiClient apiClient;
    private final int adViewType = 2;
    private final int categoryViewType = 0;

    /**
     * cat becomes type. It is forwarded as the "cat" extra on click and compared with "portrait"
     * when inflating.
     */
    public StickerCategoryAdapter(Activity act, ArrayList<CategoryItem> categories, String cat) {
        this.items = categories;
        this.activity = act;
        this.type = cat;
        allItems = categories;
        apiClient = new ApiClient(act);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is an ad slot; for example, [A, null, B] yields types 0, 2, 0.
        return items.get(position) == null ? adViewType : categoryViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Ad positions are skipped, so their holders receive no binding from this adapter.
        if (getItemViewType(position) == categoryViewType) {
            try {
                CategoryViewHolder stickerHolder = (CategoryViewHolder) holder;
                // The listener is reset on every bind, so a recycled holder opens the category for
                // the position it was last bound to.
                stickerHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The intent is built only in onFinished, so navigation waits until the ad
                        // flow reports completion.
                        AdController.showInterstitial(activity, new AdController.AdCallback() {
                            @Override
                            public void onFinished() {
                                Intent in = new Intent(activity, LI_EDIT_Sticker_List_Activity.class);
                                in.putExtra("cat", type);
                                // Name and id are read from items at click time, not bind time.
                                in.putExtra("catName", items.get(position).getName());
                                in.putExtra("catid", items.get(position).getId());
                                // cattype is always "start" from this screen.
                                in.putExtra("cattype", "start");
                                activity.startActivity(in);
                                // Finishing removes this activity, so going back from the sticker
                                // list does not return here.
                                activity.finish();
                            }
                        });

                    }
                });

                // The item's image URL is loaded as the image and its name is shown as the title.
                Picasso.get().load(items.get(position).getImageUrl())
                        .fit()
                        .centerCrop()
                        .placeholder(R.drawable.li_edit_defloader)
                        .into(stickerHolder.image);

                // The title is set after the image request is queued; Picasso loads asynchronously
                // into the image view.
                stickerHolder.title.setText(items.get(position).getName());

            } catch (Exception e) {
                // Errors while binding are logged and swallowed, so one bad item leaves its cell
                // partly filled instead of crashing the list.
                Log.e("#exxx", e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // view is a field, so CategoryViewHolder receives the most recently inflated category
        // layout.
        if (viewType == categoryViewType) {
            // Both branches inflate the same layout, so type does not change the category cell.
            if (type.equals("portrait")) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_edit_sticker_list_layout, parent, false);
            } else {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_edit_sticker_list_layout, parent, false);
            }
        }
        // The ad type returns its own holder early, so only the category type reaches the final
        // return.
        if (viewType == adViewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_edit_item_ad, parent, false);
            return new AdViewHolder(v);
        }
        return new CategoryViewHolder(view);
    }

    class CategoryViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        ImageView image;
        View divider;
        RelativeLayout container;

        /**
         * The four views are looked up once. container receives the click listener and image and
         * title receive the content.
         */
        CategoryViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.textView);
            image = (ImageView) itemView.findViewById(R.id.imageView_cat);
            divider = (View) itemView.findViewById(R.id.view_cat);
            container = (RelativeLayout) itemView.findViewById(R.id.linebg_changer);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout adContainer;
        NativeAdLayout nativeAdContainer;

        /**
         * The ad layout's two containers are looked up here; this adapter does not fill them.
         */
        public AdViewHolder(View view) {
            super(view);
            adContainer = (RelativeLayout) view.findViewById(R.id.relAd_bignative);
            nativeAdContainer = (NativeAdLayout) view.findViewById(R.id.native_ad_container);

        }
    }
}
