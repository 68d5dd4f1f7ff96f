/*
 * Tests the web page container. setUp opens PageContainer on the "web" key registered to
 * WebFragment, with a page URL and title as its JSON parameter, and keeps the activity controller
 * so a test can recreate the activity. The first test checks URL loading, redirection of the
 * service host's pages to the local service, local CSS interception, and back-key handling before
 * and after recreation. The second drives the page's JavaScript bridge, the file chooser, a
 * contact result and the go-home event. Local files come from LocalWebServiceTest.FOLDER, which
 * setUp hands to the LocalWebService builder.
 */
package com.obtavio.locweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.obtavio.basic.AppManager;
import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.eventbus.DataRefreshEvent;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.configure.PageContainer;
import com.obtavio.configure.PageManager;
import com.obtavio.locweb.web.JavaScriptinterface;
import com.obtavio.locweb.web.WebFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    /**
     * Kept so that the first test can recreate the activity partway through.
     */
    private org.robolectric.android.controller.ActivityController<PageContainer> controller;
    private PageContainer activity;
    private WebView webView;
    private ShadowWebView shadowWeb;
    private DataRefreshEvent homeEvent;

    @Before
    public void setUp() {
        // The page URL "/page/index.html" is loaded against this host, as the first assertion
        // shows.
        BaseConfig.newBuilder().setPattern(BaseConfig.PATTERN_DEV).setHost("http://api.test", "", "");
        LocalWebService.newBuilder().setLocalPath(LocalWebServiceTest.FOLDER);
        PageManager.getInstance(RuntimeEnvironment.getApplication()).addPage("web", WebFragment.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PageContainer.class)
                .putExtra(PageContainer.TARGET, "web")
                .putExtra(PageContainer.PARAM, "{\"url\":\"/page/index.html\",\"title\":\"Page\",\"canback\":\"CANBACK\"}");
        controller = Robolectric.buildActivity(PageContainer.class, intent).setup();
        activity = controller.get();
        // Lets the fragment finish creating its WebView before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        webView = activity.findViewById(R.id.webview);
        shadowWeb = shadowOf(webView);
    }

    @After
    public void tearDown() {
        AppManager.getInstance().finishAllActivity();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A main-frame GET with no headers, which is enough for the interception hook to route by URL.
     */
    private static WebResourceRequest request(final String url) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        };
    }

    @Test
    public void pageLoadsFromTheHostAndLocalPagesComeFromTheLocalService() throws Exception {
        assertEquals("http://api.test/page/index.html", shadowWeb.getLastLoadedUrl());

        // The first page of the service's host is moved to the local service.
        shadowWeb.getWebViewClient().onPageStarted(webView, "http://1m.baidu.com/app/index.html#/home", null);
        assertEquals("http://localhost:3309/app/index.html#/home", shadowWeb.getLastLoadedUrl());

        // Requests to the service's host are answered from the local folder, here with the same
        // style.css the service test reads, and with its MIME type.
        WebResourceResponse css = shadowWeb.getWebViewClient().shouldInterceptRequest(webView, request("http://1m.baidu.com/style.css"));
        assertEquals("text/css", css.getMimeType());
        InputStream in = css.getData();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads byte by byte until -1 to collect the whole stream.
        for (int b; (b = in.read()) != -1; ) {
            out.write(b);
        }
        assertEquals("body { color: #333333; }\n", out.toString("UTF-8"));

        // Back goes back in the page while it can.
        shadowWeb.setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With history available, back calls goBack once instead of leaving the page.
        assertEquals(1, shadowWeb.getGoBackInvocations());

        // Recreated, as after a rotation, the restored page still takes the back key.
        activity = controller.recreate().get();
        shadowWeb = shadowOf((WebView) activity.findViewById(R.id.webview));
        shadowWeb.setCanGoBack(true);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowWeb.getGoBackInvocations());
    }

    @Subscribe
    public void onEvent(DataRefreshEvent event) {
        // Under EventBus's default posting thread mode this runs inside post, so homeEvent is
        // already set when jsGoHome returns.
        homeEvent = event;
    }

    @Test
    public void javascriptInterfaceAndFileChooserWork() {
        PrefUtils.getInstance(activity).setUserInfo("{\"userid\":\"5\"}");
        JavaScriptinterface bridge = (JavaScriptinterface) shadowWeb.getJavascriptInterface("native");
        // The bridge takes a JSON call naming the function, its arguments and a callback;
        // getLoginData answers with the user info stored just above.
        bridge.formatCall("{\"funName\":\"getLoginData\",\"data\":[],\"callBack\":\"onLogin\"}");
        // The callback URL is loaded from a main-thread post, so the looper is idled before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:onLogin('{\"userid\":\"5\"}')", shadowWeb.getLastLoadedUrl());

        bridge.refreshUrl();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shadowWeb.getReloadInvocations());

        // A one-slot array lets the anonymous callback hand the chosen URIs back to the test.
        final Uri[][] chosen = new Uri[1][];
        shadowWeb.getWebChromeClient().onShowFileChooser(webView, new ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value;
            }
        }, null);
        // The chooser intent was started for a result; receiveResult returns a picked file through
        // that request, and its URI reaches the page's callback.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("file:///sdcard/river.jpg")));
        assertEquals("file:///sdcard/river.jpg", chosen[0][0].toString());

        // A chosen contact reaches the page's callback as one string, apostrophe and all.
        activity.getSupportFragmentManager().getFragments().get(0).onActivityResult(8008, 8009,
                new Intent().putExtra("result", "O'Brien").putExtra("callback", "onContact"));
        // Double quotes around the value keep the apostrophe from ending the JavaScript string.
        assertEquals("javascript:onContact(\"O'Brien\")", shadowWeb.getLastLoadedUrl());

        // Registered just before jsGoHome so that only that call's event is caught.
        EventBus.getDefault().register(this);
        bridge.jsGoHome();
        // jsGoHome both finishes the page and posts a DataRefreshEvent that asks TabBarFragment to
        // change tab.
        assertTrue(activity.isFinishing());
        assertNotNull(homeEvent);
        assertEquals("changeTab", homeEvent.getStatus());
        assertEquals("TabBarFragment", homeEvent.getClassName());
    }
}
