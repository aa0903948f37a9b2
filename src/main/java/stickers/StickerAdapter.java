/*
 * Fills a RecyclerView with one image cell per Quote in categories. Every position gets the same
 * layout and an ImageViewHolder. onBindViewHolder chooses the loader from the type string. For
 * "category", ApiClient builds the URL and Picasso loads it, hiding the progress bar on success or
 * error. For any other type, Glide loads the raw image URL without a fade.
 */
package stickers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.bumptech.glide.RequestBuilder;
import com.squareup.picasso.Picasso;

import utils.ApiClient;
import com.squareup.picasso.Callback;

import java.util.ArrayList;

import models.Quote;

public class StickerAdapter extends RecyclerView.Adapter {
    public Activity activity;
    View itemView;
    String type;

    private final int noPosition = -1;
    private ArrayList<Quote> categories, subCategories;
    private ApiClient apiClient;
    private Boolean portrait;
    private String tag;

    /**
     * The lists are kept by reference, so later changes to categories become visible once the
     * adapter is notified.
     */
    public StickerAdapter(Activity act, Boolean portrait, ArrayList<Quote> categories, ArrayList<Quote> subCategories, String cat, String TAG) {
        this.categories = categories;
        this.subCategories = subCategories;
        this.activity = act;
        this.portrait = portrait;
        this.tag = TAG;
        this.type = cat;

        apiClient = new ApiClient(act);
    }

    @Override
    public int getItemCount() {
        // The count is the size of categories, so bound positions run from 0 to size-1.
        return categories.size();
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so an item's id changes whenever it moves.
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        // Index size gets -1, a null entry gets position+1000 and any other entry gets its own
        // position; for example, null at 3 yields 1003. Because each position has a distinct view
        // type, RecyclerView does not reuse a holder from one position at another.
        return isLastItem(position) ? -1 : categories.get(position) == null ? position + 1000 : position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Only ImageViewHolder is bound, and onCreateViewHolder always creates one.
        if (holder instanceof ImageViewHolder) {
            // Any exception is caught and printed, so the cell keeps its placeholder. This
            // includes a null entry in categories, which fails on getImageUrl.
            try {
                // For "category" the image URL is built from the item's image URL and the
                // "latest" string and loaded through Picasso with a callback. Any other type
                // passes the image URL directly to Glide.
                if (type.equals("category")) {
                    Picasso.get().load(apiClient.buildCategoryUrl(categories.get(position).getImageUrl(), activity.getString(R.string.latest)))
                            .placeholder(R.drawable.li_edit_defloader)
                            .into(((ImageViewHolder) holder).imageView, new Callback() {
                                @Override
                                public void onSuccess() {
                                    ((ImageViewHolder) holder).progressBar.setVisibility(View.GONE);
                                }

                                @Override
                                public void onError(Exception e) {
                                    ((ImageViewHolder) holder).progressBar.setVisibility(View.GONE);
                                }
                            });
                } else{
                    // This path never hides progressBar, so the bar keeps the visibility set in
                    // the layout.
                    RequestBuilder<Drawable> exactDrawable
                            = com.bumptech.glide.Glide.with(activity).load(categories.get(position).getImageUrl())
                            .placeholder(R.drawable.li_edit_defloader);

                    exactDrawable.dontAnimate().into(((ImageViewHolder) holder).imageView);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Both branches inflate the same layout, so type does not change the cell here.
        if (type.equals("portrait")) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_edit_layout_portraitframe_sticker, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.li_edit_layout_portraitframe_sticker, parent, false);
        }

        // itemView is a field and is overwritten on each creation; the holder receives the layout
        // just inflated.
        return new ImageViewHolder(itemView);

    }

    /**
     * True only for index size, one past the last counted position.
     */
    public boolean isLastItem(int position) {
        return position == categories.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        ProgressBar progressBar;


        /**
         * Both views are looked up once here, so binding only sets images and visibility.
         */
        ImageViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imageView_catim);
            progressBar = (ProgressBar) itemView.findViewById(R.id.pb_image_by_cat);


        }
    }
}
