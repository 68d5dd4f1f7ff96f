/*
 * Adds pull-down refresh and pull-up load-more to a RecyclerView by wrapping the caller's
 * BaryAdapter in a BRecyclerViewAdapter that carries a header and a footer, then in a
 * ScaleInAnimatorAdapter. onTouchEvent turns drags into header height or footer bottom-margin
 * changes, and on release it may start a refresh or a load through BRecyclerViewListener. After
 * release, a Scroller driven by computeScroll springs the header and footer back. The flags
 * mPullRefreshing, mPullLoad and mPullLoading carry state between touch events and the caller's
 * stopRefresh and stopLoadMore calls. requestLayout decides from item counts whether loading more
 * is allowed.
 */
package com.obtavio.basic.tools.recycleview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.obtavio.basic.R;
import com.obtavio.basic.tools.recycleview.adapter.BaryAdapter;
import com.obtavio.basic.tools.recycleview.anim.ScaleInAnimatorAdapter;

public class BRecyclerView extends RecyclerView {

    /**
     * Footer bottom margin, in pixels, that must be exceeded to arm load-more; with the 1.8 drag
     * divisor a finger pulling up about 100 px gives a margin of about 55 and arms it.
     */
    private static final int PULL_LOAD_MORE_DELTA = 50;

    // 回滚速度
    private static final int SCROLL_DURATION = 400;

    // 上拉加载回弹
    private static final int SCROLLBACK_FOOTER = 3;
    // 下拉刷新回弹
    private static final int SCROLLBACK_HEADER = 4;

    // 视差滑动系数
    private static final float OFFSET_RADIO = 1.8f;

    // 头部视图
    private BRecyclerViewHeader mBrecyclerViewHeader;

    // 上一次y坐标
    private float mLastY;

    /**
     * Shared by header and footer spring-back; mScrollBack tells computeScroll which of the two
     * the current animation drives.
     */
    private Scroller mScroller;

    private int mScrollBack;

    // 上拉的视图
    private BRecyclerViewFooter mBrecyclerViewFooter;

    private RelativeLayout mHeaderViewContent;

    private TextView mHeaderTimeView;

    /**
     * Measured once on the first global layout of the header; it is both the drag height that
     * makes the header ready and the height it settles at while refreshing.
     */
    private int mHeaderViewHeight; // header view content, exclude padding

    /**
     * Number of items filling the view height, set once on the first scroll after the wrapper
     * reports an item height; while it is 0, auto load cannot fire.
     */
    private int mPageNum;

    /**
     * Last visible position at which auto load last fired, so reaching the same bottom position
     * again does not fire it twice.
     */
    private int mCurrentLastNum;

    /**
     * True from a release past the header threshold until 1000 ms after stopRefresh.
     */
    private boolean mPullRefreshing; // is refreashing.

    /**
     * Only requestLayout sets this, and only after setNoDateShow, so until then pull-up load-more
     * stays off.
     */
    private boolean canLoadMore;

    private boolean isRefresh = true;

    private boolean isLoadMore;

    // 是否显示 没有数据
    private boolean isNoDateShow = false;

    //目标总页数
    private int mTargetPage = 1;

    //预定每页数量
    private int mPageSize = 10;

    private BRecyclerViewListener mRecyclerViewListener;

    private BAdapterDataObserver mBadapterObserver;

    private BaryAdapter mAdapter;
    private OnItemClickListener mItemClickListener;

    private View headerView;
    private View footView;

    /**
     * Kept so the first and last visible position queries can check its concrete type.
     */
    private LayoutManager layoutManager;
    private BRecyclerViewAdapter mBrecyclerAdapter;

    private BRecyclerViewScrollChange scrollerListener;

    /**
     * Set when a release starts a load; while true, dragging neither grows the header nor the
     * footer.
     */
    private boolean mPullLoad;
    /**
     * Armed when the footer is dragged past the threshold, and also set by auto load; stopLoadMore
     * does nothing unless it is true.
     */
    private boolean mPullLoading;

    private boolean isAutoLoadMore;

    public BRecyclerView(Context context) {
        super(context);
        initWithContext(context);
    }

    public BRecyclerView(Context context, AttributeSet attrSet) {
        super(context, attrSet);
        initWithContext(context);
    }

    public BRecyclerView(Context context, AttributeSet attrSet, int defStyle) {
        super(context, attrSet, defStyle);
        initWithContext(context);
    }

    /**
     * Stored as well as forwarded, so a view set before setAdapter is still applied when the
     * wrapper is created.
     */
    public void setHeaderView(View headerview){
        this.headerView = headerview;
        if(mBrecyclerAdapter != null)
            mBrecyclerAdapter.setHeaderView(headerview);
    }

    public void setFootView(View footview){
        this.footView = footview;
        if(mBrecyclerAdapter != null)
            mBrecyclerAdapter.setFootView(footview);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * The adapter must be a BaryAdapter, because it is cast without a check; the observer is moved
     * from any previous adapter to the new one.
     */
    @Override
    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterAdapterDataObserver(mBadapterObserver);
        }
        mAdapter = (BaryAdapter) adapter;
        // Only a listener set before this call reaches the adapter; setOnItemClickListener alone
        // does not update an adapter that is already set.
        mAdapter.setOnItemClickListener(mItemClickListener);
        if(mBadapterObserver==null) {
            mBadapterObserver=new BAdapterDataObserver();
        }
        mAdapter.registerAdapterDataObserver(mBadapterObserver);
        mBrecyclerAdapter = new BRecyclerViewAdapter(getContext(),mAdapter);
        mBrecyclerAdapter.setRecyclerViewHeader(mBrecyclerViewHeader);
        mBrecyclerAdapter.setRecyclerViewFooter(mBrecyclerViewFooter);
        if(headerView!=null)
            mBrecyclerAdapter.setHeaderView(headerView);
        if(footView!=null)
            mBrecyclerAdapter.setFootView(footView);
        // Load-more and refresh switches are copied into the wrapper only here, so setLoadMore and
        // setRefresh should come before setAdapter for the wrapper to see them.
        mBrecyclerAdapter.setLoadMore(isLoadMore);
        mBrecyclerAdapter.setRefresh(isRefresh);
        // The list displays the animator wrapper, so positions seen by the layout manager include
        // the header and footer rows.
        super.setAdapter(new ScaleInAnimatorAdapter(mBrecyclerAdapter, this));
    }
    /**
     * Adds the already scaled drag to the current visible height; a negative delta from an upward
     * drag shrinks it.
     */
    private void updateHeaderHeight(float delta) {
        mBrecyclerViewHeader.setVisiableHeight((int) delta
                + mBrecyclerViewHeader.getVisiableHeight());
        if(isRefresh) {
            // While a refresh runs, the header state is not changed by dragging. Otherwise it is
            // ready past the full content height and normal below it.
            if (!mPullRefreshing) {
                if (mBrecyclerViewHeader.getVisiableHeight() > mHeaderViewHeight) {
                    mBrecyclerViewHeader
                            .setState(BRecyclerViewHeader.STATE_READY);
                } else {
                    mBrecyclerViewHeader
                            .setState(BRecyclerViewHeader.STATE_NORMAL);
                }
            }
        }
    }

    /**
     * Animates the header to 0 when idle, or down to the content height when refreshing and
     * taller; e.g. refreshing at 180 with content 120 scrolls by -60, while refreshing at 100
     * stays put.
     */
    private void resetHeaderHeight() {
        int height = mBrecyclerViewHeader.getVisiableHeight();
        if (height == 0)
            return;
        if (mPullRefreshing && height <= mHeaderViewHeight) {
            return;
        }
        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderViewHeight) {
            finalHeight = mHeaderViewHeight;
        }
        mScrollBack = SCROLLBACK_HEADER;
        mScroller.startScroll(0, height, 0, finalHeight - height,SCROLL_DURATION);
        invalidate();
    }

    /**
     * Called while drawing; each step copies the scroller's current Y into the header height or
     * the footer margin, and postInvalidate keeps frames coming until the scroll ends.
     */
    @Override
    public void computeScroll() {
        if (mScroller != null) {
            if (mScroller.computeScrollOffset()) {
                if (mScrollBack == SCROLLBACK_HEADER) {
                    mBrecyclerViewHeader.setVisiableHeight(mScroller.getCurrY());
                } else {
                    mBrecyclerViewFooter.setBottomMargin(mScroller.getCurrY());
                }
                postInvalidate();
            }
        }
        super.computeScroll();
    }

    /**
     * Shows the success or failure state for 1000 ms before collapsing; mPullRefreshing stays true
     * meanwhile, so drags cannot reset that state.
     */
    public void stopRefresh(final boolean isSuccess) {
        // Does nothing unless a refresh is running.
        if (mPullRefreshing == true) {
            if (isSuccess) {
                mBrecyclerViewHeader.setState(BRecyclerViewHeader.STATE_SUCCESS);
            } else {
                mBrecyclerViewHeader.setState(BRecyclerViewHeader.STATE_FAILED);
            }
            mBrecyclerViewHeader.postDelayed(new Runnable() {

                @Override
                public void run() {
                    mPullRefreshing = false;
                    resetHeaderHeight();
                }
            }, 1000);
        }
    }

    /**
     * Grows the footer margin by the scaled drag; states and flags change only when both
     * canLoadMore and isLoadMore hold, and dropping back to 50 or less disarms and clears
     * mPullLoad.
     */
    private void updateFooterHeight(float delta) {
        int height = mBrecyclerViewFooter.getBottomMargin() + (int) delta;
        if(canLoadMore) {
            if (isLoadMore) {
                if (height > PULL_LOAD_MORE_DELTA) {
                    mBrecyclerViewFooter.setState(BRecyclerViewFooter.STATE_READY);
                    mPullLoading = true;
                } else {
                    mBrecyclerViewFooter.setState(BRecyclerViewFooter.STATE_NORMAL);
                    mPullLoading = false;
                    mPullLoad = false;
                }
            }
        }
        mBrecyclerViewFooter.setBottomMargin(height);
    }

    /**
     * Springs the footer margin back to 0; a margin of 0 or less starts no animation.
     */
    private void resetFooterHeight() {
        int bottomMargin = mBrecyclerViewFooter.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollBack = SCROLLBACK_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
                    SCROLL_DURATION);
            invalidate();
        }
    }

    /**
     * For staggered grids the largest position over all spans is taken; GridLayoutManager is a
     * LinearLayoutManager, so the default grid from initWithContext uses the first branch.
     */
    public int getLastVisibleItemPosition() {
        if (layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager)layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            lastPositions = staggeredGridLayoutManager.findLastVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            return findMax(lastPositions);
        } else {
            return ((GridLayoutManager)layoutManager).findLastVisibleItemPosition();
        }
    }

    public int getFirstVisibleItemPosition() {
        if(layoutManager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager)layoutManager).findFirstVisibleItemPosition();
        }else if(layoutManager instanceof StaggeredGridLayoutManager){
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            int[] firstPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            firstPositions = staggeredGridLayoutManager.findFirstVisibleItemPositions(new int[staggeredGridLayoutManager.getSpanCount()]);
            return findMin(firstPositions);
        }else{
            return ((GridLayoutManager)layoutManager).findFirstVisibleItemPosition();
        }
    }

    /**
     * Expects at least one element, which holds because a staggered grid has at least one span;
     * e.g. {7, 9, 8} gives 9.
     */
    private int findMax(int[] lastPosition) {
        int max = lastPosition[0];
        for (int value : lastPosition) {
            if(value > max) {
                max = value;
            }
        }
        return max;
    }

    private int findMin(int[] firstPosition) {
        int min = firstPosition[0];
        for (int value : firstPosition) {
            if(value < min) {
                min = value;
            }
        }

        return min;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        // mLastY is -1 after a release and 0 before the first touch; the first event seen then
        // seeds it and, near the top, refreshes the header's updated-at text.
        if (mLastY == -1 || mLastY == 0) {
            mLastY = ev.getRawY();
            if(!mPullRefreshing){
                if(getFirstVisibleItemPosition() <= 1){
                    mBrecyclerViewHeader.refreshUpdatedAtValue();
                }
            }
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves down, in raw screen pixels since the last event.
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if(isRefresh) {
                    // Header dragging needs the top of the list in view and no load in progress;
                    // the break skips the footer checks for this move.
                    if (!mPullLoad && getFirstVisibleItemPosition() <= 1) {
                        if (mBrecyclerViewHeader.getVisiableHeight() > 0 || deltaY > 0) {
                            // Dividing by 1.8 gives the drag resistance: a 90 px finger move grows
                            // the header by 50.
                            updateHeaderHeight(deltaY / OFFSET_RADIO);
                            break;
                        }
                    }
                }
                if (!mPullRefreshing) {
                    if(canLoadMore) {
                        if(isLoadMore) {
                            // Compared with the wrapper's count, because the layout positions
                            // include the header and footer rows.
                            if (!mPullLoad && getLastVisibleItemPosition() == mBrecyclerAdapter.getItemCount() - 1) {
                                if (mBrecyclerViewFooter.getBottomMargin() > 0 || deltaY < 0) {
                                    // last item, already pulled up or want to pull up.
                                    if(mAdapter.getItemCount() > 0) {
                                        updateFooterHeight(-deltaY / OFFSET_RADIO);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                mLastY = -1;
                // A refresh starts only when the header row itself is first visible and was
                // dragged beyond its content height.
                if (!mPullRefreshing && getFirstVisibleItemPosition() == 0) {
                    // invoke refresh
                    if(isRefresh) {
                        if (mBrecyclerViewHeader.getVisiableHeight() > mHeaderViewHeight) {
                            mPullRefreshing = true;
                            mBrecyclerViewHeader.setState(BRecyclerViewHeader.STATE_REFRESHING);
                            if (mRecyclerViewListener != null) {
                                mRecyclerViewListener.onRefresh();
                            }
                        }
                    }
                }
                if(canLoadMore) {
                    if (isLoadMore) {
                        // Load needs the footer armed during the drag and still above the
                        // threshold at release.
                        if (mPullLoading) {
                            if (getLastVisibleItemPosition() == mBrecyclerAdapter.getItemCount() - 1) {
                                if (mBrecyclerViewFooter.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
                                    mBrecyclerViewFooter.setState(BRecyclerViewFooter.STATE_LOADING);
                                    mPullLoad = true;
                                    startLoadMore();
                                }
                            }
                        }
                    }
                }
                // Both spring back on every release; the header stops at its content height if a
                // refresh has just started.
                resetHeaderHeight();
                resetFooterHeight();
                break;
            default:
                break;
        }
        // The event is always passed on, so normal scrolling runs alongside the pull handling.
        return super.onTouchEvent(ev);
    }

    /**
     * Without a listener nothing is called, yet the flags set by the caller stay set until
     * stopLoadMore.
     */
    private void startLoadMore() {
        if (mRecyclerViewListener != null) {
            mBrecyclerViewFooter.setState(BRecyclerViewFooter.STATE_LOADING);
            mRecyclerViewListener.onLoadMore();
        }
    }

    /**
     * Clears both load flags and collapses the footer; calls while nothing is loading are ignored.
     */
    public void stopLoadMore() {
        if (mPullLoading == true) {
            mPullLoad = false;
            mPullLoading = false;
            mBrecyclerViewFooter.setState(BRecyclerViewFooter.STATE_NORMAL);
            resetFooterHeight();
        }
    }

    private void initWithContext(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());

        mBrecyclerViewHeader = new BRecyclerViewHeader(context);
        mBrecyclerViewFooter = new BRecyclerViewFooter(context);
        mHeaderTimeView = (TextView) mBrecyclerViewHeader
                .findViewById(R.id.brecycler_header_time);
        mHeaderViewContent = (RelativeLayout) mBrecyclerViewHeader
                .findViewById(R.id.brecycler_header_content);

        // The listener removes itself after the first measurement, so later header size changes do
        // not update mHeaderViewHeight.
        mBrecyclerViewHeader.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        mHeaderViewHeight = mHeaderViewContent.getHeight();
                        getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });
        // Default is a one-column grid; setColumnNum or setLayoutManager replaces it.
        setLayoutManager(new GridLayoutManager(context,1));
        setOnScrollListener(new OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                onScrollChange(recyclerView, dx, dy);
            }

        });
        mBadapterObserver=new BAdapterDataObserver();
    }

    /**
     * Turning load-more off hides the footer's load state right away; turning it on waits for
     * requestLayout to decide.
     */
    public void setLoadMore(boolean isLoadMore) {
        this.isLoadMore = isLoadMore;
        if(!this.isLoadMore) {
            mBrecyclerViewFooter.setLoadDataState(false);
        }
    }

    public void setRefresh(final boolean isRefresh) {
        this.isRefresh = isRefresh;
    }

    /**
     * A null manager is ignored, so the stored reference and the actual manager stay the same.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        if(layout==null){
            return;
        }
        super.setLayoutManager(layout);
        this.layoutManager = layout;
    }

    public void setBRecyclerViewListener(BRecyclerViewListener bRecyclerViewListener) {
        this.mRecyclerViewListener = bRecyclerViewListener;

    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setAutoLoadMore(boolean isAutoLoadMore){
        this.isAutoLoadMore = isAutoLoadMore;
    }

    public int getmPageSize() {
        return mPageSize;
    }

    public void setmPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    public void setTargetPage(int targetPage){
        this.mTargetPage = targetPage;
    }

    public int getTargetPage(){
        return mTargetPage;
    }

    /**
     * With a view 1000 px high and items 200 px high, mPageNum becomes 5; auto load then fires
     * when the wrapper's last row is visible, differs from mCurrentLastNum, the inner list has
     * more than 5 items, and no load is running.
     */
    public void onScrollChange(View view, int dx, int dy) {
        if (mBrecyclerAdapter.itemHeight > 0 && mPageNum == 0) {
            mPageNum = (int) Math.ceil(getHeight() / mBrecyclerAdapter.itemHeight);
        }
        if(isAutoLoadMore){
            //当到底部的时候
            if(getLastVisibleItemPosition() == mBrecyclerAdapter.getItemCount() - 1){
                if (mCurrentLastNum != getLastVisibleItemPosition() && mPageNum > 0 && mAdapter.getItemCount() > mPageNum) {
                    if (!mPullLoading) {
                        mCurrentLastNum = getLastVisibleItemPosition();
                        mPullLoading = true;
                        startLoadMore();
                    }
                }
            }
        }
        if(scrollerListener != null)
        {
            scrollerListener.onRecyclerViewScrollChange(view, dx, dy);
        }
    }
    public void setScrollChangeListener(BRecyclerViewScrollChange listener) {
        this.scrollerListener = listener;
    }

    public interface BRecyclerViewListener {
        void onRefresh();

        void onLoadMore();
    }

    public interface BRecyclerViewScrollChange {
        void onRecyclerViewScrollChange(View view, int dx, int dy);
    }

    public void hideTimeView() {
        this.mHeaderTimeView.setVisibility(View.GONE);
    }

    public void setFootText(String text) {
        mBrecyclerViewFooter.getmBrecyclerHintView().setText(text);
    }

    public void setHeaderText(String text) {
        mBrecyclerViewHeader.getmBrecyclerHintTextView().setText(text);
    }

    public void setNoDateShow() {
        this.isNoDateShow=true;
    }

    /**
     * Replaces the layout manager with a grid of the given column count.
     */
    public void setColumnNum(int columnNum){
        setLayoutManager(new GridLayoutManager(getContext(), columnNum));
    }

    /**
     * Runs after every layout request, but only once setNoDateShow was called and an adapter is
     * set; it decides the footer states and canLoadMore from item counts.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        if(mBrecyclerViewFooter == null||mBrecyclerAdapter==null||(!isNoDateShow)){
            return;
        }
        boolean isDataNone=mBrecyclerAdapter.getItemCount()<=mBrecyclerAdapter.getBCount();
        // With target page 2, page size 10 and a getBCount of 2, a wrapper count below 22 makes
        // this true whenever load-more is on.
        boolean isDataFull=isLoadMore&&(mBrecyclerAdapter.getItemCount() < getTargetPage()*mPageSize+mBrecyclerAdapter.getBCount());
        mBrecyclerViewFooter.setNoneDataState(isDataNone);
        // When there is no data the no-more state is cleared; otherwise it follows isDataFull.
        mBrecyclerViewFooter.setNoMoreDataState(isDataNone ? !isDataNone: isDataFull);
        if(isDataNone||isDataFull){
            canLoadMore = false;
            mBrecyclerViewFooter.setLoadDataState(false);
        }else{
            canLoadMore = true;
            mBrecyclerViewFooter.setLoadDataState(true);
        }
        // With load-more off, the load state stays hidden even when canLoadMore was just set true.
        if(!isLoadMore) {
            mBrecyclerViewFooter.setLoadDataState(false);
        }
    }

    /**
     * Forwards the inner adapter's change notifications to the wrapper, shifting each position by
     * the wrapper's header count; e.g. an insert at 0 with one header becomes an insert at 1.
     */
    class BAdapterDataObserver extends AdapterDataObserver {

        @Override
        public void onChanged() {
            // A full change needs no shift and refreshes every wrapper row.
            mBrecyclerAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            mBrecyclerAdapter.notifyItemRangeChanged(positionStart + mBrecyclerAdapter.getheaderViewCount(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount,
                                       Object payload) {
           mBrecyclerAdapter.notifyItemRangeChanged(positionStart + mBrecyclerAdapter.getheaderViewCount(), itemCount,
                   payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mBrecyclerAdapter.notifyItemRangeInserted(positionStart + mBrecyclerAdapter.getheaderViewCount(), itemCount);

        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mBrecyclerAdapter.notifyItemRangeRemoved(positionStart + mBrecyclerAdapter.getheaderViewCount(), itemCount);

        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition,
                                     int itemCount) {
            // Both the source and the target position are shifted by the same header count.
            mBrecyclerAdapter.notifyItemMoved(fromPosition + mBrecyclerAdapter.getheaderViewCount(), toPosition + mBrecyclerAdapter.getheaderViewCount());
        }

    }

}
