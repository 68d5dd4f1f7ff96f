/*
 * Runs LocalWebService on the fixed test folder at a free local port and calls it over HTTP with
 * OkHttp. The tests check that API routes run their scripts, that static files are served with
 * their type, that a script can reach the database, and that a forward route relays to a
 * MockWebServer backend. FOLDER is also used by WebPageTest.
 */
package com.obtavio.locweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obtavio.basic.AppManager;
import com.obtavio.basic.HostActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.ServerSocket;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class LocalWebServiceTest {
    /**
     * Ends with a slash, as the local paths passed in the other tests do.
     */
    static final String FOLDER = new File("src/test/resources/localweb").getAbsolutePath() + "/";
    private final OkHttpClient client = new OkHttpClient();
    private String base;

    /** Starts the service on the test folder as its callers do, from a running activity. */
    @Before
    public void setUp() throws Exception {
        Robolectric.buildActivity(HostActivity.class).setup();
        int port;
        // Binding port 0 lets the system pick a free port; the try block closes the probe socket
        // before the service binds the same number.
        try (ServerSocket probe = new ServerSocket(0)) {
            port = probe.getLocalPort();
        }
        LocalWebService.newBuilder().setLocalPath(FOLDER).setHost("127.0.0.1").setPort(port).build().start();
        base = "http://127.0.0.1:" + port;
    }

    @After
    public void tearDown() {
        AppManager.getInstance().finishAllActivity();
    }

    private Response call(Request.Builder request) throws Exception {
        // Runs synchronously; callers read body().string(), which also closes the response.
        return client.newCall(request.build()).execute();
    }

    @Test
    public void serviceRoutesRunTheirScriptAndFilesAreServed() throws Exception {
        String get = call(new Request.Builder().url(base + "/api/echo?lake=Dian%20Chi&depth=12")).body().string();
        assertTrue(get, get.startsWith("{\"method\":\"GET\",\"route\":\"/api/echo\""));
        // The "%20" in the query arrives decoded as a space in the echoed parameters.
        assertTrue(get, get.contains("lake=Dian Chi") && get.contains("depth=12"));

        String json = "{\"river\":\"Li\",\"header\":{\"version\":\"1.0\"}}";
        String post = call(new Request.Builder().url(base + "/api/echo")
                .post(RequestBody.create(MediaType.parse("application/json"), json))).body().string();
        // A POST's JSON body reaches the script as one string, so it is echoed with its quotes
        // escaped.
        assertEquals("{\"method\":\"POST\",\"route\":\"/api/echo\",\"params\":\"{\\\"river\\\":\\\"Li\\\",\\\"header\\\":{\\\"version\\\":\\\"1.0\\\"}}\"}", post);

        Response css = call(new Request.Builder().url(base + "/style.css"));
        assertEquals(200, css.code());
        assertEquals("text/css", css.header("Content-Type"));
        // The file is served with a CSS content type and its exact bytes.
        assertEquals("body { color: #333333; }\n", css.body().string());

        assertEquals(404, call(new Request.Builder().url(base + "/missing.css")).code());
        // A script marked as encrypted is not decrypted, so its route is not served.
        assertEquals(404, call(new Request.Builder().url(base + "/api/hidden")).code());
    }

    @Test
    public void scriptStoresAndReadsTheDatabase() throws Exception {
        String reply = call(new Request.Builder().url(base + "/api/store")
                .post(RequestBody.create(MediaType.parse("application/json"), "{}"))).body().string();
        // The whole reply is built by the store script from values it wrote and read back.
        assertEquals("{\"river\":\"Li\",\"count\":3,\"first\":\"lake\"}", reply);
    }

    @Test
    public void scriptForwardsTheRequestToTheBackendAndItsWholeReplyBack() throws Exception {
        MockWebServer backend = new MockWebServer();
        backend.enqueue(new MockResponse().setBody("{\"from\":\"backend\"}"));
        StringBuilder large = new StringBuilder();
        // The 3000 lines total 31,890 bytes (10 of 8, 90 of 9, 900 of 10 and 2000 of 11), sent in
        // eight 4096-byte chunks, so the relay must pass on every chunk and not just the first.
        for (int i = 0; i < 3000; i++) {
            large.append("depth ").append(i).append('\n');
        }
        backend.enqueue(new MockResponse().setChunkedBody(large.toString(), 4096));
        backend.start();
        Response reply = call(new Request.Builder().url(base + "/api/forward?x=1")
                .header("Host", "127.0.0.1:" + backend.getPort()));
        assertEquals("{\"from\":\"backend\"}", reply.body().string());
        RecordedRequest forwarded = backend.takeRequest();
        assertEquals("/api/forward?x=1", forwarded.getPath());

        Response chunked = call(new Request.Builder().url(base + "/api/forward")
                .header("Host", "127.0.0.1:" + backend.getPort()));
        assertEquals(large.toString(), chunked.body().string());
        backend.shutdown();
    }
}
