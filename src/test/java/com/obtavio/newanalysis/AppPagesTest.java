/*
 * Robolectric tests that drive the app's pages against the ApiServer of AppTestBase: the
 * configured login page, the main page's four tabs, the end of a session on an old token, the mine
 * tab, the course video and the PDF viewer. Each test unpacks the config first; most then store a
 * user through loggedIn and open a page with page(target, param). Server replies come on other
 * threads, so the tests wait through until. A started page is peeked for first, and then follow
 * takes it and builds it.
 */
package com.obtavio.newanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtavio.TestSupport;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.configure.PageContainer;
import com.obtavio.configure.tools.DefDataUtil;
import com.obtavio.configure.view.ConfigureContainer;
import com.obtavio.locweb.web.WebBean;
import com.google.gson.Gson;
import com.tencent.liteav.play.SuperPlayerView;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class AppPagesTest extends AppTestBase {
    /**
     * Expected tab captions in order; each is matched against the text view at child 1 of its tab.
     */
    static final String[] TITLES = {"首页", "数据", "教程", "我的"};

    @Before
    public void setUp() throws Exception {
        installConfig();
    }

    private static PrefUtils prefs() {
        return PrefUtils.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * Peeks rather than takes the started intent, so it stays queued for the follow call that
     * comes next; if nothing starts, until gives up with an AssertionError after 15 s.
     */
    private static void untilStarted(final Activity activity) throws Exception {
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
    }

    /**
     * Takes the next started activity, which must be a ConfigureContainer, and returns the config
     * page it was told to show.
     */
    private static String loginPath(Activity opened) {
        return follow(opened, ConfigureContainer.class).getIntent().getStringExtra("xmlpath");
    }

    @Test
    public void loginPageRefusesAnEmptyPhoneThenPostsItStoresTheUserAndOpensMain() throws Exception {
        // The script path swaps the extension of the config path from the stored menu, so
        // /login/login.xml becomes /login/login.js.
        String login = (String) prefs().getConfigureMenu().get("login");
        ConfigureContainer page = Robolectric.buildActivity(ConfigureContainer.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfigureContainer.class)
                        .putExtra("xmlpath", login).putExtra("jspath", login.replace(".xml", ".js"))).setup().get();
        idle(100);
        // Views built from the config carry the id DefDataUtil.toHash gives their config name, so
        // they are found by the same hash.
        View submit = page.findViewById(DefDataUtil.toHash("submit"));
        submit.performClick();
        assertNotNull(TestSupport.findToast(page.getWindow().getDecorView(), "请输入手机号"));
        assertFalse(prefs().getIsLogin());

        ((EditText) page.findViewById(DefDataUtil.toHash("phone"))).setText("13800000001");
        submit.performClick();
        // The login reply comes back on another thread, so the test waits for the started main
        // page instead of checking at once.
        untilStarted(page);
        assertEquals("main", follow(page, PageContainer.class).getIntent().getStringExtra(PageContainer.TARGET));
        assertEquals("13800000001", prefs().getUserInfo().getPhoneNumber());
        assertFalse(prefs().getUserInfo().getToken().isEmpty());
    }

    @Test
    public void mainShowsFourTabsThatATapOrTheChangeTabEventSwitches() throws Exception {
        loggedIn("13800000002");
        PageContainer main = page("main", "");
        ViewGroup tabs = main.findViewById(R.id.alphaIndicator);
        ViewPager pager = main.findViewById(R.id.viewPager);
        assertEquals(4, tabs.getChildCount());
        for (int i = 0; i < TITLES.length; i++) {
            // Each tab is a group holding the icon at child 0 and the caption at child 1.
            ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
            assertEquals(TITLES[i], ((TextView) tab.getChildAt(1)).getText().toString());
            assertNotNull(((ImageView) tab.getChildAt(0)).getDrawable());
        }
        assertEquals(0, pager.getCurrentItem());

        tabs.getChildAt(3).performClick();
        assertEquals(3, pager.getCurrentItem());
        assertEquals(Color.parseColor("#D98D1D"), ((TextView) ((ViewGroup) tabs.getChildAt(3)).getChildAt(1)).getCurrentTextColor());
        // The event names the receiving fragment and the tab index; the pager is read right after
        // post returns, so the switch happens on the posting thread.
        EventBus.getDefault().post(new DataRefreshEvent("changeTab", 1, "MainFragment"));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aReplyOfMinus99LogsTheUserOutToTheLoginPage() throws Exception {
        loggedIn("13800000003");
        final PageContainer main = page("main", "1");
        idle(500);
        // The user logs in elsewhere: the stored token is no longer the server's.
        String stale = prefs().getUserInfoString();
        // A second login of the same phone makes the server issue a new token; writing the saved
        // string back leaves the app holding the old one.
        loggedIn("13800000003");
        prefs().setUserInfo(stale);
        // The pull refreshes the data tab's list with that old token; the reply ends the session,
        // finishing main and opening the login page.
        pull(main.findViewById(R.id.recycleview), 1500);
        untilStarted(main);
        assertEquals("/login/login.xml", loginPath(main));
        assertTrue(main.isFinishing());
        assertFalse(prefs().getIsLogin());
    }

    @Test
    public void mineShowsThePhoneAndVersionAndLogsOut() throws Exception {
        loggedIn("13800000004");
        PageContainer main = page("main", "3");
        assertEquals("13800000004", ((TextView) main.findViewById(R.id.mine_user_name_tv)).getText().toString());
        assertEquals("v 1.0.0", ((TextView) main.findViewById(R.id.mine_version_tv)).getText().toString());

        // Logout clears the flag and finishes the page before returning, so both are checked
        // before the login page is followed.
        main.findViewById(R.id.logout).performClick();
        assertFalse(prefs().getIsLogin());
        assertTrue(main.isFinishing());
        assertEquals("/login/login.xml", loginPath(main));
    }

    @Test
    public void courseTabShowsTheServersDescriptionAndPlaysItsVideo() throws Exception {
        server.setCourse("course.mp4", "拍摄前请擦净镜头");
        // The shadow media player can only prepare a data source it knows, so the course URL is
        // registered with a 10000 ms duration and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(server.host() + "/files/course.mp4"),
                new ShadowMediaPlayer.MediaInfo(10000, 0));
        loggedIn("13800000005");
        final PageContainer main = page("main", "");
        final SuperPlayerView player = main.findViewById(R.id.superVodPlayerView);
        // The course caption appearing in the player view marks that the course reply has been
        // applied; the visibility and text checks below depend on it.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestSupport.findText(player, "教程") != null;
            }
        });
        View video = main.findViewById(R.id.vod_rl);
        assertEquals(View.GONE, video.getVisibility());

        ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(2).performClick();
        assertEquals(View.VISIBLE, video.getVisibility());
        assertEquals("拍摄前请擦净镜头", ((TextView) main.findViewById(R.id.courses_detail_info_title)).getText().toString());
        main.findViewById(R.id.courses_detail_play_iv).performClick();
        idle(100);
        assertEquals(SuperPlayerView.PLAYSTATE_PLAY, player.getPlayState());
        ((ViewGroup) main.findViewById(R.id.alphaIndicator)).getChildAt(0).performClick();
        // Leaving the course tab hides the video area and leaves the player paused.
        assertEquals(View.GONE, video.getVisibility());
        assertEquals(SuperPlayerView.PLAYSTATE_PAUSE, player.getPlayState());
    }

    /**
     * The PDF page takes a WebBean as JSON in its param; the URL is relative to the server, and
     * the title is what its title bar shows.
     */
    private static PageContainer pdf(String file) {
        WebBean bean = new WebBean();
        bean.setUrl("/files/" + file);
        bean.setTitle("指南");
        bean.setIsNavbar("1");
        return page("pdf", new Gson().toJson(bean));
    }

    /** Puts a PDF of the pages on the server, its page objects in compressed object streams. */
    private static void serve(String file, int pages) throws Exception {
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                document.addPage(new PDPage());
            }
            // Writes into the server's folder under the given name, replacing an earlier file, so
            // a test can serve a file after a page failed on it.
            document.save(new File(server.getFolder(), file));
        }
    }

    private static void untilCount(PageContainer page, final String count) throws Exception {
        final TextView counter = page.findViewById(R.id.pdf_pagenum);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return count.equals(counter.getText().toString());
            }
        });
    }

    @Test
    public void pdfPageDownloadsTheFileAndShowsItsPageCount() throws Exception {
        serve("guide.pdf", 3);
        PageContainer page = pdf("guide.pdf");
        untilCount(page, "1/3");
        assertEquals("指南", ((TextView) page.findViewById(R.id.base_titlebar_text)).getText().toString());
    }

    @Test
    public void pdfPageShowsTheFailedViewForAMissingFileOrOneThatIsNotAPdfAndReloadsFromIt() throws Exception {
        // ASCII text under a .pdf name is served but is not a PDF, while missing.pdf is not on the
        // server yet; both must end in the failed view with an empty counter.
        Files.write(new File(server.getFolder(), "notes.pdf").toPath(), "plain notes".getBytes(StandardCharsets.US_ASCII));
        PageContainer missing = null;
        for (String file : new String[]{"missing.pdf", "notes.pdf"}) {
            final PageContainer page = pdf(file);
            until(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return page.findViewById(R.id.base_loading_failed_layout).getVisibility() == View.VISIBLE;
                }
            });
            assertEquals("", ((TextView) page.findViewById(R.id.pdf_pagenum)).getText().toString());
            missing = missing == null ? page : missing;
        }

        serve("missing.pdf", 2);
        // Refresh on the failed view loads the URL again in the same page, now finding the
        // two-page file, so the counter reaches 1/2.
        missing.findViewById(R.id.base_loading_failed_refresh).performClick();
        untilCount(missing, "1/2");
    }
}
