/*
 * Renders the overlay controls for a short-video player: a cover image, a title, a pause button, a
 * replay panel, a seek bar and a loading line. Taps and drags reach a GestureDetector and a
 * VideoGestureUtil. Those and the view's own click and seek-bar callbacks turn into calls on a
 * VodController, which must be set through setVodController before any of them fire. In the other
 * direction, the player pushes progress, play state, title and play type into the view. A posted
 * runnable hides the controls 7000 ms after the last interaction, and any touch or seek-bar drag
 * cancels it.
 */
package com.tencent.liteav.play.controller;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtavio.basic.utils.GlideUtils;
import com.obtavio.basic.widget.LoadingLineView;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.play.R;
import com.tencent.liteav.play.SuperPlayerModel;
import com.tencent.liteav.play.utils.VideoGestureUtil;
import com.tencent.liteav.play.view.TCPointSeekBar;
import com.tencent.liteav.play.view.TCVideoQulity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class TCVodControllerShort extends RelativeLayout implements View.OnClickListener, TCPointSeekBar.OnSeekBarChangeListener{
    private final static String  TAG   					= "TCVodControllerShort";

    protected VodController      mVodController;
    protected VideoGestureUtil   mVideoGestureUtil;
    private Context              mContext;
    protected LayoutInflater     mLayoutInflater;
    /**
     * Posted on the view's handler. Removing it before each re-post keeps at most one hide pending
     * from the tap paths.
     */
    protected HideViewControllerViewRunnable mHideViewRunnable;//控制器隐藏任务
    protected GestureDetector mGestureDetector;
    protected long       mLivePushDuration;
    protected String mTitle;
    protected boolean mLockScreen;

    protected boolean mFirstShowQuality;
    /**
     * Set while a horizontal drag gesture is moving the bar and cleared when the finger lifts.
     * While it is true, updateVideoProgress leaves the bar alone so playback ticks do not fight
     * the drag.
     */
    protected boolean mIsChangingSeekBarProgress;

    protected LinearLayout mLayoutReplay;
    @Override
    public void onProgressChanged(TCPointSeekBar seekBar, int i, boolean fromUser) {

    }
    //短视频控件
    private ImageView mImageCover;
    private TextView mTvTitle;
    private ImageView mIvPause;
    protected TCPointSeekBar mSeekBarProgress;  // 拖动条
    protected LoadingLineView mLoadingLineView;
    private SuperPlayerModel mSuperPlayerModel;

    /**
     * Loads the placeholder cover only when one is given. Portrait video (height greater than
     * width, for example 720x1280) is cropped to fill the view. Landscape or square video
     * (1280x720, or 720x720) is letterboxed with FIT_CENTER.
     */
    public void setSuperPlayerModel(SuperPlayerModel superPlayerModel) {
        mSuperPlayerModel = superPlayerModel;
        if (!TextUtils.isEmpty(mSuperPlayerModel.placeholderImage)){
            GlideUtils.loadImageBase(mContext,mSuperPlayerModel.placeholderImage,mImageCover);
        }
        if (mSuperPlayerModel.videoHeight>mSuperPlayerModel.videoWidth){
            //竖屏
            mImageCover.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else{
            mImageCover.setScaleType(ImageView.ScaleType.FIT_CENTER);
        }
    }

    void onShow(){

    }
    void onHide(){

    }

    /**
     * Holds the controller only weakly, so a hide still queued on the handler does not keep a
     * detached view alive. If the view has been collected, run does nothing.
     */
    private static class HideViewControllerViewRunnable implements Runnable{
        public WeakReference<TCVodControllerShort> mWefControlBase;
        public HideViewControllerViewRunnable(TCVodControllerShort cb){
            mWefControlBase = new WeakReference<TCVodControllerShort>(cb);

        }
        @Override
        public void run() {
            if(mWefControlBase != null && mWefControlBase.get() != null) {
                mWefControlBase.get().hide();
            }
        }
    }

    /**
     * Only flips the isShowing flag and calls the onShow/onHide hooks, which are empty here.
     */
    public void show() {
        isShowing = true;
        onShow();
    }
    public void hide() {
        isShowing = false;
        onHide();
    }
    private boolean isShowing;

    protected int 		 mPlayType;
    public TCVodControllerShort(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    public TCVodControllerShort(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initViews();
    }

    public TCVodControllerShort(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initViews();
    }

    /**
     * Builds the gesture handling before inflating the layout. The gesture callbacks read
     * mSeekBarProgress, which is assigned further down, but they only run once touches arrive,
     * after this method returns.
     */
    private void initViews() {
        mHideViewRunnable = new HideViewControllerViewRunnable(this);
        mLayoutInflater = LayoutInflater.from(getContext());
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                if (mLockScreen) {
                    return true;
                }
                if (mVideoGestureUtil != null) {
                    // Records the view width and the current bar position as the baseline that the
                    // following horizontal drag is measured from.
                    mVideoGestureUtil.reset(getWidth(), mSeekBarProgress.getProgress());
                }
                return true;
            }

            // Fires only once the double-tap timeout passes without a second tap, so a double tap
            // toggles the play state once, in onDoubleTap.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {

                //如果是锁屏 则点击屏幕没反应
                if (mLockScreen) {
                    return false;
                }
                changePlayState();//改变播放暂停状态
                show();
                if (mHideViewRunnable != null) {
                    getHandler().removeCallbacks(mHideViewRunnable);
                    getHandler().postDelayed(mHideViewRunnable, 7000);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                //如果是锁屏 则双击屏幕也是没反应
                if (mLockScreen) {
                    return false;
                }
                changePlayState();//改变播放暂停状态
                show();
                if (mHideViewRunnable != null) {
                    getHandler().removeCallbacks(mHideViewRunnable);
                    getHandler().postDelayed(mHideViewRunnable, 7000);
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (mLockScreen) {
                    return false;
                }
                if (e1 == null || e2 == null) {
                    return false;
                }
                // VideoGestureUtil decides from the drag direction whether this is a seek, volume
                // or brightness gesture and calls back the matching listener method.
                mVideoGestureUtil.check(e1, e2, distanceX, distanceY);
                return true;
            }

        });
        // With long-press off, a finger held still and then moved is still delivered as a scroll
        // and not swallowed as a long press.
        mGestureDetector.setIsLongpressEnabled(false);
        mVideoGestureUtil = new VideoGestureUtil(getContext());
        mVideoGestureUtil.setVideoGestureListener(new VideoGestureUtil.VideoGestureListener() {
            @Override
            public void onSeekGesture(int progress) {
                // The flag stays set until ACTION_UP in onTouchEvent commits the seek.
                mIsChangingSeekBarProgress = true;
                // Clamps to the bar's range. With max 100, a gesture value of 130 becomes 100 and
                // -5 becomes 0.
                if (progress > mSeekBarProgress.getMax()) {
                    progress = mSeekBarProgress.getMax();
                }
                if (progress < 0) {
                    progress = 0;
                }

                mSeekBarProgress.getMax();
                mVodController.getDuration();
                onGestureVideoProgress(progress);
                if (mSeekBarProgress != null) {
                    mSeekBarProgress.setProgress(progress);
                }

            }

            @Override
            public void onVolumeGesture(float percent) {

            }

            @Override
            public void onBrightnessGesture(float percent) {

            }
        });
        mLayoutInflater.inflate(R.layout.player_vod_controller_short, this);
        mImageCover = (ImageView) findViewById(R.id.iv_cover);
        mLayoutReplay = (LinearLayout) findViewById(R.id.layout_replay);
        mTvTitle = findViewById(R.id.tv_title);
        mIvPause = findViewById(R.id.iv_pause);
        mSeekBarProgress =  findViewById(R.id.seekbar_progress);
        mLoadingLineView = findViewById(R.id.shortvideo_detail_progressbar);
        // The bar works on a fixed 0 to 100 scale. Every seek turns progress/max into a fraction
        // of the controller's duration.
        mSeekBarProgress.setProgress(0);

        mSeekBarProgress.setMax(100);
        mIvPause.setOnClickListener(this);

        mLayoutReplay.setOnClickListener(this);
        mSeekBarProgress.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_pause) {
            changePlayState();
        } else if (id == R.id.layout_replay) {
            replay();
        }
    }

    /**
     * Hides the replay panel before asking the controller to restart playback.
     */
    protected void replay() {
        updateReplay(false);
        mVodController.onReplay();
    }

    /**
     * Asks the controller for the current state and does the opposite: pause if it is playing,
     * otherwise hide the replay panel and resume. Either way the controls are shown.
     */
    protected void changePlayState() {
        if (mVodController.isPlaying()) {
            mVodController.pause();
            show();
        } else {
            if (!mVodController.isPlaying()) {
                updateReplay(false);
                mVodController.resume();
                show();
            }
        }
    }


    /**
     * Ignored while the screen is locked. Showing restarts the 7000 ms hide countdown; hiding is
     * immediate.
     */
    protected void onToggleControllerView() {
        if (mLockScreen) {
            return;
        }
        if (isShowing) {
            hide();
        } else {
            show();
            if (mHideViewRunnable != null) {
                getHandler().removeCallbacks(mHideViewRunnable);
                getHandler().postDelayed(mHideViewRunnable, 7000);
            }
        }
    }

    protected void onGestureVideoProgress(int newPosition) {

    }

    public interface VodController{
        void seekTo(int index);

        void pause();

        void resume();

        void resumeLive();

        boolean isPlaying();

        void onReplay();

        void onHWAcceleration(boolean isAccelerate);

        void onSnapshot();

        void onFloatUpdate(int type, int size);

        void onBackPress(int type);

        void onDanmuku(boolean isOn);

        void onQualitySelect(TCVideoQulity item);

        void onSpeedChange(float speedLevel);

        void onMirrorChange(boolean isMirror);

        void onRequestPlayMode(int playMode);

        float getDuration();

        float getCurrentPlaybackTime();
    }

    public void release() {
        mImageCover.setVisibility(VISIBLE);
    }

    /**
     * The cover is removed 500 ms later only if it is visible and the controller itself reports
     * playing at the moment of this call. While paused, the play icon and the loading line are
     * shown.
     */
    public void updatePlayState(boolean isPlaying){
        if (isPlaying){
            if (mImageCover.getVisibility()==VISIBLE&&mVodController.isPlaying()){
                mImageCover.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mImageCover.setVisibility(GONE);
                    }
                },500);
            }
            mIvPause.setImageResource(R.drawable.player_ic_vod_pause_null);
            mLoadingLineView.setVisibility(GONE);
            mIvPause.setVisibility(View.INVISIBLE);
        }else{
            mIvPause.setImageResource(R.drawable.player_ic_vod_play_normal);
            mLoadingLineView.setVisibility(VISIBLE);
            mIvPause.setVisibility(VISIBLE);
        }
    }
    /**
     * A null or empty title is replaced with a fixed fallback string.
     */
    public void updateTitle(String title){
        if (!TextUtils.isEmpty(title)){
            mTitle = title;
        }else{
            mTitle = "这是新播放的视频";
        }
        mTvTitle.setText(mTitle);
    }

    /**
     * For play type 2 the bar is pinned at 100, its full range. Every other type leaves the bar as
     * it is.
     */
    public void updatePlayType(int playType) {
        TXCLog.i(TAG, "updatePlayType playType:" + playType);
        mPlayType = playType;
        switch (playType) {
            case 2:
                mSeekBarProgress.setProgress(100);
                break;
            default:
                break;
        }
    }

    /**
     * Stores the list and clears mFirstShowQuality, so the first quality display can be handled
     * again for the new list.
     */
    public void setVideoQualityList(ArrayList<TCVideoQulity> qualityList) {
        mVideoQualityList = qualityList;
        mFirstShowQuality = false;
    }

    protected ArrayList<TCVideoQulity> mVideoQualityList;

    /**
     * Maps a playback position onto the bar. For example, current 30000 and duration 120000 give
     * 0.25, and round(0.25 × 100) sets the bar to 25. A duration of 0 yields 1.0, a full bar,
     * unless current is also 0. A current of 0 forces 0 and resets mLivePushDuration.
     */
    public void updateVideoProgress(long current, long duration) {
        if (current < 0) {
            current = 0;
        }
        if (duration < 0) {
            duration = 0;
        }
        float value;
        if (duration > 0) {
            value = (float) current / duration;
        } else {
            value = 1.0f;
        }
        if (current == 0) {
            mLivePushDuration = 0;
            value = 0.0f;
        }
        // A position past the duration gives a ratio above 1, and the update is skipped.
        if (value < 0 || value > 1.0f) {
            return;
        }
        if (mSeekBarProgress != null) {
            int uiPos = Math.round(value * mSeekBarProgress.getMax());
            if (!mIsChangingSeekBarProgress) {
                mSeekBarProgress.setProgress(uiPos);
            }
        }
    }

    public void setVodController(VodController controller){
        mVodController = controller;
    }

    /**
     * Every event goes to the gesture detector first. On ACTION_UP after a horizontal seek drag,
     * the final gesture progress is committed. For example, progress 40 of max 100 with a duration
     * of 200 seeks to 80. Returning true consumes the whole touch sequence, so this view keeps
     * receiving the MOVE and UP events.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        //拖动
        if ((mLockScreen == false) && event.getAction() == MotionEvent.ACTION_UP) {
            if (mVideoGestureUtil != null && mVideoGestureUtil.isVideoProgressModel()) {
                int progress = mVideoGestureUtil.getVideoProgress();
                if (progress > mSeekBarProgress.getMax()) {
                    progress = mSeekBarProgress.getMax();
                }
                if (progress < 0) {
                    progress = 0;
                }
                mSeekBarProgress.setProgress(progress);
                int seekTo = (int) (progress * 1.0f / mSeekBarProgress.getMax() * mVodController.getDuration());
                mVodController.seekTo(seekTo);
                // Releases the bar so that updateVideoProgress can move it again.
                mIsChangingSeekBarProgress = false;
            }
        }
        //手动操作是暂停自动隐藏 当手放开 7s后开始自动隐藏
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            getHandler().removeCallbacks(mHideViewRunnable);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            getHandler().postDelayed(mHideViewRunnable, 7000);
        }
        return true;
    }

    @Override
    public void onStartTrackingTouch(TCPointSeekBar seekBar) {
        // Dragging the seek bar cancels auto-hide until the drag ends.
        getHandler().removeCallbacks(mHideViewRunnable);
    }

    @Override
    public void onStopTrackingTouch(TCPointSeekBar seekBar) {
        // Converts the released position to a time and resumes playback. For example, progress 50
        // of max 100 with a duration of 300 seeks to 150. The hide timer is re-armed whether or
        // not the range check passes.
        int progress = seekBar.getProgress();
        int max = seekBar.getMax();
        if (progress >= 0 && progress <= max) {
            updateReplay(false);
            int time = (int) (mVodController.getDuration() * ((float) progress / max));
            mVodController.seekTo(time);
            mVodController.resume();
        }
        getHandler().postDelayed(mHideViewRunnable, 7000);
    }

    /**
     * Shows or hides the replay panel. True makes it visible; false removes it from the layout
     * with GONE.
     */
    public void updateReplay(boolean status) {
        if (mLayoutReplay != null) {
            mLayoutReplay.setVisibility(status ? VISIBLE : GONE);
        }
    }


}
