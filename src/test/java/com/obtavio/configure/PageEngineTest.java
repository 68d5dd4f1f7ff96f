/*
 * Drives the configured-page engine end to end under Robolectric. Each test opens
 * ConfigureContainer on an XML page and its matching script from the test resources, then checks
 * the views the page built, their styling, and how the script reacts to clicks, typing, scrolling
 * and list pulls. The static helpers open, view, pref and px are shared with WidgetsTest. view
 * turns a page id into the hashed view id, and pref reads back what a script stored. setUp points
 * the static BaseConfig at the resource folder before each test, and tearDown finishes every
 * activity so no page outlives its test.
 */
package com.obtavio.configure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.obtavio.TestSupport;
import com.obtavio.basic.AppManager;
import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.configure.tools.DefDataUtil;
import com.obtavio.configure.view.ConfigureContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class PageEngineTest {
    /**
     * Made absolute so it resolves from the module folder the tests run in; once stored in
     * BaseConfig.DIR_PATH it is the root that page paths such as "/demo/page.xml" are taken from.
     */
    static final String PAGES = new File("src/test/resources/pages").getAbsolutePath();

    @Before
    public void setUp() {
        BaseConfig.newBuilder().setPattern(BaseConfig.PATTERN_DEV);
        // DIR_PATH is static, so it is set again before every test; the late-server test rebuilds
        // BaseConfig and repeats this line for the same reason.
        BaseConfig.DIR_PATH = PAGES;
    }

    @After
    public void tearDown() {
        // Activities stay registered with AppManager across tests, so finishing them here keeps
        // pages from piling up from one test to the next.
        AppManager.getInstance().finishAllActivity();
    }

    /** Starts ConfigureContainer on a page of the test pages, as PageManager does. */
    static ConfigureContainer open(String xml, String param) {
        // The script path is derived from the XML path, e.g. "/demo/page.xml" gives
        // "/demo/page.js"; replace changes every ".xml" in the string, so a folder name containing
        // it would change too.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfigureContainer.class)
                .putExtra("xmlpath", xml).putExtra("jspath", xml.replace(".xml", ".js"))
                .putExtra("baseparam", param).putExtra("backnum", 0).putExtra("isdialog", false);
        // setup() runs create, start and resume; idling the main looper afterwards lets work
        // posted during startup finish before the caller asserts.
        ConfigureContainer activity = Robolectric.buildActivity(ConfigureContainer.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static <V extends View> V view(ConfigureContainer activity, String id) {
        // Page ids are strings and the engine's views carry DefDataUtil.toHash of them, so lookups
        // must hash the same way.
        return activity.findViewById(DefDataUtil.toHash(id));
    }

    static String pref(String key) {
        // Page scripts report back by writing shared preferences, so tests read their events
        // through this.
        return PrefUtils.getInstance(RuntimeEnvironment.getApplication()).getString(key);
    }

    static int px(int design) {
        // Scales a length from a 1080-wide design to the screen: on a 720-pixel screen px(54) = 54
        // * 720 / 1080 = 36; the product is formed in int before the float divide and the cast
        // truncates.
        return (int) (design * RuntimeEnvironment.getApplication().getResources().getDisplayMetrics().widthPixels / 1080f);
    }

    @Test
    public void pageShowsItsViewsAndRunsItsScript() {
        ConfigureContainer activity = open("/demo/page.xml", "p7");
        TextView title = view(activity, "title");
        // "p7" is the baseparam passed to open, so the title shows that the page script's init
        // step received it.
        assertEquals("init:p7", title.getText().toString());
        assertEquals(0xFF00AA00, title.getCurrentTextColor());
        // getTextSize returns a float, truncated here to compare with px, which truncates the same
        // way.
        assertEquals(px(54), (int) title.getTextSize());

        View bar = view(activity, "bar");
        assertEquals(0xFFFF0000, ((ColorDrawable) bar.getBackground()).getColor());
        assertEquals(px(1080), bar.getLayoutParams().width);
        RelativeLayout.LayoutParams goParams = (RelativeLayout.LayoutParams) view(activity, "go").getLayoutParams();
        // Relative placement in the XML becomes RelativeLayout rules that name the hashed ids of
        // the anchor views.
        assertEquals(title.getId(), goParams.getRule(RelativeLayout.BELOW));
        assertEquals(px(27), goParams.leftMargin);
        RelativeLayout.LayoutParams picParams = (RelativeLayout.LayoutParams) view(activity, "pic").getLayoutParams();
        assertEquals(view(activity, "go").getId(), picParams.getRule(RelativeLayout.RIGHT_OF));
        assertNotNull(((ImageView) view(activity, "pic")).getDrawable());

        view(activity, "go").performClick();
        // The script's click handler replaced the title text synchronously during performClick.
        assertEquals("tapped xx", title.getText().toString());

        ((EditText) view(activity, "name")).setText("river");
        // Typing into "name" fires a text-change handler that copies the text into "echo" before
        // setText returns.
        assertEquals("river", ((TextView) view(activity, "echo")).getText().toString());

        ScrollView scroll = view(activity, "scroll");
        scroll.scrollTo(0, 50);
        // The scroll handler stores the new offset under "scrolled" as "y=" plus the vertical
        // position.
        assertEquals("y=50", pref("scrolled"));
    }

    @Test
    public void checkBoxShowsItsNewStateOnEachClick() {
        ConfigureContainer activity = open("/demo/page.xml", "");
        View box = view(activity, "agree");
        ImageView image = box.findViewById(R.id.image);
        TextView text = box.findViewById(R.id.text);
        assertEquals("agree", text.getText().toString());
        assertEquals(0xFF000000, text.getCurrentTextColor());
        // Comparing constant states tells whether the check image was swapped for another.
        Object normal = image.getDrawable().getConstantState();

        box.performClick();
        // The first click turns the box checked, with red text and a different image; the second
        // click restores both.
        assertEquals(0xFFFF0000, text.getCurrentTextColor());
        assertNotSame(normal, image.getDrawable().getConstantState());
        box.performClick();
        assertEquals(0xFF000000, text.getCurrentTextColor());
        assertSame(normal, image.getDrawable().getConstantState());
    }

    /**
     * Simulates a finger drag in five even steps, e.g. 300 to 60 visits 252, 204, 156, 108 and 60,
     * advancing the looper 20 ms between moves so the list sees a gradual pull; the final 3 s idle
     * lets delayed refresh or load-more work finish before the check.
     */
    static void drag(View view, float fromY, float toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, fromY, 0));
        for (int i = 1; i <= 5; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 50, fromY + (toY - fromY) * i / 5, 0));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 50, toY, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void listShowsScriptRowsAndReportsPullsAndClicks() {
        ConfigureContainer activity = open("/demo/list.xml", "");
        // The list lives in the container's own layout, so it is found by resource id and not by a
        // hashed page id.
        RecyclerView list = activity.findViewById(R.id.recycleview);
        View root = activity.getWindow().getDecorView();
        assertNotNull(TestSupport.findText(root, "list head"));
        assertNotNull(TestSupport.findText(root, "row 0"));
        // An odd row uses the second row layout; the first one is hidden in it.
        android.view.ViewGroup rowParent = (android.view.ViewGroup) TestSupport.findText(root, "odd 1").getParent().getParent();
        assertEquals(View.GONE, rowParent.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, rowParent.getChildAt(1).getVisibility());

        // An upward drag on the list is reported by the script as a load-more event.
        drag(list, 300, 60);
        assertEquals("more", pref("event"));
        // Jumps to the last adapter position, then idles so the rows there are bound before the
        // search for row 18.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(TestSupport.findText(root, "row 18"));

        // Scrolled back to the top so that the downward drag that follows is reported as a
        // refresh.
        list.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        drag(list, 60, 400);
        assertEquals("refresh", pref("event"));

        TextView row = TestSupport.findText(root, "row 2");
        ((View) row.getParent().getParent()).performClick();
        assertTrue(pref("event"), pref("event").startsWith("list {"));
        assertTrue(pref("event"), pref("event").contains("\"label\":\"row 2\""));
    }

    @Test
    public void listFedByAServerReplyAfterItsPageLoadedShowsTheRows() throws Exception {
        MockWebServer server = new MockWebServer();
        // The 300 ms body delay makes the reply arrive after the page has loaded, so the rows must
        // be added to a list that is already showing.
        server.enqueue(new MockResponse().setBodyDelay(300, TimeUnit.MILLISECONDS)
                .setBody("{\"type\":\"refresh\",\"data\":[{\"label\":\"river row\"}]}"));
        server.start();
        // Points the host at the mock server; the trailing slash of its URL is stripped so that
        // paths starting with "/" join without a double slash.
        BaseConfig.newBuilder().setPattern(BaseConfig.PATTERN_DEV).setHost(server.url("").toString().replaceAll("/$", ""), "", "");
        BaseConfig.DIR_PATH = PAGES;
        final View root = open("/demo/late.xml", "").getWindow().getDecorView();
        // Polls until the row text appears, since the reply is handled off the test thread.
        TestSupport.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.findText(root, "river row") != null;
            }
        });
        server.shutdown();
    }
}
