package app.quote;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.Lorrabex.Photo.Editor.LionPhotoEditor.R;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import models.Quote;

/**
 * One page per greeting card: the card image with the watermark overlay on top.
 */
public class GreetingPagerAdapter extends PagerAdapter {

    /**
     * The watermark overlay of the page shown (the viewer's watermark dialog shows or hides it).
     */
    public static View watermarkView;
    private Activity activity;
    private ArrayList<Quote> cards;

    public GreetingPagerAdapter(Activity activity, ArrayList<Quote> cards) {
        this.activity = activity;
        this.cards = cards;
    }

    // Called right after setAdapter: the pages follow the current list
    public void prepare() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = LayoutInflater.from(activity).inflate(R.layout.li_edit_item_greeting_page, container, false);
        Glide.with(activity).load(cards.get(position).getImageUrl()).placeholder(R.drawable.li_sqr_loader).into((ImageView) page.findViewById(R.id.greet_card));
        watermarkView = page.findViewById(R.id.greet_watermark);
        container.addView(page);
        return page;
    }

    // The page shown owns watermarkView, so the dialog acts on what the user sees
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        watermarkView = ((View) object).findViewById(R.id.greet_watermark);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
