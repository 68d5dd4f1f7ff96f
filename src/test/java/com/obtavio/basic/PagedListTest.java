/*
 * Drives BaryListFragment's paging through real touch drags on its BRecyclerView.
 * NumberListFragment answers each load at once from getCurrentPage and records the page that was
 * asked for. The test can then check which pages the list requested after pulls up at the end, a
 * pull down at the top, and a reload from the failed view. A page shorter than ten rows is taken
 * as the last one.
 */
package com.obtavio.basic;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.tools.recycleview.BRecyclerView;
import com.obtavio.basic.tools.recycleview.adapter.BaryAdapter;
import com.obtavio.basic.tools.recycleview.adapter.BaseRecyclerViewHolder;
import com.obtavio.basic.tools.recycleview.base.BaryListFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PagedListTest {

    /** Serves 25 rows, ten to a page, from whatever page the list asks for. */
    public static class NumberListFragment extends BaryListFragment<String> {
        final List<Integer> pagesAsked = new ArrayList<>();

        @Override
        protected boolean isRefresh() {
            return true;
        }

        @Override
        protected boolean isLoadMore() {
            return true;
        }

        @Override
        public void initData() {
            super.initData();
            load();
        }

        /**
         * Page n yields rows from (n-1)*10 up to but not including min(25, n*10). Page 1 gives
         * rows 0 to 9, and page 3 gives only 20 to 24, which is five rows.
         */
        private void load() {
            int page = getCurrentPage();
            pagesAsked.add(page);
            List<String> rows = new ArrayList<>();
            for (int i = (page - 1) * 10; i < Math.min(25, page * 10); i++) {
                rows.add("row " + i);
            }
            // Results go to the base class in the same call, with no background work.
            setDataResult(rows);
        }

        /**
         * Counts through the base class's adapter, so the number reflects pages that were appended
         * or replaced.
         */
        int rows() {
            return mAdapter.getItemCount();
        }

        @Override
        protected void onRefreshDate() {
            load();
        }

        @Override
        protected void onLoadMoreDate() {
            load();
        }

        @Override
        protected void onRecyclerItemClick(int position, View view, Object item) {
        }

        @Override
        public BaryAdapter<String> createAdapter() {
            return new BaryAdapter<String>() {
                @Override
                public Object getItemLayout() {
                    return android.R.layout.simple_list_item_1;
                }

                @Override
                public void showData(Activity activity, BaseRecyclerViewHolder holder, int position, String itemData) {
                    ((TextView) holder.itemView).setText(itemData);
                    // Each row is 8 pixels high, so a page of rows takes little room in the list.
                    holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 8));
                }

                @Override
                public BaseRecyclerViewHolder createViewHolder(View itemView) {
                    return new BaseRecyclerViewHolder(itemView) {
                    };
                }
            };
        }

        @Override
        public void dataRefresh(DataRefreshEvent event) {
        }
    }

    @After
    public void tearDown() {
        AppManager.getInstance().finishAllActivity();
    }

    /**
     * Sends a down, then five moves each a fifth of the way, then an up, all at one timestamp.
     * Going from 300 to 100, the moves land at 260, 220, 180, 140 and 100.
     */
    private static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 5, 0));
            // Let a frame lay the list out between moves, as on a device.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, toY, 0));
        // Three seconds of idle time let the release animations, and any load they start, finish
        // before the caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    @Test
    public void listShowsPagesRefreshesAndLoadsUntilAShortPage() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        NumberListFragment fragment = activity.show(new NumberListFragment());
        BRecyclerView list = fragment.getRecyclerView();
        // initData already loaded the first page; idling lets the adapter show it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(10, fragment.rows());

        // Pulling up at the end loads the next page, then the short third page.
        drag(list, 300, 100);
        assertEquals(20, fragment.rows());
        drag(list, 300, 100);
        assertEquals(25, fragment.rows());
        assertEquals("[1, 2, 3]", fragment.pagesAsked.toString());

        // After the short page there is nothing more to load.
        drag(list, 300, 100);
        assertEquals("[1, 2, 3]", fragment.pagesAsked.toString());

        // Scrolled back to the top, pulling down reloads the first page only.
        list.scrollToPosition(0);
        // Idling lets the scroll settle, so the list is at its top before the pull down.
        shadowOf(Looper.getMainLooper()).idle();
        drag(list, 100, 400);
        assertEquals("[1, 2, 3, 1]", fragment.pagesAsked.toString());
        // The refresh replaced the 25 rows with page 1's ten rows instead of adding to them.
        assertEquals(10, fragment.rows());

        // The list takes its adapter again, and reload on the failed view starts from page 1 too.
        java.lang.reflect.Field adapter = BRecyclerView.class.getDeclaredField("mAdapter");
        adapter.setAccessible(true);
        list.setAdapter((BaryAdapter) adapter.get(list));
        fragment.getView().findViewById(R.id.base_loading_failed_refresh).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[1, 2, 3, 1, 1]", fragment.pagesAsked.toString());
        assertEquals(10, fragment.rows());
    }
}
