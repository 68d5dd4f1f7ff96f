/*
 * Shows an image carousel: a FrameLayout wraps its first inflated child, a ViewPager, and sizes it
 * from width, height and pagerScale. It applies a scale, margin and Y-rotation page transform
 * chosen by type, and lays a row of indicator dots over the pager. setDBannerView copies the
 * model's settings into fields and calls build(); setDataList then attaches a MyPagerAdapter and
 * draws the dots, so build() must come first. Auto-scroll runs on a Timer thread that posts
 * NEXT_PAGE to mHandler, which moves the pager on the main thread. The pager's drag state sets
 * isPause, which the timer loop polls.
 */
package com.obtavio.configure.custom.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obtavio.basic.utils.BitmapUtils;
import com.obtavio.basic.utils.DensityUtils;
import com.obtavio.basic.utils.PxTransUtils;
import com.obtavio.configure.model.DBannerView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Listens to its own pager, since onFinishInflate registers it, so page selections update the dots
 * and scroll states drive redraw and pause.
 */
public class BannerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {
    /**
     * True while the pager is dragging or settling; onPageScrolled then invalidates this container
     * so it redraws while pages move.
     */
    boolean mNeedsRedraw = false;
    /**
     * Half of this view's width and height, updated in onSizeChanged.
     */
    private Point mCenter = new Point();
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_LINEAR = 1;
    public static final int TYPE_COVERFLOW = 2;
    //设置类型 0.普通"normal" 1.均分线性"linear" 2.旋转"innerCover"
    private int type = TYPE_NORMAL;
    //数据源
    private ArrayList<BannerBean> dataList = new ArrayList<>();
    //图堆间距
    private float pagerMargin;
    //缩放比例
    private float pagerScale;
    //是否自动轮播
    private boolean isAuto = false;
    //是否无限循环
    private boolean isInfiniteLoop = false;
    /**
     * Gates the pageChangeListener call in onPageSelected; when true, setPageChangeListener must
     * have supplied a listener, because it is called without a null check.
     */
    private boolean haslistener = false;
    //设置图片的放缩类型
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_XY;
    //轮播的间隔时间
    private int scrollInterval = 3000;
    //设置图片圆角角度
    private float imageCornerRadius;
    //控件宽度
    private int width = 1080;
    //控件高度
    private int height = 600;
    //轮播图
    private ViewPager pager;
    /**
     * The only message code mHandler acts on.
     */
    private static final int NEXT_PAGE = 0;
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Set while the user drags the pager; the timer thread keeps sleeping while it is true.
     */
    private boolean isPause = false;
    /**
     * Both start at the 3000 ms default and are reset together by setScrollInterval.
     */
    private int delay = scrollInterval;
    private int period = scrollInterval;
    /**
     * The inflated first child, set in onFinishInflate; pager is the same view, copied in build().
     * Touch handling uses mPager, while the handler and setDataList use pager.
     */
    private ViewPager mPager;
    /**
     * Kept so that a later setDataList cancels the previous fade-in before starting a new one.
     */
    private AlphaAnimation mShowAnimation;
    private PageItemClickListener pageItemClickListener;
    private PageChangeListener pageChangeListener;
    /**
     * 是否显示指示点
     */
    private boolean hasPoint;
    /**
     * 指示点容器高度
     */
    private int pointContainerHeight;
    /**
     * Row holding one dot per item; created in initPointView, so it stays null until build() runs,
     * which initIndicator and switchToPoint check.
     */
    private LinearLayout mPointRealContainerLl;
    /**
     * 指示点和指示点间距
     */
    private int pointSpace;
    /**
     * 指示点位置,默认居中,3:左边,5:右边
     */
    private int pointGravity;
    /**
     * 容器距离左右边距
     */
    private int mPointContainerLeftRightPadding;
    /**
     * 默认指示点宽度
     */
    private int pointNormalWidth;
    /**
     * 默认指示点高度
     */
    private int pointNormalHeight;
    /**
     * 选中指示点宽度
     */
    private int pointPressWidth;
    /**
     * 选中指示点高度
     */
    private int pointPressHeight;
    /**
     * 默认指示点资源
     */
    private String pointNormalImage;
    /**
     * 选中指示点资源
     */
    private String pointPressImage;

    /**
     * Bound to the Looper of the thread that constructs the view, so NEXT_PAGE messages sent from
     * the Timer thread change the pager on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NEXT_PAGE) {
                // pager is assigned in build(), which starts the timer after it; onAttachedToWindow
                // starts it only once pager is set, so these messages arrive only after it is set.
                int position = pager.getCurrentItem();
                // In infinite mode the adapter count is Integer.MAX_VALUE, so position + 1 keeps
                // moving forward; otherwise ViewPager clamps the index at the last page, which
                // stays shown.
                pager.setCurrentItem(position + 1);
            }
        }
    };
    public BannerContainer(Context context) {
        super(context);
        init();
    }

    public BannerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Disabling child clipping lets neighbour pages drawn outside the pager's bounds stay visible.
     * The image setters replace these default dot image names only with non-empty ones.
     */
    private void init() {
        setClipChildren(false);
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        pointGravity = Gravity.CENTER;
        pointNormalImage = "configure_banner_point_disabled.pngng";
        pointPressImage = "frame_banner_point_enableded.png";
    }
    public void setPageItemClickListener(PageItemClickListener pageItemClickListener) {
        this.pageItemClickListener = pageItemClickListener;
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onFinishInflate() {
            // The first XML child must be a ViewPager: a missing child gives a null pointer and a
            // wrong type a cast failure, and both become IllegalStateException.
            try {
                // 加入ViewPager
                mPager = (ViewPager) getChildAt(0);
                mPager.addOnPageChangeListener(this);
            } catch (Exception e) {
                throw new IllegalStateException("The root child of PagerContainer must be a ViewPager");
            }
    }

    public ViewPager getViewPager() {
        return mPager;
    }
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mCenter.x = w / 2;
        mCenter.y = h / 2;
    }

    /**
     * Press start time and whether the finger stayed within 10 dp of startX; together they decide
     * whether ACTION_UP counts as a tap.
     */
    private long pressStartTime;
    private boolean stayedWithinClickDistance;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // range is half the pager's width and middle is this container's centre x, so middle ±
        // range spans the centred pager. Example: a 1080 container with an 864 pager gives range
        // 432, middle 540 and a span from 108 to 972.
        range = mPager.getWidth() / 2;
        middle = this.getWidth() / 2;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressStartTime = System.currentTimeMillis();
                stayedWithinClickDistance = true;
                startX = event.getX();
                // 按下后继续按移动处理
            case MotionEvent.ACTION_MOVE:
                if (stayedWithinClickDistance) {
                    // Moving more than 10 dp from the down point cancels the tap; the flag then
                    // stays false until the next ACTION_DOWN.
                    if (Math.abs(event.getX() - startX) > DensityUtils.dip2px(getContext(), 10)) {
                        stayedWithinClickDistance = false;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                long pressDuration = System.currentTimeMillis() - pressStartTime;
                // A tap must last under 1000 ms and never drift past 10 dp.
                if (pressDuration < 1000 && stayedWithinClickDistance) {
                    endX = event.getX();
                    // This second check uses raw pixels, not dp, so on dense screens it is tighter
                    // than the 10 dp move limit.
                    if (Math.abs(endX - startX) < 10) {
                        int currentitemIndex = mPager.getCurrentItem();
                        // With the span 108 to 972, a tap at x = 1000 moves forward one page and a
                        // tap at x = 50 moves back one, but only above page 0; taps inside the
                        // span change nothing here.
                        if (endX > (middle + range) && currentitemIndex < mPager.getAdapter().getCount()) {
                            // 点击事件向右偏移中心位置处理
                            mPager.setCurrentItem(currentitemIndex + 1);
                        } else if (endX < (middle - range) && currentitemIndex > 0) {
                            // 点击事件向左偏移中心位置处理
                            mPager.setCurrentItem(currentitemIndex - 1);
                        } else if (endX < (middle + range)) {
                            // 点击中心位置不做处理
                        }
                    }
                }
                break;
        }
        // Every event, including taps that already changed the page, goes on to the pager so it
        // can still swipe and deliver clicks to its pages.
        return mPager.dispatchTouchEvent(event);
    }
    private float range;
    private float middle;
    private float startX;
    private float endX;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mNeedsRedraw) invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        // dataList must be non-empty here. The modulo maps the pager position to a data index:
        // with 3 items, position 3001 gives index 1, and the infinite start position 3000 gives 0.
        int index = position % dataList.size();
        switchToPoint(index);
        if (haslistener) {
            pageChangeListener.onPageChanged(index, dataList.size());
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Dragging pauses auto-scroll and returning to idle resumes it; settling leaves the flag
        // as it is, so a timer-driven scroll does not pause the timer.
        mNeedsRedraw = (state != ViewPager.SCROLL_STATE_IDLE);
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
                isPause = false;
                break;
            case ViewPager.SCROLL_STATE_DRAGGING:
                isPause = true;
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
        }
    }

    /**
     * Applies all settings before build(), which reads them. pointPressHeight is not taken from
     * the model and keeps its default. Call setDataList only after this method.
     */
    public void setDBannerView(DBannerView dBannerView) {
        // The width and height set here give build() the pager size and give initPointView the dot
        // container's width.
        target(dBannerView.getWidth(), dBannerView.getHeight());
        setType(dBannerView.getBannerViewType());
        setScaleType(dBannerView.getScaleType());
        setImageCornerRadius(dBannerView.getCornerRadius());
        setPagerScale(dBannerView.getBannerViewitemSize());
        setPagerMargin(dBannerView.getBannerViewspacing());
        setScrollInterval(dBannerView.getBannerInterval());
        setAuto(dBannerView.getBannerAutoScroll());
        setInfiniteLoop(dBannerView.getBannerViewinfiniteLoop());
        setScrollListener(dBannerView.getBannerScrollListener());
        setHasPoint(dBannerView.getHasPoint());
        setPointContainerHeight(dBannerView.getPointContainerHeight());
        setPointGravity(dBannerView.getPointGravity());
        setPointSpace(dBannerView.getPointSpace());
        setPointNormalImage(dBannerView.getPointNormalImage());
        setPointPressImage(dBannerView.getPointPressImage());
        setPointNormalWidth(dBannerView.getPointNormalWidth());
        setPointNormalHeight(dBannerView.getPointNormalHeight());
        setPointPressWidth(dBannerView.getPointPressWidth());
        build();
    }

    public void target(int targetWidth, int targetHeight) {
        this.width = targetWidth;
        this.height = targetHeight;
    }

    /**
     * Values other than the three TYPE_ constants fall to build()'s default branch, which uses
     * scale 1.0 and zero margin.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setPagerMargin(float pagerMargin) {
        this.pagerMargin = pagerMargin;
    }

    /**
     * The percentage taken off width and height in build(): 0 keeps the full target size, 20
     * leaves 80%.
     */
    public void setPagerScale(float pagerScale) {
        this.pagerScale = pagerScale;
    }

    public void setAuto(boolean auto) {
        isAuto = auto;
    }

    public void setInfiniteLoop(boolean infiniteLoop) {
        isInfiniteLoop = infiniteLoop;
    }

    /**
     * Only sets the gate; the listener itself comes from setPageChangeListener.
     */
    public void setScrollListener(boolean haslistener) {
        this.haslistener = haslistener;
    }

    /**
     * Only timers started after this call use the new value; a running timer keeps its old period.
     */
    public void setScrollInterval(int scrollInterval) {
        this.scrollInterval = scrollInterval;
        delay = period = scrollInterval;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    public void setImageCornerRadius(float imageCornerRadius) {
        this.imageCornerRadius = imageCornerRadius;
    }

    /**
     * pager is null until build() assigns it, so calling this earlier throws.
     */
    public void setDataList(ArrayList<BannerBean> dataList) {
        this.dataList = dataList;
        // Each call makes a new adapter with the current listener, loop flag, scale type and
        // corner radius; setters called later do not reach it.
        pager.setAdapter(new MyPagerAdapter(getContext(), dataList, pageItemClickListener, isInfiniteLoop, scaleType, imageCornerRadius));
        pager.setClipChildren(false);
        //设置当前pager位置
        pager.setCurrentItem(isInfiniteLoop ? this.dataList.size() * 1000 : 0);
        // Keeps up to 5 pages alive on each side, fewer for short lists; an empty list passes 0,
        // which ViewPager raises to its minimum of 1.
        pager.setOffscreenPageLimit(dataList.size() < 5 ? dataList.size() : 5);
        setShowAnimation(pager, 1500);
        if (hasPoint) {
            // The dots start on item 0, which matches the start position in both loop modes.
            initIndicator(0);
        }
    }
    /**
     * view渐显动画
     *
     * @param view     目标view
     * @param duration 时间
     */
    private void setShowAnimation(View view, int duration) {
        // A negative duration is ignored; 0 makes the fade-in finish at once.
        if (view == null || duration < 0) {
            return;
        }
        if (mShowAnimation != null) {
            mShowAnimation.cancel();
        }
        mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        mShowAnimation.setDuration(duration);
        //保留动画效果
        mShowAnimation.setFillAfter(true);
        view.startAnimation(mShowAnimation);
    }

    /**
     * Reads the settings stored by the setters, so it must run after them.
     */
    public void build() {
        float pagerWidth, pagerHeight;
        pager = getViewPager();
        ViewGroup.LayoutParams pagerLp = pager.getLayoutParams();
        // Example: width 1080, height 600 and pagerScale 20 give a pager of 864 by 480.
        pagerWidth = width * (100 - pagerScale) / 100;
        pagerHeight = height * (100 - pagerScale) / 100;
        pagerLp.width = (int) pagerWidth;
        pagerLp.height = (int) pagerHeight;
        pager.setLayoutParams(pagerLp);

        float size = 0.0f, margin = 0.0f, rotationY = 0.0f;
        ViewPagerScroller pagerScroller = new ViewPagerScroller(getContext());
        pagerScroller.setScrollDuration(1500);
        pagerScroller.initViewPagerScroll(pager);
        switch (type) {
            case TYPE_NORMAL:
                margin = pagerMargin;
                break;
            case TYPE_LINEAR:
                size = 0.3f;
                // Linear: side pages shrink by size 0.3, so half of the width they lose is taken
                // back from the margin. Example: 864 wide with margin 20 gives 20 - 864 * 0.3 / 2
                // = -109.6.
                margin = pagerMargin - pagerWidth * size / 2;
                break;
            case TYPE_COVERFLOW:
                size = 0.0f;
                // Coverflow: subtracts (1 - cos 30°), about 0.134, of the pager width from the
                // margin. Example: 864 wide with margin 20 gives about -95.8.
                margin = (float) (pagerMargin - (1 - Math.cos(30 * Math.PI / 180)) * (pagerWidth));
                rotationY = 30.0f;
                break;
            default:
                // Unknown types get scale 1.0 and keep zero margin and rotation.
                size = 1.0f;
                break;
        }
        //设置缩放动画
        new CoverFlow.Builder().with(pager).scale(size).pagerMargin(margin).spaceSize(0f).rotationY(rotationY).build();

        // 首次启动延时后开启轮播
        if (isAuto) {
            // Stopping first drops any timer left by an earlier build(), so only one timer posts
            // pages.
            stopTimer();
            // 开启轮播
            startTimer();
        }
        // Runs on every build() and adds a new dot container each time; setDataList fills the most
        // recent one.
        initPointView(getContext());
    }
    /**
     * 开始轮播
     */
    private void startTimer() {
        // Timer runs the task on its own background thread. Each run sleeps one period and keeps
        // sleeping while a drag holds isPause, so the first step comes after delay plus one sleep.
        // Interrupts are ignored.
        if (mTimer != null) {
            mTimer.cancel();
        }
        // A fresh Timer on each start, because a cancelled java.util.Timer cannot schedule again.
        mTimer = new Timer();
        mTimerTask = new TimerTask() {
            @Override
            public void run() {
                // 拖动期间暂停，等待恢复后再翻页
                do {
                    try {
                        Thread.sleep(period);
                    } catch (InterruptedException e) {
                    }
                } while (isPause);
                // Posts to the handler instead of touching the pager, since this runs off the main
                // thread.
                sendMessage(NEXT_PAGE);
            }

        };
        // delay and period are in ms, copied from scrollInterval.
        mTimer.schedule(mTimerTask, delay, period);
    }
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts auto-scroll on re-attach, since detaching stopped it; the pager check skips any
        // attach that comes before build().
        if (isAuto && pager != null) {
            startTimer();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the timer so it does not keep posting pages for a detached view.
        stopTimer();
        super.onDetachedFromWindow();
    }

    /**
     * 取消轮播
     */
    private void stopTimer() {
        // Cancelling and nulling both objects lets startTimer and stopTimer be called in any order
        // and more than once.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

    }
    /**
     * Only NEXT_PAGE has an effect in mHandler.
     */
    public void sendMessage(int what) {
        if (mHandler != null) {
            Message message = Message.obtain(mHandler, what);
            mHandler.sendMessage(message);
        }
    }
    public void setHasPoint(boolean hasPoint) {
        this.hasPoint = hasPoint;
    }
    public void setPointContainerHeight(int pointContainerHeight) {
        this.pointContainerHeight = pointContainerHeight;
    }

    public void setPointNormalWidth(int pointNormalWidth) {
        this.pointNormalWidth = pointNormalWidth;
    }

    public void setPointNormalHeight(int pointNormalHeight) {
        this.pointNormalHeight = pointNormalHeight;
    }

    public void setPointPressWidth(int pointPressWidth) {
        this.pointPressWidth = pointPressWidth;
    }

    public void setPointSpace(int pointSpace) {
        this.pointSpace = pointSpace;
    }

    public void setPointGravity(int gravity) {
        this.pointGravity = gravity;
    }

    public void setPointNormalImage(String pointNormalImage) {
        // A null or empty name keeps the current image name.
        if (TextUtils.isEmpty(pointNormalImage)) return;
        this.pointNormalImage = pointNormalImage;
    }

    public void setPointPressImage(String pointPressImage) {
        if (TextUtils.isEmpty(pointPressImage)) return;
        this.pointPressImage = pointPressImage;
    }
    //指示点容器布局
    private void initPointView(Context context) {
        /**
         * 处理代码逻辑默认值
         */
        if (pointSpace == 0) {
            // A value of 0 means unset, so an explicit 0 spacing or size is replaced by these
            // defaults. pointPressHeight has no setter and always takes its default.
            pointSpace = (int) PxTransUtils.auto2px(15);
        }
        // mPointContainerLeftRightPadding has no setter either, so it always becomes 30 auto
        // units.
        if (mPointContainerLeftRightPadding == 0) {
            mPointContainerLeftRightPadding = (int) PxTransUtils.auto2px(30);
        }
        if (pointContainerHeight == 0) {
            pointContainerHeight = (int) PxTransUtils.auto2px(60);
        }
        /**
         * 默认指示点宽度
         */
        if (pointNormalWidth == 0) {
            pointNormalWidth = (int) PxTransUtils.auto2px(30);
        }


        /**
         * 默认指示点高度
         */
        if (pointNormalHeight == 0) {
            pointNormalHeight = (int) PxTransUtils.auto2px(30);
        }

        /**
         * 选中指示点宽度
         */
        if (pointPressWidth == 0) {
            pointPressWidth = (int) PxTransUtils.auto2px(30);
        }
        /**
         * 选中指示点高度
         */
        if (pointPressHeight == 0) {
            pointPressHeight = (int) PxTransUtils.auto2px(30);

        }
        RelativeLayout mPointContainerRl = new RelativeLayout(context);
        // Without hasPoint the container is still added but hidden, and setDataList does not fill
        // it.
        if (!hasPoint) {
            mPointContainerRl.setVisibility(View.INVISIBLE);
        } else {
            mPointContainerRl.setVisibility(View.VISIBLE);
        }
        mPointContainerRl.setPadding(mPointContainerLeftRightPadding, 0, mPointContainerLeftRightPadding, 0);
        // The container spans the target width given to target(), not this view's measured width.
        FrameLayout.LayoutParams containerLp = new FrameLayout.LayoutParams(width, pointContainerHeight);//父容器布局
        // Only a TOP vertical gravity puts the dots at the top; anything else, including the
        // default CENTER, puts them at the bottom.
        if ((pointGravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP) {
            containerLp.gravity = Gravity.TOP;
        } else {
            containerLp.gravity = Gravity.BOTTOM;
        }
        addView(mPointContainerRl, containerLp);
        RelativeLayout.LayoutParams realContainerLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        realContainerLp.addRule(RelativeLayout.START_OF);
        mPointRealContainerLl = new LinearLayout(context);
        mPointRealContainerLl.setOrientation(LinearLayout.HORIZONTAL);
        mPointRealContainerLl.setGravity(Gravity.CENTER_VERTICAL);
        mPointContainerRl.addView(mPointRealContainerLl, realContainerLp);
        // Compared with ==, so only exactly LEFT or RIGHT aligns the row; combined values such as
        // TOP|LEFT fall to centre. The rules still apply because they are added before layout
        // runs.
        if (pointGravity == Gravity.LEFT) {
            realContainerLp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);//指示点居左
        } else if (pointGravity == Gravity.RIGHT) {
            realContainerLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);//指示点居右
        } else {
            realContainerLp.addRule(RelativeLayout.CENTER_HORIZONTAL);//指示点居中
        }
    }
    /**
     * Rebuilds one pair of images per item, with only one of each pair visible: the pressed image
     * at index and the normal image elsewhere. With one item or none, the row is left empty.
     */
    private void initIndicator(int index) {
        if (null == mPointRealContainerLl) {
            return;
        }
        mPointRealContainerLl.removeAllViews();
        if (dataList.size() > 1) {

            LinearLayout.LayoutParams normalParams = new LinearLayout.LayoutParams(pointNormalWidth, pointNormalHeight);
            LinearLayout.LayoutParams pressparams = new LinearLayout.LayoutParams(pointPressWidth, pointPressHeight);
            for (int i = 0; i < dataList.size(); i++) {
                LinearLayout linearLayout = new LinearLayout(getContext());
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // The margin is on the left only, so the first dot is also offset by pointSpace.
                linearParams.setMargins(pointSpace, 0, 0, 0);
                linearLayout.setLayoutParams(linearParams);
                ImageView normalImage = new ImageView(getContext());
                normalImage.setScaleType(ImageView.ScaleType.FIT_XY);
                normalImage.setLayoutParams(normalParams);

                ImageView pressImage = new ImageView(getContext());
                pressImage.setScaleType(ImageView.ScaleType.FIT_XY);
                pressImage.setLayoutParams(pressparams);

                //选中指示点
                BitmapUtils.setImageResource(getContext(), pressImage, pointPressImage);
                //默认指示点
                BitmapUtils.setImageResource(getContext(), normalImage, pointNormalImage);

                if (index == i) {
                    normalImage.setVisibility(View.GONE);
                    pressImage.setVisibility(View.VISIBLE);
                } else {
                    normalImage.setVisibility(View.VISIBLE);
                    pressImage.setVisibility(View.GONE);
                }
                linearLayout.addView(normalImage);
                linearLayout.addView(pressImage);
                mPointRealContainerLl.addView(linearLayout);
            }
        }

    }
    /**
     * Toggles the pairs built by initIndicator instead of rebuilding them, relying on child 0
     * being the normal image and child 1 the pressed one. It hides the whole row for fewer than
     * two items or an out-of-range index.
     */
    private void switchToPoint(int index) {
        if (null == mPointRealContainerLl) {
            return;
        }
        //如果小于等于1，则手动隐藏指示点
        if (null == dataList || dataList.size() <= 0 || index >= dataList.size() || dataList.size() <= 1) {
            mPointRealContainerLl.setVisibility(View.GONE);
            return;
        }
        mPointRealContainerLl.setVisibility(View.VISIBLE);
        for (int i = 0; i < mPointRealContainerLl.getChildCount(); i++) {
            LinearLayout linearLayout = (LinearLayout) mPointRealContainerLl.getChildAt(i);
            ImageView gvImageView = (ImageView) linearLayout.getChildAt(0);
            ImageView clickImageView = (ImageView) linearLayout.getChildAt(1);

            if (index == i) {
                gvImageView.setVisibility(View.GONE);
                clickImageView.setVisibility(View.VISIBLE);
            } else {
                gvImageView.setVisibility(View.VISIBLE);
                clickImageView.setVisibility(View.GONE);
            }
            mPointRealContainerLl.getChildAt(i).requestLayout();
        }
    }

}
