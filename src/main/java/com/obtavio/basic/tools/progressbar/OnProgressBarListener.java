package com.obtavio.basic.tools.progressbar;

/**
 * 进度条的监听事件
 */
public interface OnProgressBarListener {

    /**
     * when the progress incremented by some value, this method will be called
     * @param progress 当前的进度值
     * @param max 最大值
     */
    void onProgressChange(int progress, int max);
}
