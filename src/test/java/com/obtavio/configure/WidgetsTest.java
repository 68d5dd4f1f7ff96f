/*
 * Checks the composite widgets of the configured pages (a banner, a horizontal cell list and two
 * kinds of tab bar) by opening "/demo/widgets.xml" with PageEngineTest's helpers and reading the
 * events its script stores. KeyFragment is registered under a page key in setUp, so a tab can load
 * either a page path or that key. tearDown finishes all activities so that each test starts fresh.
 */
package com.obtavio.configure;

import static com.obtavio.configure.PageEngineTest.open;
import static com.obtavio.configure.PageEngineTest.pref;
import static com.obtavio.configure.PageEngineTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.obtavio.TestSupport;
import com.obtavio.basic.AppManager;
import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.base.BaseFragment;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.configure.custom.banner.BannerContainer;
import com.obtavio.configure.custom.listview.HorizontalListView;
import com.obtavio.configure.view.ConfigureContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /** A page registered under the key "plain". */
    public static class KeyFragment extends BaseFragment {
        /**
         * Passes the parameter through the fragment's arguments, so initView can read it even when
         * the system recreates the fragment.
         */
        public static KeyFragment getInstance(String param) {
            KeyFragment fragment = new KeyFragment();
            Bundle args = new Bundle();
            args.putString("param", param);
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public int getLayoutResId() {
            // Borrows the loading layout only for its message TextView, which initView fills.
            return R.layout.basic_base_dialog_loading;
        }

        @Override
        public void initView(View view) {
            ((TextView) view.findViewById(R.id.base_loading_msg)).setText("key page " + getArguments().getString("param"));
        }

        @Override
        public void initData() {
        }

        @Override
        public void dataRefresh(DataRefreshEvent event) {
        }
    }

    @Before
    public void setUp() {
        BaseConfig.newBuilder().setPattern(BaseConfig.PATTERN_DEV);
        BaseConfig.DIR_PATH = PageEngineTest.PAGES;
        // Registered before any page opens, so a tab that names this key can find it.
        PageManager.getInstance(RuntimeEnvironment.getApplication()).addPage("plain", KeyFragment.class);
    }

    @After
    public void tearDown() {
        AppManager.getInstance().finishAllActivity();
    }

    @Test
    public void bannerAndCollectionShowScriptDataAndReportClicks() {
        ConfigureContainer activity = open("/demo/widgets.xml", "");
        // Advances the main looper clock 600 ms so the widgets' delayed posts run before the
        // checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        BannerContainer banner = view(activity, "banner");
        ViewPager pager = banner.getViewPager();
        // The page script fed two banner entries.
        assertEquals(2, pager.getAdapter().getCount());
        pager.findViewById(R.id.image_cover).performClick();
        // Clicking the cover image reports the clicked entry's data as JSON under "event".
        assertEquals("banner {\"imagePath\":\"configure_refresh_bg\"}", pref("event"));
        pager.setCurrentItem(1);
        // Paging stores the new index over the count, here index 1 of 2.
        assertEquals("1/2", pref("banner"));

        HorizontalListView cells = view(activity, "coll");
        // Measured and laid out by hand at 1080 by 200 so the list has child cells for the count
        // and the click below.
        cells.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        cells.layout(0, 0, 1080, 200);
        assertEquals(2, cells.getChildCount());
        // Cell A names its row layout with a JSON number.
        assertNotNull(TestSupport.findText(cells, "cell A"));
        assertNotNull(TestSupport.findText(cells, "cell B"));
        // Position 1 and id 1 select the second cell, whose data is then reported.
        cells.performItemClick(cells.getChildAt(1), 1, 1);
        assertEquals("coll {\"name\":\"cell B\"}", pref("event"));
    }

    @Test
    public void tabsLoadAPagePathOrAPageKey() {
        ConfigureContainer activity = open("/demo/widgets.xml", "");
        // Lets delayed tab loading run for 100 ms before the first tab's page is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View tabs = view(activity, "tabs");
        assertNotNull(TestSupport.findText(tabs, "Page"));
        assertNotNull(TestSupport.findText(tabs, "tab page ready"));
        ((View) TestSupport.findText(tabs, "Key").getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager tabPager = tabs.findViewById(R.id.viewPager);
        assertEquals(1, tabPager.getCurrentItem());
        // The second tab shows KeyFragment, loaded through its registered key.
        assertNotNull(TestSupport.findText(tabs, "key page "));

        View scrollTabs = view(activity, "stabs");
        TabLayout tabLayout = scrollTabs.findViewById(R.id.tab_layout);
        // The scrolling tab bar is a TabLayout holding the two tabs the page declared.
        assertEquals(2, tabLayout.getTabCount());
        assertNotNull(TestSupport.findText(tabLayout, "One"));
        assertNotNull(TestSupport.findText(scrollTabs, "tab page ready"));
        // Selecting a tab in the TabLayout must also move its ViewPager, here to index 1.
        tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewPager) scrollTabs.findViewById(R.id.viewPager)).getCurrentItem());
        assertNotNull(TestSupport.findText(scrollTabs, "key page "));
    }
}
