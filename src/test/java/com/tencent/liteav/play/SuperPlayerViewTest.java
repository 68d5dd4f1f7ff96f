/*
 * Drives SuperPlayerView inside a HostActivity against Robolectric's ShadowMediaPlayer, using a
 * 10-second source registered in setUp. Gestures are made from synthetic MotionEvents, and time
 * moves only when the main looper is idled, so every wait here also advances playback. The tests
 * check the title, the progress, tap and double-tap toggling, seeking by dragging the bar, replay
 * at the end, pausing when hidden, and seeking by a sideways swipe.
 */
package com.tencent.liteav.play;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obtavio.basic.AppManager;
import com.obtavio.basic.HostActivity;
import com.tencent.liteav.play.view.TCPointSeekBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SuperPlayerViewTest {
    /**
     * The URL is never fetched; it only keys the fake media info registered in setUp.
     */
    static final String URL = "http://video.test/course.mp4";
    private SuperPlayerView player;
    private FrameLayout holder;

    @Before
    public void setUp() {
        // MediaInfo(10000, 0) gives the source a 10000 ms duration and no preparation delay; the
        // shadow player rejects a data source that has not been registered.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(10000, 0));
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        holder = new FrameLayout(activity);
        player = new SuperPlayerView(activity, null);
        // The fixed 300x200 size makes x 150, y 100 the centre of the player, and makes a 150 px
        // swipe half its width.
        holder.addView(player, new FrameLayout.LayoutParams(300, 200));
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(holder);
        SuperPlayerModel model = new SuperPlayerModel();
        model.videoURL = URL;
        model.title = "教程";
        player.setSuperPlayerModel(model);
        player.play();
        // After this, 100 ms of playback has elapsed when each test starts.
        idle(100);
    }

    @After
    public void tearDown() {
        player.resetPlayer();
        AppManager.getInstance().finishAllActivity();
    }

    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Sends a down event at fromX, then, if the finger moves, four moves in quarter steps 10 ms
     * apart, then an up event 50 ms after the down. For example, 60 to 210 moves through 97.5,
     * 135, 172.5 and 210. y is always 100. The final 10 ms idle lets handlers posted by the
     * gesture run.
     */
    private void touch(View view, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        if (fromX != toX) {
            for (int i = 1; i <= 4; i++) {
                view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 10, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 4, 100, 0));
            }
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, toX, 100, 0));
        idle(10);
    }

    private TCPointSeekBar seekBar() {
        return player.findViewById(R.id.seekbar_progress);
    }

    @Test
    public void playsShowsProgressPausesSeeksAndReplays() {
        assertEquals("教程", ((TextView) player.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(SuperPlayerView.PLAYSTATE_PLAY, player.getPlayState());
        idle(2500);
        // 100 ms from setUp plus 2500 ms is 2600 ms of 10000, so the progress is 26 on a scale of
        // 100, within 2.
        assertEquals(26, seekBar().getProgress(), 2);

        // Child index 1 is used as the overlay that receives the gestures.
        View controller = player.getChildAt(1);
        // A tap counts once the double-tap wait is over; a double tap toggles the play state once.
        touch(controller, 150, 150);
        // 400 ms is longer than the 300 ms platform double-tap timeout, so the earlier touch is
        // handled as a single tap.
        idle(400);
        assertEquals(SuperPlayerView.PLAYSTATE_PAUSE, player.getPlayState());
        touch(controller, 150, 150);
        assertEquals(SuperPlayerView.PLAYSTATE_PLAY, player.getPlayState());
        // These two taps fall within the double-tap wait, so together they toggle once, from
        // playing to paused.
        touch(controller, 150, 150);
        idle(100);
        touch(controller, 150, 150);
        idle(400);
        assertEquals(SuperPlayerView.PLAYSTATE_PAUSE, player.getPlayState());
        touch(controller, 150, 150);
        assertEquals(SuperPlayerView.PLAYSTATE_PLAY, player.getPlayState());

        // Dragging the bar to its middle seeks to the middle of the video.
        TCPointSeekBar bar = seekBar();
        // The bar's midpoint is taken as half its height in from the left, plus half of width
        // minus height; for a 300 by 40 bar, that is 20 + 130 = 150. Down and up happen at the
        // same x, so no move events are sent.
        touch(bar, bar.getHeight() / 2f + (bar.getWidth() - bar.getHeight()) / 2f, bar.getHeight() / 2f + (bar.getWidth() - bar.getHeight()) / 2f);
        assertEquals(5000, player.getCurrentPlaybackTime(), 200);

        // Starting from about 5000 ms, six more seconds passes the 10000 ms end, so the replay
        // view shows and the player is paused.
        idle(6000);
        assertEquals(View.VISIBLE, player.findViewById(R.id.layout_replay).getVisibility());
        assertEquals(SuperPlayerView.PLAYSTATE_PAUSE, player.getPlayState());
        player.findViewById(R.id.layout_replay).performClick();
        assertEquals(SuperPlayerView.PLAYSTATE_PLAY, player.getPlayState());
        assertEquals(View.GONE, player.findViewById(R.id.layout_replay).getVisibility());
        assertTrue(player.getCurrentPlaybackTime() < 500);

        // Hiding the parent, not the player itself, is enough to pause playback.
        holder.setVisibility(View.GONE);
        assertEquals(SuperPlayerView.PLAYSTATE_PAUSE, player.getPlayState());
    }

    @Test
    public void sidewaysSwipeSeeksByTheDistance() {
        idle(1000);
        // Half the width forward from 10% is 60%.
        touch(player.getChildAt(1), 60, 210);
        // Starting at about 10%, a swipe of half the width adds 50%, so the expected progress is
        // 60 and the position 6000 of 10000 ms.
        assertEquals(60, seekBar().getProgress(), 2);
        assertEquals(6000, player.getCurrentPlaybackTime(), 200);
    }
}
