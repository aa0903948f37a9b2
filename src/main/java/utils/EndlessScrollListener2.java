package utils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * EndlessScrollListener for the callers that also take the list.
 */
public abstract class EndlessScrollListener2 extends EndlessScrollListener {

    public EndlessScrollListener2(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager);
    }

    @Override
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
    }
}
