/*
 * Presents the inner adapter's items between up to four fixed rows by shifting positions by
 * getheaderViewCount and giving each fixed row a negative view type. Fixed rows get a FixedHolder
 * around the stored view and are never bound; data rows are created and bound by the inner
 * adapter. Toggling refresh, load-more or the header and foot views redraws the whole list, while
 * the refresh header and load-more footer setters take effect only for holders created afterwards.
 */
package com.obtavio.basic.tools.recycleview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.obtavio.basic.tools.recycleview.adapter.BaryAdapter;
import com.obtavio.basic.tools.recycleview.adapter.BaseRecyclerViewHolder;

/**
 * Wraps a BaryAdapter with, in order, the refresh header (when refresh is on), the caller's
 * header view, the data items, the caller's foot view and the load-more footer (when load-more
 * is on).
 */
public class BRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Negative so they stay apart from the inner adapter's view types, as long as it uses none of
     * these four values.
     */
    private static final int TYPE_REFRESH_HEADER = -100;
    private static final int TYPE_HEADER = -101;
    private static final int TYPE_FOOT = -102;
    private static final int TYPE_LOAD_FOOTER = -103;

    private final BaryAdapter mAdapter;
    private BRecyclerViewHeader mRecyclerViewHeader;
    private BRecyclerViewFooter mRecyclerViewFooter;
    private View mHeaderView;
    private View mFootView;
    private boolean isRefresh;
    private boolean isLoadMore;
    /** Height of a laid-out data item, 0 until one is laid out. */
    public int itemHeight;

    public BRecyclerViewAdapter(Context context, BaryAdapter adapter) {
        mAdapter = adapter;
    }

    public void setRecyclerViewHeader(BRecyclerViewHeader header) {
        mRecyclerViewHeader = header;
    }

    public void setRecyclerViewFooter(BRecyclerViewFooter footer) {
        mRecyclerViewFooter = footer;
    }

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
        notifyDataSetChanged();
    }

    public void setFootView(View footView) {
        mFootView = footView;
        notifyDataSetChanged();
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
        notifyDataSetChanged();
    }

    public void setLoadMore(boolean loadMore) {
        isLoadMore = loadMore;
        notifyDataSetChanged();
    }

    /**
     * The rows before the data items.
     */
    public int getheaderViewCount() {
        return (isRefresh ? 1 : 0) + (mHeaderView != null ? 1 : 0);
    }

    /**
     * All rows that are not data items.
     */
    public int getBCount() {
        return getheaderViewCount() + (mFootView != null ? 1 : 0) + (isLoadMore ? 1 : 0);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount() + getBCount();
    }

    @Override
    public int getItemViewType(int position) {
        // With refresh on, a header view, 3 items, a foot view and load-more on there are 7 rows:
        // 0 refresh header, 1 header view, 2 to 4 items 0 to 2, 5 foot view and 6 load-more
        // footer.
        if (isRefresh && position == 0) {
            return TYPE_REFRESH_HEADER;
        }
        if (mHeaderView != null && position == (isRefresh ? 1 : 0)) {
            return TYPE_HEADER;
        }
        int dataPosition = position - getheaderViewCount();
        if (dataPosition < mAdapter.getItemCount()) {
            return mAdapter.getItemViewType(dataPosition);
        }
        // Past the data the foot view, if set, comes first, and any later position is the
        // load-more footer.
        if (mFootView != null && dataPosition == mAdapter.getItemCount()) {
            return TYPE_FOOT;
        }
        return TYPE_LOAD_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_REFRESH_HEADER:
                return new FixedHolder(mRecyclerViewHeader);
            case TYPE_HEADER:
                return new FixedHolder(mHeaderView);
            case TYPE_FOOT:
                return new FixedHolder(mFootView);
            case TYPE_LOAD_FOOTER:
                return new FixedHolder(mRecyclerViewFooter);
            default:
                RecyclerView.ViewHolder holder = mAdapter.onCreateViewHolder(parent, viewType);
                // Every laid-out data row with a positive height updates itemHeight, so it holds
                // the height of the last one laid out.
                holder.itemView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        if (bottom - top > 0) {
                            itemHeight = bottom - top;
                        }
                    }
                });
                return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // FixedHolder marks a fixed row, whose view needs no binding; data rows get their position
        // less the rows above them.
        if (!(holder instanceof FixedHolder)) {
            mAdapter.onBindViewHolder((BaseRecyclerViewHolder) holder, position - getheaderViewCount());
        }
    }

    private static class FixedHolder extends RecyclerView.ViewHolder {
        FixedHolder(View itemView) {
            super(itemView);
        }
    }
}
