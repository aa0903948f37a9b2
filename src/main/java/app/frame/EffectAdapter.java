/*
 * Shows one thumbnail per drawable id in the given array. A tap calls applyFilter on the owning
 * filter screen with that thumbnail's adapter position.
 */
package app.frame;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.LI_EDIT_AllEditor.LI_EDIT_Activities.LI_EDIT_Filter_activity;
import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;

/**
 * The effect thumbnails of the filter screen; tapping the one at a position applies that effect.
 */
public class EffectAdapter extends RecyclerView.Adapter<EffectAdapter.EffectHolder> {
    /**
     * Must be a LI_EDIT_Filter_activity, since the click handler casts it and would otherwise
     * throw a ClassCastException.
     */
    Activity activity;
    int[] thumbnails;

    public class EffectHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;

        EffectHolder(View view) {
            super(view);
            thumbnail = view.findViewById(R.id.effect_thumb);
        }
    }

    public EffectAdapter(Activity activity, int[] images) {
        this.activity = activity;
        this.thumbnails = images;
    }

    @Override
    public int getItemCount() {
        // One item per drawable id; a null array throws here.
        return this.thumbnails.length;
    }

    @Override
    public EffectHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the view to the list itself.
        return new EffectHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.li_edit_item_effect, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(EffectHolder holder, int i) {
        holder.thumbnail.setImageResource(this.thumbnails[i]);
        // The position is the effect number of LI_EDIT_Filter_activity.applyFilter.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            // The position comes from getAdapterPosition at tap time, not from the bound i.
            @Override
            public void onClick(View view) {
                ((LI_EDIT_Filter_activity) activity).applyFilter(holder.getAdapterPosition());
            }
        });
    }
}
