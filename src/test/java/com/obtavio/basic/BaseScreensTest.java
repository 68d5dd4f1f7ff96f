/*
 * Exercises the base screen classes under Robolectric: how activities route events, the loading,
 * failed and content views a fragment wraps around its own layout, BaseTitleActivity's title bar,
 * and FragManager's stack of fragments. Two small subclasses store what the base classes hand
 * them, such as the refreshed status and the animation resource, so the tests can read it back.
 * AppManager keeps every started activity, so each test ends by finishing them all, which keeps
 * the next test's currentActivity clean.
 */
package com.obtavio.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.obtavio.basic.anim.VFragmentAnimator;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.base.BaseTitleActivity;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.eventbus.ErrorRefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseScreensTest {

    /**
     * A minimal fragment that reuses the loading dialog layout and keeps what it is given in
     * package fields that the tests read directly.
     */
    public static class PlainFragment extends BaseFragment {
        String refreshed;
        int animation;

        @Override
        public int getLayoutResId() {
            return R.layout.basic_base_dialog_loading;
        }

        @Override
        public void initView(View view) {
        }

        @Override
        public void initData() {
        }

        @Override
        public void dataRefresh(DataRefreshEvent event) {
            refreshed = event.getStatus();
        }

        @Override
        public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
            // Stores the animation resource the fragment manager asks for, so the FragManager test
            // can check which of the four animations each page got.
            animation = nextAnim;
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
    }

    public static class TitleActivity extends BaseTitleActivity {
        boolean ensured;

        @Override
        protected int getContentResId() {
            return R.layout.basic_base_dialog_loading;
        }

        /**
         * The title bar's share view triggers baseGoEnsure; here it only sets a flag for the test
         * to check.
         */
        @Override
        protected void baseGoEnsure() {
            ensured = true;
        }

        @Override
        public void initView() {
            setTitleText("标题");
            mBaseRightTv.setText("保存");
            setRightTvVisible();
        }

        @Override
        public void initData() {
        }

        @Override
        public void dataRefresh(DataRefreshEvent dataRefreshEvent) {
        }
    }

    @After
    public void tearDown() {
        AppManager.getInstance().finishAllActivity();
    }

    @Test
    public void activityShowsItsLayoutAndTakesOnlyEventsNamingIt() {
        // The controller is kept as well as the activity, so the test can drive it through
        // onDestroy and then check that it has left the event bus.
        org.robolectric.android.controller.ActivityController<HostActivity> controller = Robolectric.buildActivity(HostActivity.class).setup();
        HostActivity activity = controller.get();
        assertNotNull(activity.findViewById(R.id.recycleview));
        // Creating the activity registers it with AppManager as the current one.
        assertSame(activity, AppManager.getInstance().currentActivity());

        // Each event carries a target class name; an event naming another screen is dropped, so
        // lastEvent stays null.
        EventBus.getDefault().post(new DataRefreshEvent("other", "SomeOtherScreen"));
        assertNull(activity.lastEvent);
        EventBus.getDefault().post(new DataRefreshEvent("mine", activity.getClassName()));
        assertEquals("mine", activity.lastEvent.getStatus());

        controller.destroy();
        assertFalse(EventBus.getDefault().isRegistered(activity));
    }

    @Test
    public void fragmentSwitchesLoadingFailedAndContent() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // show commits at once, so the fragment's view exists on the next line.
        PlainFragment fragment = activity.show(new PlainFragment());
        View root = fragment.getView();
        View content = root.findViewById(R.id.base_loading_content);
        View loading = root.findViewById(R.id.base_loading_layout);
        View failed = root.findViewById(R.id.base_loading_failed_layout);
        // The fragment's own layout is inflated inside base_loading_content, which the base class
        // swaps with its loading and failed views.
        assertNotNull(content.findViewById(R.id.loading_layout));

        // Showing the loading view hides the content instead of drawing over it.
        fragment.onShowLoading();
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals(View.GONE, content.getVisibility());

        // A network error addressed to the fragment shows the failed view.
        EventBus.getDefault().post(new ErrorRefreshEvent("10002", "busy", fragment.getClassName()));
        assertEquals(View.VISIBLE, failed.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());

        // The refresh button on the failed view brings the content view back.
        root.findViewById(R.id.base_loading_failed_refresh).performClick();
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, failed.getVisibility());

        // A DataRefreshEvent is also routed by class name, and it reaches the fragment's
        // dataRefresh.
        EventBus.getDefault().post(new DataRefreshEvent("go", fragment.getClassName()));
        assertEquals("go", fragment.refreshed);
    }

    @Test
    public void titleActivityShowsTitleRightTextAndGoesBack() {
        TitleActivity activity = Robolectric.buildActivity(TitleActivity.class).setup().get();
        // The title and the right-hand text were set in initView during setup.
        assertEquals("标题", ((TextView) activity.findViewById(R.id.base_titlebar_text)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_titlebar_right_tv).getVisibility());
        // The right-hand image stays hidden until setRightIvVisible is called.
        assertEquals(View.GONE, activity.findViewById(R.id.base_titlebar_iv).getVisibility());
        assertNotNull(activity.findViewById(R.id.base_titlebar_content).findViewById(R.id.loading_layout));
        // The title bar is white, so its text is the dark grey.
        assertEquals(activity.getResources().getColor(R.color.basic_gray_66), activity.mBaseRightTv.getCurrentTextColor());

        activity.setRightIvVisible();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.base_titlebar_iv).getVisibility());
        // Clicking the share view calls the subclass's baseGoEnsure.
        activity.findViewById(R.id.base_titlebar_share).performClick();
        assertTrue(activity.ensured);

        activity.findViewById(R.id.base_titlebar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fragManagerAddsReplacesHidesShowsAndGoesBack() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Each change below is followed by idling the main looper, so that posted fragment
        // transactions have run before anything is checked.
        FragManager manager = new FragManager(activity);
        manager.setContainerId(R.id.bottom_recyclerview);
        manager.setAnimTheme(new VFragmentAnimator());

        PlainFragment first = new PlainFragment();
        PlainFragment second = new PlainFragment();
        // Adding a second page hides the first rather than removing it, so both are counted.
        manager.addFrag(first, "first", true);
        shadowOf(Looper.getMainLooper()).idle();
        manager.addFrag(second, "second", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, manager.getFragCount());
        assertSame(second, manager.getTopFragment());
        assertTrue(first.isHidden());
        assertSame(second, manager.getFragment("second"));
        // The old page leaves upwards as the new one comes in from below; back reverses both.
        assertEquals(R.anim.basic_fragment_v_enter, second.animation);
        assertEquals(R.anim.basic_fragment_v_exit, first.animation);

        // Going back to a tag pops what lies above it, and the top is that tag's page again.
        manager.addFrag(new PlainFragment(), "extra", true);
        shadowOf(Looper.getMainLooper()).idle();
        // Going back to second takes off only extra, which leaves first and second.
        manager.goBack("second", 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, manager.getFragCount());
        assertSame(second, manager.getTopFragment());

        // A plain goBack pops the top page, and its tag no longer resolves after that.
        manager.goBack();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, manager.getFragCount());
        assertNull(manager.getFragment("second"));
        assertEquals(R.anim.basic_fragment_v_pop_enter, first.animation);
        assertEquals(R.anim.basic_fragment_v_pop_exit, second.animation);

        manager.hideFrag(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(first.isHidden());
        manager.showFrag(first);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(first.isHidden());

        PlainFragment third = new PlainFragment();
        // Replacing removes the page that was in the container, so first is no longer added.
        manager.replaceFrag(third, "third", false);
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(third, manager.getFragment("third"));
        assertFalse(first.isAdded());
    }
}
