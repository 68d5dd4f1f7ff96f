/*
 * Plays one SuperPlayerModel through a MediaPlayer drawn on an inner SurfaceView, with a
 * TCVodControllerShort laid over it that calls back into this view for every control. play builds
 * a fresh MediaPlayer and prepares it asynchronously. onPrepared sets mPrepared, starts playback
 * and begins a loop that reports position and duration every half second. mPrepared guards every
 * call into the player. mPlayState is the view's own record of play or pause, kept apart from the
 * player so that page and visibility changes can tell whether to go on. resetPlayer tears all of
 * this down before each new play.
 */
package com.tencent.liteav.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.obtavio.basic.utils.statusbar.StatusView;
import com.tencent.liteav.basic.log.TXCLog;
import com.tencent.liteav.play.controller.TCVodControllerShort;
import com.tencent.liteav.play.view.TCVideoQulity;

import java.io.IOException;

/**
 * The video player view: the picture, under the short-video controller. It plays through the
 * platform's MediaPlayer and is the controller's VodController, so the controller's pause,
 * resume, seek and replay act on the video. Times are in milliseconds.
 */
public class SuperPlayerView extends FrameLayout implements TCVodControllerShort.VodController, SurfaceHolder.Callback {
    private static final String TAG = "SuperPlayerView";
    public static final int PLAYSTATE_PLAY = 1;
    public static final int PLAYSTATE_PAUSE = 2;
    public static final int PLAYMODE_WINDOW = 1;
    public static final int PLAYMODE_FULLSCREEN = 2;
    public static final int PLAYMODE_FLOAT = 3;
    /**
     * Milliseconds between progress updates sent to the controller.
     */
    private static final int PROGRESS_INTERVAL = 500;

    private final SurfaceView mSurfaceView;
    private final TCVodControllerShort mController;
    private SurfaceHolder mSurfaceHolder;
    private MediaPlayer mPlayer;
    /**
     * True only between onPrepared and the next resetPlayer; the MediaPlayer is queried or driven
     * only while it holds.
     */
    private boolean mPrepared;
    private SuperPlayerModel mModel;
    private PlayerViewCallback mCallback;
    private View mStatusView;
    /**
     * Becomes play only in start, so it records the intended state, not whether the player is
     * running at this moment.
     */
    private int mPlayState = PLAYSTATE_PAUSE;
    private int mPlayMode = PLAYMODE_WINDOW;

    private final Runnable mProgressUpdater = new Runnable() {
        @Override
        public void run() {
            // Before preparation the loop keeps rescheduling itself without asking the player
            // anything.
            if (mPrepared) {
                mController.updateVideoProgress(mPlayer.getCurrentPosition(), mPlayer.getDuration());
            }
            // The runnable always reposts itself; only removeCallbacks in resetPlayer stops it.
            postDelayed(this, PROGRESS_INTERVAL);
        }
    };

    public SuperPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        // This view receives the surface's lifecycle, so it can hand the holder to whichever
        // player exists.
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mController = new TCVodControllerShort(context);
        // Added after the surface, so the controller draws on top of the picture.
        addView(mController, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // The controller's buttons and gestures come back as calls to this view's VodController
        // methods.
        mController.setVodController(this);
    }

    public void setPlayerViewCallback(PlayerViewCallback callback) {
        mCallback = callback;
    }

    /**
     * The status bar view is hidden in full screen; the back button leaves it, or quits.
     */
    public void setStatusViewAndBack(StatusView statusView, ImageView back) {
        mStatusView = statusView;
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // mPlayMode is read at click time, so the button follows the current mode.
                onBackPress(mPlayMode);
            }
        });
    }

    public void setSuperPlayerModel(SuperPlayerModel model) {
        mModel = model;
        mController.setSuperPlayerModel(model);
        mController.updateTitle(model.title);
    }

    /**
     * Starts the model's video from the beginning.
     */
    public void play() {
        // Releases any earlier player and stops its progress loop first, so at most one
        // MediaPlayer and one loop exist at a time.
        resetPlayer();
        mController.updateReplay(false);
        mController.updatePlayState(false);
        mPlayer = new MediaPlayer();
        mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPrepared = true;
                // Playback starts as soon as the player is ready.
                start();
                post(mProgressUpdater);
            }
        });
        mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // mPrepared stays true, so onReplay can seek to 0 and start this same player.
                mPlayState = PLAYSTATE_PAUSE;
                // Reports the full duration as the position, so the bar ends full even if the last
                // tick fell short.
                mController.updateVideoProgress(mp.getDuration(), mp.getDuration());
                mController.updatePlayState(false);
                mController.updateReplay(true);
            }
        });
        mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                TXCLog.i(TAG, "play error " + what + "/" + extra);
                mPlayState = PLAYSTATE_PAUSE;
                mController.updatePlayState(false);
                // Returning true marks the error as handled, so the player does not also call the
                // completion listener.
                return true;
            }
        });
        try {
            // setSuperPlayerModel must have run first, because mModel is read here without a null
            // check.
            mPlayer.setDataSource(mModel.videoURL);
            // mSurfaceHolder is null if the surface has not been created yet; surfaceCreated
            // attaches it later.
            mPlayer.setDisplay(mSurfaceHolder);
            // Preparation is asynchronous, so play returns at once and onPrepared carries on with
            // the start.
            mPlayer.prepareAsync();
        } catch (IOException | RuntimeException e) {
            // A failure is only logged: mPrepared stays false, so a later resume calls play again.
            TXCLog.i(TAG, "cannot play " + mModel.videoURL + ": " + e);
        }
    }

    private void start() {
        mPlayer.start();
        // The only place where mPlayState becomes play.
        mPlayState = PLAYSTATE_PLAY;
        mController.updatePlayState(true);
    }

    public int getPlayState() {
        return mPlayState;
    }

    public int getPlayMode() {
        return mPlayMode;
    }

    public void requestPlayMode(int playMode) {
        onRequestPlayMode(playMode);
    }

    /**
     * The page shows again: a video that was playing goes on.
     */
    public void onResume() {
        // onPause leaves mPlayState at play, so this restarts exactly what onPause stopped, while
        // a user pause has already set the state to pause.
        if (mPrepared && mPlayState == PLAYSTATE_PLAY) {
            mPlayer.start();
        }
    }

    /**
     * The page is covered: the video stops but will go on in onResume.
     */
    public void onPause() {
        // mPlayState is not changed here, so onResume knows whether to restart.
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * Shows the cover again, ready for the next video.
     */
    public void release() {
        // Only the controller is reset; the MediaPlayer stays until resetPlayer.
        mController.release();
    }

    public void resetPlayer() {
        // The loop is stopped before the player goes, so it never reads a released player.
        removeCallbacks(mProgressUpdater);
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mPlayState = PLAYSTATE_PAUSE;
    }

    /**
     * Leaving the page the player stands on, for instance another tab, pauses the video.
     */
    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // isShown checks this view and every ancestor, so hiding any parent counts. pause then
        // sets the state to pause, so onResume will not restart the video afterwards.
        if (!isShown() && mPlayState == PLAYSTATE_PLAY) {
            pause();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        // A player created before the surface existed gets its display now.
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceHolder = null;
        if (mPlayer != null) {
            // Detaching keeps the player from drawing into a surface that is gone.
            mPlayer.setDisplay(null);
        }
    }

    @Override
    public void seekTo(int time) {
        // Before preparation a seek is dropped, not remembered.
        if (mPrepared) {
            mPlayer.seekTo(time);
        }
    }

    @Override
    public void pause() {
        if (mPrepared) {
            mPlayer.pause();
        }
        // The state and the controller switch to paused even before preparation.
        mPlayState = PLAYSTATE_PAUSE;
        mController.updatePlayState(false);
    }

    @Override
    public void resume() {
        // Being unprepared while a model is set means play failed or never ran, so playback starts
        // over from the beginning.
        if (mPrepared) {
            start();
        } else if (mModel != null) {
            play();
        }
    }

    @Override
    public void resumeLive() {
        resume();
    }

    @Override
    public boolean isPlaying() {
        // Reports the intended state from mPlayState rather than the player, so a video paused by
        // onPause still counts as playing.
        return mPlayState == PLAYSTATE_PLAY;
    }

    @Override
    public void onReplay() {
        // After completion the player is still prepared, so replay reuses it from 0 ms; otherwise
        // a new player is built.
        if (mPrepared) {
            mPlayer.seekTo(0);
            start();
        } else {
            play();
        }
    }

    @Override
    public void onHWAcceleration(boolean isAccelerate) {
    }

    @Override
    public void onSnapshot() {
    }

    @Override
    public void onFloatUpdate(int type, int size) {
    }

    /**
     * Back leaves full screen; otherwise the page decides.
     */
    @Override
    public void onBackPress(int type) {
        // Full screen steps back to the window. Other modes are passed to the page through onQuit,
        // and with no callback set, back does nothing.
        if (type == PLAYMODE_FULLSCREEN) {
            onRequestPlayMode(PLAYMODE_WINDOW);
        } else if (mCallback != null) {
            mCallback.onQuit(type);
        }
    }

    @Override
    public void onDanmuku(boolean isOn) {
    }

    @Override
    public void onQualitySelect(TCVideoQulity item) {
    }

    @Override
    public void onSpeedChange(float speedLevel) {
    }

    @Override
    public void onMirrorChange(boolean isMirror) {
        // A negative x scale flips only the picture, not the controller drawn over it.
        mSurfaceView.setScaleX(isMirror ? -1 : 1);
    }

    @Override
    public void onRequestPlayMode(int playMode) {
        // Only records the mode and swaps the other views; this view's own size is not changed
        // here.
        mPlayMode = playMode;
        boolean fullScreen = playMode == PLAYMODE_FULLSCREEN;
        if (mStatusView != null) {
            // Full screen hides the status bar view that was set in setStatusViewAndBack.
            mStatusView.setVisibility(fullScreen ? GONE : VISIBLE);
        }
        if (mCallback != null) {
            if (fullScreen) {
                mCallback.hideViews();
            } else {
                mCallback.showViews();
            }
        }
    }

    @Override
    public float getDuration() {
        // Zero until prepared; MediaPlayer's int milliseconds are widened to float.
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    @Override
    public float getCurrentPlaybackTime() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    /**
     * Implemented by the page: hideViews and showViews on entering and leaving full screen, and
     * onQuit for back outside full screen.
     */
    public interface PlayerViewCallback {
        void hideViews();

        void showViews();

        void onQuit(int playMode);
    }
}
