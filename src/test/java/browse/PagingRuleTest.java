/*
 * Checks when OnlineImagesScrollListener calls onLoadMore, using layout managers whose item count
 * and last visible position are set by hand rather than laid out. listener records each onLoadMore
 * call as page/totalItemsCount. Each test calls onScrolled directly with a null RecyclerView and
 * changes total and last between calls to walk the list toward its end, then compares the recorded
 * requests.
 */
package browse;

import static org.junit.Assert.assertEquals;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import utils.OnlineImagesScrollListener;

/** When OnlineImagesScrollListener asks for the next page (the image screens' paging). */
@RunWith(RobolectricTestRunner.class)
public class PagingRuleTest {
    /** The image screen's two-column grid: the last row shown is the furthest of its columns. */
    static class Grid extends StaggeredGridLayoutManager {
        int total, last;

        Grid() {
            super(2, VERTICAL);
        }

        @Override
        public int getItemCount() {
            return total;
        }

        @Override
        public int[] findLastVisibleItemPositions(int[] into) {
            // This returns last and last - 1 for the two columns, so the furthest position shown
            // is last.
            return new int[] {last, last - 1};
        }
    }

    static class Row extends LinearLayoutManager {
        int total, last;

        Row() {
            super(RuntimeEnvironment.getApplication());
        }

        @Override
        public int getItemCount() {
            return total;
        }

        @Override
        public int findLastVisibleItemPosition() {
            return last;
        }
    }

    private static OnlineImagesScrollListener listener(RecyclerView.LayoutManager manager, List<String> asked) {
        // The anonymous subclass only records calls, so every paging decision stays with the
        // listener.
        return new OnlineImagesScrollListener(manager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                asked.add(page + "/" + totalItemsCount);
            }
        };
    }

    @Test
    public void asksOnceNearTheEndAgainOnlyWhenThePageCameAndAnewWhenTheListWasEmptied() {
        Grid grid = new Grid();
        List<String> asked = new ArrayList<>();
        OnlineImagesScrollListener paging = listener(grid, asked);
        // In this trace, 6 items short of the end asks for nothing and 4 short asks once. 15 of 26
        // asks for nothing, and 21 of 26 is again 4 short and asks for page 2. After the count
        // drops to 0, a six-item list restarts at page 1.
        grid.total = 20;
        grid.last = 13;
        paging.onScrolled(null, 0, 10);         // 6 rows short of the end
        grid.last = 15;
        paging.onScrolled(null, 0, 10);         // 4 short: page 1
        paging.onScrolled(null, 0, 10);         // its answer has not come
        grid.total = 26;
        paging.onScrolled(null, 0, 10);         // it came, the end is far again
        grid.last = 21;
        paging.onScrolled(null, 0, 10);         // page 2
        grid.total = 0;
        grid.last = -1;
        paging.onScrolled(null, 0, 0);          // emptied
        grid.total = 6;
        grid.last = 3;
        paging.onScrolled(null, 0, 0);          // a new first page, all of it shown: page 1 again
        assertEquals(List.of("1/20", "2/26", "1/6"), asked);
    }

    @Test
    public void aLinearListCountsItsLastShownRow() {
        Row row = new Row();
        List<String> asked = new ArrayList<>();
        OnlineImagesScrollListener paging = listener(row, asked);
        // Last shown 4 of 10 leaves 5 after it and asks nothing, while 5 of 10 leaves 4 and asks
        // for page 1, the same distance at which the grid asks.
        row.total = 10;
        row.last = 4;
        paging.onScrolled(null, 10, 0);
        row.last = 5;
        paging.onScrolled(null, 10, 0);
        assertEquals(List.of("1/10"), asked);
    }
}
