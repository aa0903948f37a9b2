package utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * EndlessScrollListener for the online image screens, whose onLoadMore also takes the list.
 */
public abstract class OnlineImagesScrollListener extends EndlessScrollListener {

    public OnlineImagesScrollListener(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
    }
}
