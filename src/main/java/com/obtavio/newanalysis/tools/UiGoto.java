/*
 * Opens the ImagePreview viewer for either a list of images starting at a given position or a
 * single image. Both overloads configure the instance from getInstance in one fluent chain that
 * ends in start. They use the same close, drag, indicator and placeholder options and the same
 * custom progress layout. Their click, long-click and page-change listeners only write debug logs,
 * while the progress listener drives the bar and percentage text inside the progress layout.
 */
package com.obtavio.newanalysis.tools;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obtavio.basic.utils.LogUtils;
import com.obtavio.newanalysis.R;
import com.obtavio.newanalysis.tools.imagezoom.ImagePreview;
import com.obtavio.newanalysis.tools.imagezoom.view.listener.OnBigImageClickListener;
import com.obtavio.newanalysis.tools.imagezoom.view.listener.OnBigImageLongClickListener;
import com.obtavio.newanalysis.tools.imagezoom.view.listener.OnBigImagePageChangeListener;
import com.obtavio.newanalysis.tools.imagezoom.view.listener.OnOriginProgressListener;

import java.util.ArrayList;

/**
 * @Description: 跳转
 */
public class UiGoto {
    /**
     * index goes straight to setIndex with no bounds check against messages, so callers must keep
     * it inside the list.
     */
    public static void gotoImageShow(Context context, ArrayList<String> messages,int index){
        // Each setter in the chain returns the builder, which is why start can be called last on
        // the same expression.
        ImagePreview.getInstance()
                // 上下文
                .setContext(context)
                // 设置从第几张开始看（索引从0开始）
                .setIndex(index)

                // 设置数据源
                .setImageList(messages)

                // 图片加载策略
                .setLoadStrategy(ImagePreview.LoadStrategy.Default)

                // 保存的文件夹名
                .setFolderName("Maili/BigImageView")

                // 缩放动画时长
                .setZoomTransitionDuration(300)

                // 是否点击大图关闭
                .setEnableClickClose(true)

                // 是否下拉大图 关闭
                .setEnableDragClose(true)

                // 是否显示关闭按钮
                .setShowCloseButton(true)

                // 关闭按钮的图片
                .setCloseIconResId(R.drawable.basic_imagezoom_icon_action_close)

                // 是否显示下载按钮
                .setShowDownButton(false)

                // 下载按钮的图片
                .setDownIconResId(R.drawable.basic_imagezoom_icon_download_new)

                // 是否显示数字指示器
                .setShowIndicator(true)

                // 失败占位图
                .setErrorPlaceHolder(R.drawable.basic_imagezoom_load_failed)

                // 点击监听回调
                .setBigImageClickListener(new OnBigImageClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // Taps only produce a debug log; position is ignored.
                        LogUtils.d("onClick: ");
                    }
                })
                // 外部长按监听回调
                .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                    @Override
                    public boolean onLongClick(View view,int position) {
                        LogUtils.d("onLongClick: ");

                        // Returns false after logging; nothing in this listener acts on the long
                        // press.
                        return false;
                    }
                })
                // ViewPager切换监听回调
                .setBigImagePageChangeListener(new OnBigImagePageChangeListener() {
                    // All three page callbacks only log and ignore their arguments, so paging
                    // changes no state here.
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        LogUtils.d("onPageScrolled: ");
                    }

                    @Override
                    public void onPageSelected(int position) {
                        LogUtils.d("onPageSelected: ");
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        LogUtils.d("onPageScrollStateChanged: ");
                    }
                })

                // 自定义加载中布局
                .setProgressLayoutId(R.layout.basic_imagezoom_default_progress_layout, new OnOriginProgressListener() {
                    @Override
                    public void progress(View progressLayout, int progress) {  // 更新进度条和百分比文字
                        LogUtils.d("progress: " + progress);
                        // Both views are looked up by id in the layout given to
                        // setProgressLayoutId on each update. That layout must contain these two
                        // ids, or the calls below fail on a null view.
                        ProgressBar pb = progressLayout.findViewById(R.id.basic_imagezoom_sh_progress_view);
                        TextView tv = progressLayout.findViewById(R.id.basic_imagezoom_sh_progress_text);
                        pb.setProgress(progress);
                        // The bar and the text get the same value; the int is concatenated into
                        // text, so a progress of 42 shows as "42%".
                        tv.setText(progress + "%");
                    }

                    @Override
                    public void finish(View progressLayout) {
                        // Only logs; the progress layout is not hidden or reset here.
                        LogUtils.d("finish: ");

                    }
                })

                // start，最后调用start方法
                .start();
    }

    /**
     * Unlike the list overload, no start index is set, since only one image is supplied through
     * setImage.
     */
    public static void gotoImageShow(Context context, String message){


        // Apart from the data source, this chain repeats the list overload's options, so a change
        // to one usually needs the same change in the other.
        ImagePreview.getInstance()
                // 上下文
                .setContext(context)

                // 设置数据源
                .setImage(message)

                // 图片加载策略
                .setLoadStrategy(ImagePreview.LoadStrategy.Default)

                // 保存的文件夹名
                .setFolderName("Maili/BigImageView")

                // 缩放动画时长
                .setZoomTransitionDuration(300)

                // 是否点击大图关闭
                .setEnableClickClose(true)

                // 是否下拉大图 关闭
                .setEnableDragClose(true)

                // 是否显示关闭按钮
                .setShowCloseButton(true)

                // 关闭按钮的图片
                .setCloseIconResId(R.drawable.basic_imagezoom_icon_action_close)

                // 是否显示下载按钮
                .setShowDownButton(false)

                // 下载按钮的图片
                .setDownIconResId(R.drawable.basic_imagezoom_icon_download_new)

                // 是否显示数字指示器
                .setShowIndicator(true)

                // 失败占位图
                .setErrorPlaceHolder(R.drawable.basic_imagezoom_load_failed)

                // 点击监听回调
                .setBigImageClickListener(new OnBigImageClickListener() {
                    @Override
                    public void onClick(View view, int position) {
                        // As in the list overload, taps are only logged.
                        LogUtils.d("onClick: ");

                    }
                })
                // 外部长按监听回调
                .setBigImageLongClickListener(new OnBigImageLongClickListener() {
                    @Override
                    public boolean onLongClick(View view,int position) {
                        LogUtils.d("onLongClick: ");

                        // Returns false after logging, the same as the list overload.
                        return false;
                    }
                })
                // ViewPager切换监听回调
                .setBigImagePageChangeListener(new OnBigImagePageChangeListener() {
                    // The page callbacks log and ignore their arguments; with a single image,
                    // paging has nothing to react to here.
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                        LogUtils.d("onPageScrolled: ");
                    }

                    @Override
                    public void onPageSelected(int position) {
                        LogUtils.d("onPageSelected: ");
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                        LogUtils.d("onPageScrollStateChanged: ");
                    }
                })

                // 自定义加载中布局
                .setProgressLayoutId(R.layout.basic_imagezoom_default_progress_layout, new OnOriginProgressListener() {
                    @Override
                    public void progress(View progressLayout, int progress) {  // 更新进度条和百分比文字
                        LogUtils.d("progress: " + progress);
                        // Same lookup as the list overload; the layout id passed above must hold
                        // both views.
                        ProgressBar pb = progressLayout.findViewById(R.id.basic_imagezoom_sh_progress_view);
                        TextView tv = progressLayout.findViewById(R.id.basic_imagezoom_sh_progress_text);
                        pb.setProgress(progress);
                        // A progress of 100 renders as "100%".
                        tv.setText(progress + "%");
                    }

                    @Override
                    public void finish(View progressLayout) {
                        // Finishing only logs, leaving the progress layout unchanged.
                        LogUtils.d("finish: ");

                    }
                })

                // start，最后调用start方法
                .start();
    }
}
