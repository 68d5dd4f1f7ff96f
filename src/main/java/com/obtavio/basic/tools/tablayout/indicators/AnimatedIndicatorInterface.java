package com.obtavio.basic.tools.tablayout.indicators;

import android.graphics.Canvas;
import android.support.annotation.ColorInt;

/**
 * 切换 tab 时的指示器动画
 */
public interface AnimatedIndicatorInterface {

    /**
     * 设置当前的播放时间
     * @param time
     */
    void setCurrentPlayTime(long time);

    /**
     * x1,y1,x2,y2 传来的值的含义。
     * 比如你要动画，底部指示tab 横条是个圆角的矩形。
     * 假如你新建自己的动画效果，你可以用这几个值实现。
     * 他们表示的是矩形 x1,y1,x2,y2 这几个值
     * @param x1
     */
    void setIntValues(int x1,int y1,int x2,int y2,int r1,int r2);

    /**
     * 绘制指示器
     * @param canvas
     */
    void draw(Canvas canvas);

    /**
     * 设置tab 指示器的颜色
     * @param color
     */
    void setSelectedTabIndicatorColor(@ColorInt int color);

    /**
     * 设置tab 指示器 矩形条的高度
     * @param height
     */
    void setSelectedTabIndicatorHeight(int height);

    /**
     * Length of one indicator animation; implementations without their own value can return
     * DEFAULT_DURATION.
     */
    long getDuration();

    /**
     * Interface fields are implicitly public static final, so every implementation shares this one
     * constant.
     */
    long DEFAULT_DURATION = 500;
}
