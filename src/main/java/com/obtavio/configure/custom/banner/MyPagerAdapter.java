/*
 * Supplies the banner pages to a ViewPager: each position inflates an item layout, loads that
 * item's image with the given scale type and corner radius, and wires a click reporting the data
 * index and the item as JSON. In infinite-loop mode it claims Integer.MAX_VALUE pages and maps
 * each position onto the list by modulo, so the list repeats; otherwise the count equals the list
 * size.
 */
package com.obtavio.configure.custom.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obtavio.basic.utils.BitmapUtils;
import com.obtavio.configure.R;
import com.google.gson.Gson;

import java.util.ArrayList;

public class MyPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<BannerBean> mDataList;
    private boolean isInfiniteLoop;
    private float mImageCornerRadius;
    private ImageView.ScaleType mScaleType;
    private PageItemClickListener onItemClickListener;

    public MyPagerAdapter(Context context, ArrayList<BannerBean> mDataList, PageItemClickListener onItemClickListener, boolean isInfiniteLoop, ImageView.ScaleType mScaleType, float mImageCornerRadius) {
        mContext = context;
        this.mDataList = mDataList;
        this.onItemClickListener = onItemClickListener;
        this.isInfiniteLoop = isInfiniteLoop;
        this.mScaleType = mScaleType;
        this.mImageCornerRadius = mImageCornerRadius;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Inflated without a parent and added to the container below; the view itself is the page
        // key that isViewFromObject matches.
        View view = LayoutInflater.from(mContext).inflate(R.layout.configure_view_banner_item, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.image_cover);
        imageView.setScaleType(mScaleType);
        // The modulo maps any position onto the list: position 7 with 3 items uses item 1.
        final BannerBean bean = mDataList.get(position % mDataList.size());
        BitmapUtils.setImageResource(mContext, imageView, bean.getImagePath(), mImageCornerRadius);
        //点击事件
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onItemClickListener != null) {
                    // Gson serialises the bean on each click, not once per page.
                    onItemClickListener.onItemClick(imageView, position % mDataList.size(), new Gson().toJson(bean));
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 pages in either mode.
        return (mDataList == null || mDataList.size() < 1) ? 0 : isInfiniteLoop ? Integer.MAX_VALUE : mDataList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
