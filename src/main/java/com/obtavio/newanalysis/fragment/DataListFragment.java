/*
 * Paged, refreshable list of data records from MineApiClient.getDataList, shown through
 * DynamicListAdapter under a title bar with its back control hidden. Loading more requests the
 * page the base list reports, while pull-to-refresh and a "Refresh" DataRefreshEvent reset to page
 * 1 first; each page reaches the base class through setDataResult. Tapping a valid record opens
 * the "detail" page with the record as JSON, and a record marked invalid shows its reason instead.
 */
package com.obtavio.newanalysis.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.api.CallBack;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.tools.recycleview.adapter.BaryAdapter;
import com.obtavio.basic.tools.recycleview.base.BaryListFragment;
import com.obtavio.basic.utils.GsonUtils;
import com.obtavio.basic.utils.ToastUtils;
import com.obtavio.configure.PageManager;
import com.obtavio.newanalysis.R;
import com.obtavio.newanalysis.adapter.DynamicListAdapter;
import com.obtavio.newanalysis.api.MineApiClient;
import com.obtavio.newanalysis.dto.DynamicListDto;
import com.obtavio.newanalysis.entity.DataItemBean;
import com.obtavio.newanalysis.entity.DynamicListResult;

public class DataListFragment extends BaryListFragment {

    public static DataListFragment getInstance(String param) {
        DataListFragment fragment = new DataListFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected boolean isLoadMore() {
        return true;
    }

    @Override
    protected boolean isRefresh() {
        return true;
    }

    @Override
    public BaryAdapter createAdapter() {
        return new DynamicListAdapter(this);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // The title is built as its own view and handed to the base class to place with the list.
        View title = View.inflate(getActivity(), R.layout.composite_view_title_layout, null);
        LinearLayout baseTitleBackLayout = title.findViewById(R.id.base_titlebar_back);
        baseTitleBackLayout.setVisibility(View.GONE);
        TextView baseTitleText = title.findViewById(R.id.base_titlebar_text);
        baseTitleText.setText("数据");
        setRecyclerTitle(title);
    }

    @Override
    public void initData() {
        super.initData();
        // The first request runs after the base setup, for the page the base class holds.
        getDataList();
    }

    private void getDataList() {
        DynamicListDto dto = new DynamicListDto();
        // The page index comes from getCurrentPage() and the page size is BaseConfig.PAGESIZE. Both
        // are sent as strings.
        dto.setIndex("" + getCurrentPage());
        dto.setSize(String.valueOf(BaseConfig.PAGESIZE));
        MineApiClient.getDataList(this, dto, new CallBack<DynamicListResult>() {
            @Override
            public void onSuccess(DynamicListResult result) {
                // Passes this page's items to the base class.
                setDataResult(result.getData().getList());
            }

            @Override
            public void onError(String code, String msg) {
                // Shows the failed state before the base callback handles the error.
                onShowFailed();
                super.onError(code, msg);
            }
        });
    }

    @Override
    protected void onRecyclerItemClick(int position, View view, Object item) {
        // Any value other than 1 marks the record invalid; 0 or 2 show the reason and open
        // nothing.
        if (((DataItemBean)item).getRecordIsvalid()!=1){
            ToastUtils.showWarning(getActivity(), ((DataItemBean)item).getInvalidReason());
            return;
        }
        // The item is serialized with Gson, the form DetailFragment parses from its "param"
        // argument.
        PageManager.goToPage(getActivity()).setTag("detail")
                .setParam(GsonUtils.toJson(item)).go();
    }

    @Override
    protected void onLoadMoreDate() {
        // Requests whatever page getCurrentPage reports; this method does not change it.
        getDataList();
    }

    @Override
    protected void onRefreshDate() {
        // Reset before the request so it reads the first page.
        setCurrentPage(1);
        getDataList();
    }

    @Override
    protected void onForceRefresh() {
        super.onForceRefresh();
    }

    @Override
    public void dataRefresh(DataRefreshEvent event) {
        // Other statuses are ignored.
        if ("Refresh".equals(event.getStatus())) {
            setCurrentPage(1);
            getDataList();
        }
    }
}
