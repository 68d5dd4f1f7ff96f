/*
 * Base for paged list screens built on BRecyclerView. initView wires the layout manager, the
 * refresh and load-more switches, the adapter and the listeners. initData then attaches the
 * optional title, bottom, header and foot views and shows the loading state. Subclasses fetch data
 * in onRefreshDate or onLoadMoreDate and pass each page to setDataResult, which clears the list on
 * page 1, appends items and advances mCurrentPage. setCurrentPage keeps mCurrentPage and the
 * view's target page in step, and views set through setRecyclerTitle and the like must be set
 * before initData runs to be attached.
 */
package com.obtavio.basic.tools.recycleview.base;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.obtavio.basic.R;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.tools.recycleview.BRecyclerView;
import com.obtavio.basic.tools.recycleview.OnItemClickListener;
import com.obtavio.basic.tools.recycleview.adapter.BaryAdapter;

import java.util.List;

/**
 * recycleview列表
 */
public abstract class BaryListFragment<T> extends BaseFragment{
    protected BaryAdapter<T> mAdapter;
    private BRecyclerView mRecyclerView;
    /**
     * Pages count from 1, and page 1 means the next result replaces the list instead of extending
     * it.
     */
    private int mCurrentPage = 1;
    protected View mTitle,mBottom,mHeader,mFoot;
    private LinearLayout mRecyclerTitle,mRecyclerBottom;

    @Override
    public int getLayoutResId() {
        return R.layout.basic_fragment_recycle;
    }

    @Override
    public void initView(View view) {
        mRecyclerView = (BRecyclerView)view.findViewById(R.id.recycleview);
        mRecyclerTitle = (LinearLayout)view.findViewById(R.id.title_recyclerview);
        mRecyclerBottom = (LinearLayout)view.findViewById(R.id.bottom_recyclerview);

        // The default getLayoutManager returns null, so subclasses override it to supply a real
        // manager.
        mRecyclerView.setLayoutManager(getLayoutManager());

        mRecyclerView.setLoadMore(isLoadMore());        //是否加载更多
        mRecyclerView.setRefresh(isRefresh());           //是否下拉刷新
        mRecyclerView.setNoDateShow();
        mRecyclerView.setAutoLoadMore(true);            //加载更多其数据项不足一页时，是否需要自动调用加载更多接口

        //数据
        mAdapter = createAdapter();
        //点击监听
        mRecyclerView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, Object item) {
                onRecyclerItemClick(position,view,item);
            }
        });
        // The adapter is built by createAdapter just above, so it exists before it is handed to
        // the view.
        mRecyclerView.setAdapter(mAdapter);

        //刷新监听
        mRecyclerView.setBRecyclerViewListener(new BRecyclerView.BRecyclerViewListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 before the subclass fetches makes setDataResult clear the
                // old items when the result arrives.
                setCurrentPage(1);
                onRefreshDate();
                // The refresh and load-more indicators are stopped after 2000 ms even if no data
                // has arrived yet, and the null check covers the view being gone by then.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mRecyclerView == null){
                            return;
                        }
                        mRecyclerView.stopRefresh(true);
                        mRecyclerView.stopLoadMore();
                    }
                }, 2000);
            }

            @Override
            public void onLoadMore() {
                // The page is not reset here, so the subclass loads page mCurrentPage, which
                // setDataResult advanced after the last non-empty result.
                onLoadMoreDate();
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if(mRecyclerView == null){
                            return;
                        }
                        mRecyclerView.stopRefresh(true);
                        mRecyclerView.stopLoadMore();
                    }
                }, 2000);

            }
        });

        //滑动状态监听
        mRecyclerView.setScrollChangeListener(new BRecyclerView.BRecyclerViewScrollChange() {
            @Override
            public void onRecyclerViewScrollChange(View view, int x, int y) {

            }
        });
    }

    @Override
    public void initData() {
        // Each getter returns the view stored by its setter, and views stored after this point are
        // not attached by this method.
        if(getRecyclerTitle() != null){
            mRecyclerTitle.addView(getRecyclerTitle());
        }
        if(getRecyclerBottom() != null){
            mRecyclerBottom.addView(getRecyclerBottom());
        }
        if(getRecyclerHeader() != null){
            mRecyclerView.setHeaderView(getRecyclerHeader());
        }

        if(getRecyclerFoot() != null){
            mRecyclerView.setFootView(getRecyclerFoot());
        }

        // The loading state stays until setDataResult calls onShowContent.
        onShowLoading();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    /**
     * 数据处理
     * @param data
     */
    protected void setDataResult(List<T> data){
        if(mRecyclerView == null){
            return;
        }
        onShowContent();
        //--------刷新------------
        if(getCurrentPage() == 1){
            // On page 1 the old items are dropped first, so a refresh replaces the list instead of
            // duplicating it.
            mAdapter.removeAll();
            mAdapter.notifyDataSetChanged();

            if(isRefresh()){
                if(mRecyclerView == null){
                    return;
                }
                mRecyclerView.stopRefresh(true);
            }
        }

        //---------追加数据----------
        if(data != null && data.size() > 0){
            mAdapter.append(data);
            // For example, 20 items arriving for page 1 move mCurrentPage to 2 and the target page
            // to 1.
            setCurrentPage(mCurrentPage + 1);
            // A short page, such as 8 items when the page size is 20, marks the end of the data.
            if(data.size() < getPageSize()){
                //不足一页
                mRecyclerView.stopRefresh(true);
            }
        }else{
            //无数据
            setTargetPage(mCurrentPage);
            // An empty result leaves mCurrentPage unchanged and sets the target page to it, so the
            // same page number is requested on the next load.
            mRecyclerView.stopRefresh(true);
        }

        //加载更多要手动停
        if(isLoadMore()){
            // Load-more is only stopped when it is enabled for this list.
            mRecyclerView.stopLoadMore();
        }
    }

    //获取想要的下一页数据
    protected abstract void onRefreshDate();
    protected abstract void onLoadMoreDate();

    //点击
    protected abstract void onRecyclerItemClick(int position, View view, Object item);
    //适配器
    public abstract BaryAdapter<T> createAdapter();

    //布局管理器
    protected RecyclerView.LayoutManager getLayoutManager(){
        return null;
    }

    //是否需要刷新
    protected boolean isRefresh(){
        return false;
    }
    //是否需要加载
    protected boolean isLoadMore(){
        return false;
    }

    protected int getPageSize(){
        // The page size is kept by BRecyclerView, so this only works after initView has set
        // mRecyclerView.
        return mRecyclerView.getmPageSize();
    }

    public void setPageSize(int pageSize){
        mRecyclerView.setmPageSize(pageSize);
    }


    /**
     * 当前页
     * @param mCurrentPage
     */
    public void setCurrentPage(int mCurrentPage) {
        // The target page is the page just loaded: setCurrentPage(3) gives target 2, while
        // setCurrentPage(1) gives target 1.
        this.mCurrentPage = mCurrentPage;
        int targetPage = 1;
        if(mCurrentPage != targetPage){
            targetPage = mCurrentPage - 1;
        }
        //设置被刷新的page
        setTargetPage(targetPage);
    }

    public void setTargetPage(int targetPage){
        mRecyclerView.setTargetPage(targetPage);
    }

    public int getCurrentPage(){
        return mCurrentPage;
    }

//------------------------------------------------------------

    public BRecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    public View getRecyclerTitle() {
        return mTitle;
    }

    public void setRecyclerTitle(View recyclerViewTitle) {
        mTitle = recyclerViewTitle;
    }

    public View getRecyclerBottom() {
        return mBottom;
    }

    public void setRecyclerBottom(View recyclerViewBottom) {
        mBottom = recyclerViewBottom;
    }

    public View getRecyclerHeader() {
        return mHeader;
    }

    public void setRecyclerHeader(View recyclerViewHeader) {
        mHeader = recyclerViewHeader;
    }

    public View getRecyclerFoot() {
        return mFoot;
    }

    public void setRecyclerFoot(View recyclerViewFoot) {
        mFoot = recyclerViewFoot;
    }

    @Override
    protected void onForceRefresh() {
        super.onForceRefresh();
        // The loading state is shown first; as on a pull, the list starts again from page 1.
        onShowLoading();
        setCurrentPage(1);
        onRefreshDate();
    }
}
