/*
 * Fills the rows of a record list. getItemLayout gives the row layout, createViewHolder wraps each
 * row in a ViewHolder whose views Butter Knife binds, and showData writes the address, creation
 * time, smell, weather, done status, remark and up to three image thumbnails. When isGTmaxLines
 * estimates the remark at more than two lines, the remark is cut to two lines and a link toggles
 * it open or shut. Each thumbnail carries the record's image list as a tag, and the shared onClick
 * turns that list into full URLs and opens the image viewer at the tapped index.
 */
package com.obtavio.newanalysis.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.tools.recycleview.adapter.BaryAdapter;
import com.obtavio.basic.tools.recycleview.adapter.BaseRecyclerViewHolder;
import com.obtavio.basic.utils.GlideUtils;
import com.obtavio.basic.utils.PxTransUtils;
import com.obtavio.newanalysis.R;
import com.obtavio.newanalysis.entity.DataItemBean;
import com.obtavio.newanalysis.tools.UiGoto;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DynamicListAdapter extends BaryAdapter<DataItemBean> implements View.OnClickListener {
    private BaseFragment mFragment;

    public DynamicListAdapter(BaseFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public Integer getItemLayout() {
        return R.layout.dynamic_view_list_item;
    }

    @Override
    public void showData(Activity activity, BaseRecyclerViewHolder holder, int position, final DataItemBean dataItemBean) {
        // The cast relies on createViewHolder having built this holder. It runs before the null
        // check, so a null record still needs a matching holder.
        final ViewHolder mHolder = (ViewHolder) holder;
        // A null record returns at once, so the row keeps whatever a previous bind wrote into it.
        if (dataItemBean == null) return;

        mHolder.mDynamicItemAddressTv.setText(dataItemBean.getRecordMapLocation());

        // The creation time goes to Date(long) as milliseconds and is formatted in the device's
        // default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String mDateTime = sdf.format(new Date(dataItemBean.getCreateTime()));

        mHolder.mDynamicItemDataDateTv.setText(mDateTime);

        // Codes 1 to 3 name the smell; any other code clears the text a recycled row still holds.
        switch (dataItemBean.getRecordWaterSmell()) {
            case 1:
                mHolder.mDynamicItemDataWeidaoTv.setText("无味");
                break;
            case 2:
                mHolder.mDynamicItemDataWeidaoTv.setText("臭");
                break;
            case 3:
                mHolder.mDynamicItemDataWeidaoTv.setText("太臭");
                break;
            default:
                mHolder.mDynamicItemDataWeidaoTv.setText("");
                break;
        }
        // As with smell, weather codes 1 to 3 write text and any other clears it.
        switch (dataItemBean.getRecordWeather()) {
            case 1:
                mHolder.mDynamicItemDataWeatherTv.setText("晴天");
                break;
            case 2:
                mHolder.mDynamicItemDataWeatherTv.setText("多云");
                break;
            case 3:
                mHolder.mDynamicItemDataWeatherTv.setText("阴天");
                break;
            default:
                mHolder.mDynamicItemDataWeatherTv.setText("");
                break;
        }

        //1 代表已处理，其他表示未处理
        mHolder.mDynamicItemDataStatusTv.setText(dataItemBean.getRecordIsdone() == 1 ? "已处理" : "未处理");

        mHolder.mDynamicItemMoodRemarkTv.setText(dataItemBean.getRecordRemark());
        // The estimated full line count is stored on the remark view, so the toggle below can
        // restore full height without estimating again.
        mHolder.mDynamicItemMoodRemarkTv.setTag(isGTmaxLines(dataItemBean.getRecordRemark()));
        // The label is reset on every bind because a recycled row may still show the collapse
        // label.
        mHolder.mDynamicItemMoodOpen.setText("全文");
        // For example, an estimate of 5 sets two lines and shows the link, while an estimate of 1
        // sets one line and hides it. An empty remark estimates 0 and sets zero lines.
        if (isGTmaxLines(dataItemBean.getRecordRemark()) > 2) {
            mHolder.mDynamicItemMoodRemarkTv.setLines(2);
            mHolder.mDynamicItemMoodOpen.setVisibility(View.VISIBLE);
        } else {
            mHolder.mDynamicItemMoodRemarkTv.setLines((int) mHolder.mDynamicItemMoodRemarkTv.getTag());
            mHolder.mDynamicItemMoodOpen.setVisibility(View.GONE);
        }
        // A new listener is set on each bind, replacing the one from the row's previous record and
        // capturing this holder.
        mHolder.mDynamicItemMoodOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle goes by the current line count. At 2 lines it expands to the stored
                // count and shows the collapse label; at any other count it collapses back to 2.
                if (mHolder.mDynamicItemMoodRemarkTv.getLineCount() == 2) {
                    mHolder.mDynamicItemMoodOpen.setText("收起");
                    mHolder.mDynamicItemMoodRemarkTv.setLines((int) mHolder.mDynamicItemMoodRemarkTv.getTag());
                } else {
                    mHolder.mDynamicItemMoodOpen.setText("全文");
                    mHolder.mDynamicItemMoodRemarkTv.setLines(2);
                }
            }
        });

        // The whole image strip is hidden when the record has no image list or an empty one.
        if (dataItemBean.getImageList() == null || dataItemBean.getImageList().size() == 0) {
            mHolder.mDynamicItemMoodImgLayout.setVisibility(View.GONE);
        } else {
            mHolder.mDynamicItemMoodImgLayout.setVisibility(View.VISIBLE);
        }

        // The adapter handles all thumbnail taps itself and tells them apart by view id in
        // onClick.
        mHolder.mDynamicItemMoodImg1Iv.setOnClickListener(this);
        mHolder.mDynamicItemMoodImg2Iv.setOnClickListener(this);
        mHolder.mDynamicItemMoodImg3Iv.setOnClickListener(this);

        // Each thumbnail gets the same full list, so onClick needs only the tapped view to build
        // every URL.
        mHolder.mDynamicItemMoodImg1Iv.setTag(R.id.images_id, dataItemBean.getImageList());
        mHolder.mDynamicItemMoodImg2Iv.setTag(R.id.images_id, dataItemBean.getImageList());
        mHolder.mDynamicItemMoodImg3Iv.setTag(R.id.images_id, dataItemBean.getImageList());

        List<ImageView> mMoodImgs = new ArrayList<>();
        mMoodImgs.add(mHolder.mDynamicItemMoodImg1Iv);
        mMoodImgs.add(mHolder.mDynamicItemMoodImg2Iv);
        mMoodImgs.add(mHolder.mDynamicItemMoodImg3Iv);

        // Only the first three images get thumbnails. With two images, the first two show and the
        // third is hidden. A fourth image has no thumbnail but is still passed to the viewer in
        // onClick.
        for (int i = 0; i < mMoodImgs.size(); i++) {
            if (dataItemBean.getImageList() == null || dataItemBean.getImageList().size() <= i) {
                mMoodImgs.get(i).setVisibility(View.GONE);
            } else {
                mMoodImgs.get(i).setVisibility(View.VISIBLE);
                GlideUtils.loadImageBase(activity, dataItemBean.getImageList().get(i).getImageUrl(), mMoodImgs.get(i));
            }
        }
    }

    /**
     * 估算一段文字在文本框中所占的行数
     * @param remark 文字内容
     * @return 行数
     */
    public int isGTmaxLines(String remark) {
        //一个文字所占的像素
        int lineTextViewWidth = (int) PxTransUtils.auto2px(44);
        //每行可容纳的字数，文本框宽度为982个像素
        int everyLineTextViewWidth = (int)PxTransUtils.auto2px(982) / lineTextViewWidth;
        //总的字数
        int everyTextViewWidth = remark.length();
        //计算总的行数
        int everyTextLines = everyTextViewWidth / everyLineTextViewWidth;

        // With newlines, each segment is rounded up and summed, so "abc\ndef" takes 1 + 1 = 2
        // lines; without them, the remainder below adds the last, partial line.
        if (remark.contains("\n")) {
            // String.split drops trailing empty strings, so trailing newlines add no lines, while
            // an empty segment in the middle counts 0.
            String[] everyTextLine = remark.split("\n");
            everyTextLines = 0;
            for (int i = 0; i < everyTextLine.length; i++) {
                // Each segment rounds up on its own. With 22 characters per line (982 / 44 when
                // auto2px scales by 1), 22 characters give 1 line and 23 give 2.
                int textValue = everyTextLine[i].length() / everyLineTextViewWidth;
                int everyResidueTextValue = everyTextLine[i].length() % everyLineTextViewWidth;
                if ( everyResidueTextValue > 0) {
                    textValue++;
                }
                everyTextLines = everyTextLines + textValue;
            }
        }
        // Without newlines, 50 characters at 22 per line give 50 / 22 = 2 full lines plus a
        // remainder of 6, so the result is 3.
        int residueTextValue = everyTextViewWidth % everyLineTextViewWidth;

        // The remainder is skipped when newlines are present, because each segment above was
        // already rounded up.
        if (residueTextValue > 0 && !remark.contains("\n")) {
            everyTextLines++;
        }
        return everyTextLines;
    }

    @Override
    public BaseRecyclerViewHolder createViewHolder(View v) {
        // The holder built here is the one showData casts back to ViewHolder.
        return new ViewHolder(v);
    }

    /**
     * Its fields are filled by the generated binding class when ButterKnife.bind runs in the
     * constructor.
     */
    class ViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.dynamic_item_address_tv)
        TextView mDynamicItemAddressTv;
        @BindView(R.id.dynamic_item_mood_remark_tv)
        TextView mDynamicItemMoodRemarkTv;
        @BindView(R.id.dynamic_item_mood_open)
        TextView mDynamicItemMoodOpen;
        @BindView(R.id.dynamic_item_mood_img1_iv)
        ImageView mDynamicItemMoodImg1Iv;
        @BindView(R.id.dynamic_item_mood_img2_iv)
        ImageView mDynamicItemMoodImg2Iv;
        @BindView(R.id.dynamic_item_mood_img3_iv)
        ImageView mDynamicItemMoodImg3Iv;
        @BindView(R.id.dynamic_item_mood_img_layout)
        LinearLayout mDynamicItemMoodImgLayout;
        @BindView(R.id.dynamic_item_data_weidao_tv)
        TextView mDynamicItemDataWeidaoTv;
        @BindView(R.id.dynamic_item_data_date_tv)
        TextView mDynamicItemDataDateTv;
        @BindView(R.id.dynamic_item_data_weather_tv)
        TextView mDynamicItemDataWeatherTv;
        @BindView(R.id.dynamic_item_data_status_tv)
        TextView mDynamicItemDataStatusTv;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onClick(View v) {
        // The list comes from the tag showData set on every thumbnail, so this is the image list
        // of the record currently in that row.
        List<DataItemBean.ImageListBean> imagesList = (List<DataItemBean.ImageListBean>) v.getTag(R.id.images_id);
        ArrayList<String> urls = new ArrayList<>();
        for (int i = 0; i < imagesList.size(); i++) {
            //不是http开头的地址前面补上服务器地址
            String httpimgurl = imagesList.get(i).getImageUrl();
            // Paths not starting with "http" get the configured host prepended. For example,
            // "/img/a.jpg" becomes GetHost() + "/img/a.jpg".
            if (!httpimgurl.startsWith("http")) {
                httpimgurl = BaseConfig.GetHost() + httpimgurl;
            }
            urls.add(httpimgurl);
        }
        // The index passed to the viewer matches the thumbnail's slot, 0 to 2, so the viewer opens
        // on the tapped image.
        switch (v.getId()) {
            case R.id.dynamic_item_mood_img1_iv:
                UiGoto.gotoImageShow(v.getContext(), urls, 0);
                break;
            case R.id.dynamic_item_mood_img2_iv:
                UiGoto.gotoImageShow(v.getContext(), urls, 1);
                break;
            case R.id.dynamic_item_mood_img3_iv:
                UiGoto.gotoImageShow(v.getContext(), urls, 2);
                break;
        }
    }
}
