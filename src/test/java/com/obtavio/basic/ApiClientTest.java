/*
 * Robolectric tests for the basic API client and the dialog helpers, run against a local
 * MockWebServer. setUp points the app's dev host at the server and shows a PlainFragment in a
 * HostActivity, and every call uses that fragment as its owner. Answers come back on the main
 * looper, so each test waits with waitFor until the shared results map is filled. Results are
 * stored under the keys success, error or noUpdate, and the map is cleared between calls within a
 * test.
 */
package com.obtavio.basic;

import static com.obtavio.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.obtavio.TestSupport;
import com.obtavio.basic.api.BaseApiClient;
import com.obtavio.basic.api.CallBack;
import com.obtavio.basic.entity.Result;
import com.obtavio.basic.utils.DialogUtils;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.basic.utils.ToastUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private MockWebServer server;
    private BaseScreensTest.PlainFragment fragment;
    private final Map<String, String> results = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        // Done first, so a bar left over from an earlier test cannot hold back this test's toast.
        TestSupport.clearSnackbars();
        server = new MockWebServer();
        server.start();
        // The trailing slash is removed, so request paths such as /v1/test arrive with a single
        // slash.
        String host = server.url("").toString().replaceAll("/$", "");
        BaseConfig.newBuilder().setPattern(BaseConfig.PATTERN_DEV).setHost(host, "", "");
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        fragment = activity.show(new BaseScreensTest.PlainFragment());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
        // Finishes the test's activity through the app's own registry, so the next test starts
        // clean.
        AppManager.getInstance().finishAllActivity();
    }

    private CallBack<Result> callBack() {
        return new CallBack<Result>() {
            @Override
            public void onSuccess(Result result) {
                results.put("success", result.getMessage());
            }

            @Override
            public void onError(String code, String msg) {
                // The client's default error handling runs too, before the result is recorded.
                super.onError(code, msg);
                // Code and message are joined with a space, which is the form the assertions
                // match.
                results.put("error", code + " " + msg);
            }
        };
    }

    private Callable<Boolean> answered() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Any key counts, so results must be cleared before each new call within a test.
                return !results.isEmpty();
            }
        };
    }

    @Test
    public void postSendsJsonWithHeaderAndReportsByCode() throws Exception {
        // A stored user makes the client add the user id and token to the request header.
        PrefUtils.getInstance(RuntimeEnvironment.getApplication())
                .setUserInfo("{\"userid\":\"u7\",\"token\":\"t7\",\"phoneNumber\":\"13800000000\"}");
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"message\":\"ok\"}"));
        BaseApiClient.post(fragment, "/v1/test", "{\"page\":1}", Result.class, callBack());
        waitFor(answered());
        assertEquals("ok", results.get("success"));

        RecordedRequest request = server.takeRequest();
        assertEquals("/v1/test", request.getPath());
        String body = request.getBody().readUtf8();
        // The JSON travels as a multipart form field named jsonStr.
        assertTrue(body, body.contains("name=\"jsonStr\""));
        // The client builds the header object with version, user id and token, in that order.
        assertTrue(body, body.contains("\"header\":{\"version\":\"1.0.0\",\"userid\":\"u7\",\"token\":\"t7\"}"));
        // The client re-serializes the caller's JSON, which turns the number 1 into 1.0.
        assertTrue(body, body.contains("\"page\":1.0"));

        results.clear();
        server.enqueue(new MockResponse().setBody("{\"code\":\"500\",\"message\":\"refused\"}"));
        BaseApiClient.post(fragment, "/v1/test", "{}", Result.class, callBack());
        waitFor(answered());
        // An HTTP 200 whose body carries code 500 is still an error, reported with the body's code
        // and message.
        assertEquals("500 refused", results.get("error"));

        results.clear();
        server.enqueue(new MockResponse().setResponseCode(502));
        BaseApiClient.post(fragment, "/v1/test", "{}", Result.class, callBack());
        waitFor(answered());
        // An HTTP failure with no body is reported under the client's own code 10002; only that
        // code is checked.
        assertTrue(results.get("error").startsWith("10002"));
    }

    @Test
    public void newerVersionShowsUpdateDialogThatOpensTheAppUrl() throws Exception {
        // Version 1.0.1 is newer than the 1.0.0 the client reports, so an update dialog must
        // appear.
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"data\":{\"versionNo\":\"1.0.1\","
                + "\"appUrl\":\"http://example.invalid/app.apk\",\"forceDown\":\"0\"}}"));
        DialogUtils.checkUpdate(fragment, new DialogUtils.UpdateDialogCallback() {
            @Override
            public void noUpdate() {
                results.put("noUpdate", "");
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits for the dialog rather than for results, because a newer version
                // does not call noUpdate.
                return ShadowDialog.getLatestDialog() != null;
            }
        });
        // The request has already been sent by the time the dialog shows, so takeRequest returns
        // at once.
        assertEquals("/v1/version/findVersions", server.takeRequest().getPath());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The update button must open the app URL in a new task, which is checked through the next
        // started activity.
        dialog.findViewById(R.id.update_submit).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://example.invalid/app.apk", intent.getDataString());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // With forceDown 0, closing the dialog goes on without updating, so noUpdate fires.
        dialog.findViewById(R.id.update_close).performClick();
        assertTrue(results.containsKey("noUpdate"));
    }

    @Test
    public void olderVersionGoesOnWithoutDialog() throws Exception {
        // Version 0.9.9 is older than 1.0.0, so noUpdate is expected and no dialog should show.
        server.enqueue(new MockResponse().setBody("{\"code\":\"200\",\"data\":{\"versionNo\":\"0.9.9\","
                + "\"appUrl\":\"http://example.invalid/app.apk\",\"forceDown\":\"0\"}}"));
        DialogUtils.checkUpdate(fragment, new DialogUtils.UpdateDialogCallback() {
            @Override
            public void noUpdate() {
                results.put("noUpdate", "");
            }
        });
        waitFor(answered());
        // Robolectric resets the latest dialog between tests, so null here means no dialog was
        // shown in this test.
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void toastAndLoadingDialogShow() {
        ToastUtils.showDef(fragment.getActivity(), "已保存");
        // The toast shows as a snackbar text in the activity's window, so findToast steps the main
        // looper until it appears.
        assertNotNull(TestSupport.findToast(fragment.getActivity().getWindow().getDecorView(), "已保存"));

        Dialog dialog = DialogUtils.showLoading(fragment.getActivity(), "加载中");
        // The loading dialog is already showing when showLoading returns, with no looper run.
        assertTrue(dialog.isShowing());
        assertNotNull(TestSupport.findText(dialog.getWindow().getDecorView(), "加载中"));
    }
}
