/*
 * Backs an image picker in which a null entry stands for the add-image tile. getView reuses rows
 * through a ViewHolder kept in the view's tag. A picked entry shows a bitmap decoded from its path
 * plus a close button; the null tile shows the add icon with no close button. Closing an entry
 * removes it and appends a null tile if the last entry is not already null. setDataList keeps the
 * caller's list and trims it to HomeFragment.MAX_IMAGE entries.
 */
package com.obtavio.newanalysis.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obtavio.basic.entity.ImageInfosBean;
import com.obtavio.basic.utils.BitmapUtils;
import com.obtavio.basic.utils.LogUtils;
import com.obtavio.basic.widget.BaryImageView;
import com.obtavio.newanalysis.R;
import com.obtavio.newanalysis.fragment.HomeFragment;

import java.util.ArrayList;
import java.util.List;

public class NewImageAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<ImageInfosBean> mDataList = new ArrayList<>();

    private static class ViewHolder {
        private BaryImageView mNewdynamicAddimgImgIv;
        private ImageView mNewdynamicAddimgCloseIv;
    }

    public NewImageAdapter(Context ctx) {
        mContext = ctx;
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the entry; callers wanting the ImageInfosBean use getItemData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public ImageInfosBean getItemData(int position){
        return mDataList.get(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View child;
        // The layout is inflated only for a new row, and its two views are cached in a holder on
        // the row's tag for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            child = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.view_addimg_item, parent, false);
            holder.mNewdynamicAddimgImgIv = child.findViewById(R.id.newdynamic_addimg_img_iv);
            holder.mNewdynamicAddimgCloseIv = child.findViewById(R.id.newdynamic_addimg_close_iv);
            child.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            child = convertView;
        }
        //null 表示添加图片的占位项
        ImageInfosBean inputBean = mDataList.get(position);

        LogUtils.d(""+inputBean);
        if (inputBean != null) {
            holder.mNewdynamicAddimgImgIv.setImageBitmap(BitmapUtils.getBitmap(inputBean.getPath()));
            holder.mNewdynamicAddimgCloseIv.setVisibility(View.VISIBLE);
        } else {
            holder.mNewdynamicAddimgImgIv.setImageResource(R.drawable.dynamic_icon_newdynamic_add);
            holder.mNewdynamicAddimgCloseIv.setVisibility(View.GONE);
        }
        // The listener is set again on every getView, so it removes the entry at the position this
        // row shows now.
        holder.mNewdynamicAddimgCloseIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDataList.remove(position);
                // For example, removing b from [a, b, c] leaves [a, c]; the last entry is not
                // null, so the add tile returns as [a, c, null]. Removing a from [a, null] leaves
                // [null], and nothing is appended.
                if (mDataList.get(mDataList.size() - 1) != null){
                    mDataList.add(null);
                }
                notifyDataSetChanged();
            }
        });
        return child;
    }

    public void setDataList(List<ImageInfosBean> dataList) {
        // The cast requires an ArrayList. The adapter keeps the caller's list itself, so its
        // removals also change that list.
        mDataList = (ArrayList<ImageInfosBean> ) dataList;
        // Trims to MAX_IMAGE entries by repeatedly removing the entry at index MAX_IMAGE. A list
        // two over the limit recurses twice and keeps its first MAX_IMAGE entries.
        if (mDataList.size() > HomeFragment.MAX_IMAGE) {
            mDataList.remove(HomeFragment.MAX_IMAGE);
            setDataList(mDataList);
        } else {
            notifyDataSetChanged();
        }
    }
}
