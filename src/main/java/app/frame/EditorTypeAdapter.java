/*
 * Lists editor types as image tiles whose pictures come from drawable resource ids, labelled
 * according to layoutMode. "dualframe" rows use a landscape layout and all other modes a category
 * layout. The label reads "Photo Editor" or "Photo Frame" for those two modes and is hidden
 * otherwise. Holders are never reused across positions, since each position has its own view type
 * and every bound holder is marked not recyclable.
 */
package app.frame;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class EditorTypeAdapter extends RecyclerView.Adapter {
    public Activity activity;
    String layoutMode;
    View rowView;
    /**
     * Each value is passed to Picasso as a drawable resource id.
     */
    private ArrayList<Integer> values;

    class EditorTypeHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView label;

        EditorTypeHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.item_adt1);
            label = view.findViewById(R.id.textViewn);
        }
    }

    public EditorTypeAdapter(Activity activity, String layoutMode, ArrayList<Integer> values) {
        this.values = values;
        this.activity = activity;
        this.layoutMode = layoutMode;
    }

    @Override
    public int getItemCount() {
        return this.values.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int i) {
        // Returning the position gives every row its own view type, so RecyclerView never hands
        // one position's holder to another.
        return i;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint({"RecyclerView"}) final int i) {
        // Together with the per-position view type, this keeps each holder tied to the row it was
        // first bound to.
        holder.setIsRecyclable(false);
        try {
            // The Integer is unboxed to an int resource id here, so a null entry throws and is
            // caught below.
            Picasso.get().load(this.values.get(i)).placeholder(R.drawable.li_edit_placeholder).into(((EditorTypeHolder) holder).thumbnail);
            if (this.layoutMode.equals("PhotoEditor")) {
                ((EditorTypeHolder) holder).label.setText("Photo Editor");
            } else if (this.layoutMode.equals("PhotoFrame")) {
                ((EditorTypeHolder) holder).label.setText("Photo Frame");
            } else {
                ((EditorTypeHolder) holder).label.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The layout depends only on layoutMode, not on the view type, so every row in one adapter
        // uses the same layout.
        if (this.layoutMode.equals("dualframe")) {
            this.rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_edit_item_framelandscape, viewGroup, false);
        } else {
            this.rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_edit_item_framecate, viewGroup, false);
        }
        return new EditorTypeHolder(this.rowView);
    }
}
