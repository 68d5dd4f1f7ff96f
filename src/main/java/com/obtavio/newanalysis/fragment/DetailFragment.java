/*
 * Shows one record's computed water results and lets the user rate them. The record arrives as
 * JSON in the "param" argument and is parsed in initView; initData then requests its detail by
 * record id and fills fixed labels and values from the first entry, or shows an empty view. The
 * satisfied and dissatisfied buttons send a rating for the loaded entry's id and then reload, and
 * the rating row shows only while no rating is stored. Each request shows a loading dialog that
 * its callbacks hide.
 */
package com.obtavio.newanalysis.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.obtavio.basic.api.CallBack;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.entity.Result;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.utils.GsonUtils;
import com.obtavio.newanalysis.R;
import com.obtavio.newanalysis.api.MineApiClient;
import com.obtavio.newanalysis.dto.DataDetailDto;
import com.obtavio.newanalysis.dto.UpdateResultDto;
import com.obtavio.newanalysis.entity.DataDetailResult;
import com.obtavio.newanalysis.entity.DataItemBean;

public class DetailFragment extends BaseFragment {
    @BindView(R.id.base_titlebar_back)
    LinearLayout mBaseTitlebarBack;
    @BindView(R.id.base_titlebar_text)
    TextView mBaseTitlebarText;
    @BindView(R.id.detail_title1)
    TextView mDetailTitle1;
    @BindView(R.id.detail_value1)
    TextView mDetailValue1;
    @BindView(R.id.detail_color1)
    View mDetailColor1;
    @BindView(R.id.detail_title2)
    TextView mDetailTitle2;
    @BindView(R.id.detail_value2)
    TextView mDetailValue2;
    @BindView(R.id.detail_title3)
    TextView mDetailTitle3;
    @BindView(R.id.detail_value3)
    TextView mDetailValue3;
    @BindView(R.id.detail_title4)
    TextView mDetailTitle4;
    @BindView(R.id.detail_value4)
    TextView mDetailValue4;
    @BindView(R.id.detail_value5)
    TextView mDetailValue5;
    @BindView(R.id.detail_value6)
    TextView mDetailValue6;
    @BindView(R.id.btn_bumanyi)
    TextView mBtnBumanyi;
    @BindView(R.id.btn_manyi)
    TextView mBtnManyi;
    @BindView(R.id.result_empty)
    TextView mResultEmpty;
    @BindView(R.id.result_layout)
    LinearLayout mResultLayout;
    @BindView(R.id.detail_manyi_tv)
    TextView mDetailManyiTv;
    @BindView(R.id.manyi_layout)
    LinearLayout mManyiLayout;
    /**
     * Record passed in by the caller; initData makes no request when it is null.
     */
    private DataItemBean mDataItemBean;
    /**
     * First entry of the last detail response; updateResult reads its id, so a rating needs a
     * finished load.
     */
    private DataDetailResult.DataBean mDetailBean;

    public static DetailFragment getInstance(String param) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        args.putString("param", param);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void initView(View view) {
        // The argument is read here, before initData needs it.
        mDataItemBean = GsonUtils.fromJson(getArguments().getString("param"), DataItemBean.class);
        mBaseTitlebarBack.setOnClickListener(this);
        mBtnManyi.setOnClickListener(this);
        mBtnBumanyi.setOnClickListener(this);
        mBaseTitlebarText.setText("计算结果");
    }

    @Override
    public void initData() {
        if (null != mDataItemBean) {
            getDataDetail();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.base_titlebar_back:
                getActivity().finish();
                break;
            case R.id.btn_manyi:
                updateResult(true);
                break;
            case R.id.btn_bumanyi:
                updateResult(false);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_data_detail;
    }

    private void getDataDetail() {
        DataDetailDto dto = new DataDetailDto();
        dto.setRecordId(mDataItemBean.getRecordId());
        showLoadingDialog();
        MineApiClient.getDataDetail(this, dto, new CallBack<DataDetailResult>() {
            @Override
            public void onSuccess(DataDetailResult result) {
                hideLoadingDialog();
                // Only the first entry is shown; a null or empty list switches to the empty view.
                if ((null != result.getData()) && (result.getData().size() > 0)) {
                    mResultLayout.setVisibility(View.VISIBLE);
                    mResultEmpty.setVisibility(View.GONE);
                    mDetailBean = result.getData().get(0);
                    mDetailTitle1.setText("水体颜色");
                    mDetailValue1.setText(mDetailBean.getFui());
                    // parseColor accepts forms such as "#RRGGBB" and throws
                    // IllegalArgumentException for a value it cannot read.
                    mDetailColor1.setBackgroundColor(Color.parseColor(mDetailBean.getFuiColor()));
                    mDetailTitle2.setText("水体叶绿素a");
                    mDetailValue2.setText(mDetailBean.getChla());
                    mDetailTitle3.setText("透明度");
                    // Units are appended as text: a depth of 35 reads "35cm", a turbidity of 12
                    // reads "12NTU".
                    mDetailValue3.setText(mDetailBean.getSd() + "cm");
                    mDetailTitle4.setText("浊度");
                    mDetailValue4.setText(mDetailBean.getTu() + "NTU");
                    //0 -- 不是黑臭 1--是黑臭
                    if ("1".equals(mDetailBean.getIspollute())) {
                        mDetailValue5.setText("该水体可能是【黑臭水体】");
                    } else {
                        mDetailValue5.setText("该水体可能是【非黑臭水体】");
                    }
                    // A proportion of 80 reads as ahead of 80% of users nationwide.
                    mDetailValue6.setText("此次水质结果领先全国" + mDetailBean.getProportion() + "%的用户");
                    //是否满意,0 不满意,1 满意
                    if (TextUtils.isEmpty(mDetailBean.getIsSatisfied())) {
                        mManyiLayout.setVisibility(View.VISIBLE);
                        mDetailManyiTv.setText("结果满意度调查：");
                    } else {
                        mManyiLayout.setVisibility(View.GONE);
                        mDetailManyiTv.setText(String.format("结果满意度调查：%s", ("1".equals(mDetailBean.getIsSatisfied()) ? "满意" : "不满意")));
                    }
                } else {
                    mResultLayout.setVisibility(View.GONE);
                    mResultEmpty.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String code, String msg) {
                hideLoadingDialog();
                super.onError(code, msg);
            }
        });
    }

    private void updateResult(boolean satisfied) {
        UpdateResultDto dto = new UpdateResultDto();
        // Uses the id from the loaded detail entry, not from the list item.
        dto.setId(String.valueOf(mDetailBean.getId()));
        // true is sent as 1, false as 0.
        dto.setIs_satisfied(satisfied ? 1 : 0);
        showLoadingDialog();
        MineApiClient.updateResult(this, dto, new CallBack<Result>() {

            @Override
            public void onSuccess(Result result) {
                hideLoadingDialog();
                // The reload fetches the stored rating so the label shows it.
                getDataDetail();
                // The question is answered, so it hides at once, whether or not the reload comes.
                mManyiLayout.setVisibility(View.GONE);
            }

            @Override
            public void onError(String code, String msg) {
                hideLoadingDialog();
                super.onError(code, msg);
            }

        });
    }

    @Override
    protected void onForceRefresh() {
        // The loading state shows before the base class refresh runs.
        onShowLoading();
        super.onForceRefresh();
    }

    @Override
    public void dataRefresh(DataRefreshEvent event) {
    }
}
