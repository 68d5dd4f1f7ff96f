/*
 * A list fragment whose rows, optional header and optional footer are built from layout paths
 * passed in its arguments, with list events forwarded to script functions through RunScript.
 * getInstance sets both the RunScript and the arguments. Data arrives as JSON through loadData; if
 * it comes before initView has created the Gson instance, it is held in initdata and replayed from
 * initData.
 */
package com.obtavio.configure.custom.listview;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.tools.recycleview.adapter.BaryAdapter;
import com.obtavio.basic.tools.recycleview.base.BaryListFragment;
import com.obtavio.configure.ParseTool;
import com.obtavio.configure.R;
import com.obtavio.configure.RunScript;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

// 列表的事件绑定放在adapter中
public class ListViewFragment extends BaryListFragment{
    /**
     * Keys read from the arguments bundle; the value under ITEMPATH may list several
     * comma-separated paths.
     */
    public static String ITEMPATH = "itemPath";
    public static String HEADERPATH = "headerPath";
    public static String FOOTERPATH = "footerPath";
    public static String ISLOADMORE = "isLoadMore";
    public static String ISREFRESH = "isRefresh";
    public static String TAGID = "tagid";
    private String initdata;
    public RunScript mRunScript;

    private Gson mGson;

    public static ListViewFragment getInstance(Bundle bundle, RunScript run) {
        ListViewFragment fragment = new ListViewFragment();
        // Set directly on the instance rather than stored in the arguments bundle.
        fragment.mRunScript = run;
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaryAdapter createAdapter() {
        // Every row is built from the layouts named under ITEMPATH.
        return new ConfigListAdapter(this,getArguments().getString(ITEMPATH), mRunScript);
    }
    @Override
    public void initView(View view) {
        super.initView(view);
        mGson = new Gson();
        String headerPath = getArguments().getString(HEADERPATH);
        String footerPath = getArguments().getString(FOOTERPATH);
        // Header and footer are optional; each is inflated and parsed only when its path is
        // non-empty.
        if (!TextUtils.isEmpty(headerPath)){
            ViewGroup headView = (ViewGroup) getLayoutInflater().inflate(R.layout.configure_view_recycle_header, null,false);
            ParseTool.getViewFromJson(this, ParseTool.getJsonFromPath(getActivity(), headerPath), headView, mRunScript);
            setRecyclerHeader(headView);
        }

        if (!TextUtils.isEmpty(footerPath)){
            ViewGroup footerView = (ViewGroup) getLayoutInflater().inflate(R.layout.configure_view_recycle_footer, null,false);
            ParseTool.getViewFromJson(this, ParseTool.getJsonFromPath(getActivity(), footerPath), footerView, mRunScript);
            setRecyclerFoot(footerView);
        }
    }

    @Override
    public void initData() {
        super.initData();
        if (!TextUtils.isEmpty(initdata)) {
            loadData(initdata);
        }
    }
    // 列表未就绪时只缓存数据，就绪后每次调用都解析并填充列表
    public void loadData(String json) {
        // Data that comes before the view and mGson are set up is stored for initData to replay.
        if (mGson == null) {
            // Only the most recent early call is kept; a later early call overwrites it.
            initdata = json;
            return;
        }
        ListDataBean listDataBean = mGson.fromJson(json, ListDataBean.class);

        // A refresh returns to page 1 and clears the existing rows before adding the new data;
        // other types leave the current rows in place.
        if ("refresh".equals(listDataBean.getType())) {
            setCurrentPage(1);
            mAdapter.mItemDataList.clear();
        }
        // Missing data adds nothing, so a refresh with no data leaves the list empty.
        if (listDataBean.getData() != null) {
            setDataResult(listDataBean.getData());
        }
    }

    @Override
    protected void onRecyclerItemClick(int position, View view, Object o) {
        JsonObject jsonObject = (JsonObject) o;
        // Sends the tagid argument and the clicked row's JSON to the OnItemClickListener script
        // function.
        mRunScript.loadFun("OnItemClickListener", getArguments().get(TAGID), jsonObject.toString());
    }

    @Override
    protected void onLoadMoreDate() {
        // Fetching the next page is left to the script function; this fragment only forwards the
        // request.
        mRunScript.loadFun("OnLoadMoreDate");
    }

    @Override
    protected void onRefreshDate() {
        mRunScript.loadFun("OnRefreshDate");

    }

    @Override
    protected boolean isLoadMore() {
        // A missing key reads as false, which turns the feature off; the same holds for the
        // refresh flag.
        return getArguments().getBoolean(ISLOADMORE);
    }

    @Override
    protected boolean isRefresh() {
        return getArguments().getBoolean(ISREFRESH);
    }

    @Override
    public void dataRefresh(DataRefreshEvent event) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
