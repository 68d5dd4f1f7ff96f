/*
 * Exercises the local web module's file, network and database helpers against a MockWebServer and
 * a temporary folder. The tests cover downloads of recorded file lists, HTTP fetches, asset
 * copying and unzipping, location checks, the script bridge's stored values and SQL file
 * execution. setUp builds a host activity and starts LocalWebService on the empty folder; the
 * helpers then write under that folder's path. tearDown stops the mock host and finishes all
 * activities.
 */
package com.obtavio.locweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;

import android.os.Environment;

import com.obtavio.basic.AppManager;
import com.obtavio.basic.HostActivity;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.locweb.db.DBManager;
import com.obtavio.locweb.db.DbUtil;

import org.apache.http.NameValuePair;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class LocalWebFilesTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MockWebServer host;
    private String local;

    /** A host that answers each path with its own name, and a service started on an empty folder. */
    @Before
    public void setUp() throws Exception {
        host = new MockWebServer();
        // Answers by request: POST bodies come back wrapped as {"got": ...}, paths under /chunked
        // are sent chunked 4 bytes at a time, and any other path returns "file " plus the path, so
        // each written file shows which URL was fetched.
        host.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("POST".equals(request.getMethod())) {
                    return new MockResponse().setBody("{\"got\":" + request.getBody().readUtf8() + "}");
                }
                if (request.getPath().startsWith("/chunked")) {
                    return new MockResponse().setChunkedBody("file " + request.getPath(), 4);
                }
                return new MockResponse().setBody(new Buffer().writeUtf8("file " + request.getPath()));
            }
        });
        host.start();
        Robolectric.buildActivity(HostActivity.class).setup();
        // Kept with a trailing slash so that file names can be appended directly.
        local = folder.getRoot().getPath() + "/";
        LocalWebService.newBuilder().setLocalPath(local).setHost("127.0.0.1").setPort(0).build().start();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
        AppManager.getInstance().finishAllActivity();
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
    }

    @Test
    public void updateDownloadsTheFilesRecordedAsPending() throws Exception {
        // Save records newline-separated names; Update then fetches each one from the base URL and
        // writes it under the local folder, e.g. "css/a.css" comes from "/static/css/a.css".
        UpdateVersionUtils update = new UpdateVersionUtils(LocalWebService.newBuilder().setLocalPath(local));
        update.SaveFilesToTables("css/a.css\nimg/b.png");
        update.UpdateFilesToTables(host.url("/static").toString());
        assertEquals("file /static/css/a.css", read(local + "css/a.css"));
        assertEquals("file /static/img/b.png", read(local + "img/b.png"));
        // After the update both names are listed by getStaticUrls("1"), while getStaticUrls("-1")
        // returns null rather than an empty list.
        List<String> done = new DBManager().getStaticUrls("1");
        assertTrue(done.toString(), done.containsAll(Arrays.asList("css/a.css", "img/b.png")));
        assertEquals(null, new DBManager().getStaticUrls("-1"));
    }

    @Test
    public void helpersFetchOverHttpUnzipAndCopyAssets() throws Exception {
        // The Chinese value tests UTF-8 in both directions, since the host echoes it back inside
        // "got".
        JSONObject json = FileCommController.JsonFromWebGet(host.url("/api").toString(), "POST", "{\"river\":\"漓江\"}");
        assertEquals("漓江", json.getJSONObject("got").getString("river"));

        FileCommController files = new FileCommController();
        assertTrue(files.FileFromJSGet(host.url("/doc.txt").toString(), "GET", local + "got/doc.txt"));
        // The expected text ends in "?" because the host saw the path with an empty query added;
        // the chunked fetch checks that all 4-byte chunks end up joined in the file.
        assertEquals("file /doc.txt?", read(local + "got/doc.txt"));
        assertTrue(files.FileFromJSGet(host.url("/chunked.txt").toString(), "GET", local + "got/chunked.txt"));
        assertEquals("file /chunked.txt?", read(local + "got/chunked.txt"));
        assertEquals("file /js?", files.JsFromWebService(host.url("/js").toString(), "GET", new ArrayList<NameValuePair>()));
        LocalWebUtils.download(host.url("/d.bin").toString(), local + "dl/d.bin");
        assertEquals("file /d.bin", read(local + "dl/d.bin"));

        // External storage is reported as mounted before the asset copy, which is called with
        // true.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        files.FilesFromAssets(true);
        assertEquals("<html><body>local page</body></html>\n", read(local + "a.html"));
        assertEquals("b\n", read(local + "sub/b.txt"));
        // The zip is copied from the assets, unzipped into the local folder and removed.
        assertEquals("zipped page\n", read(local + "web/z.html"));
        assertTrue(!new File(local + "tmp/maili.zip").exists());

        // Only the passive provider left on is no location.
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertFalse(LocalWebUtils.isGpsEnabled());
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(LocalWebUtils.isGpsEnabled());

        // The bridge's login data, client id and version answer instead of calling themselves.
        RestJsUtils.setLoginData("{\"userid\":\"7\"}");
        assertEquals("{\"userid\":\"7\"}", RestJsUtils.getLoginInfo());
        assertEquals(LocalWebUtils.getVersionName(), RestJsUtils.getVersionName());
        // Only called to show that it completes; its value is not checked.
        RestJsUtils.getClientId();
        // A script's home path and server address are stored.
        RestJsUtils.setHomePath(local);
        RestJsUtils.setServerUrl(host.url("/").toString());
        // Both values are read back from shared preferences under "homePath" and "serverUrl".
        assertEquals(local, PrefUtils.getInstance(RuntimeEnvironment.getApplication()).getString("homePath"));
        assertEquals(host.url("/").toString(), PrefUtils.getInstance(RuntimeEnvironment.getApplication()).getString("serverUrl"));
    }

    @Test
    public void sqlFilesRunStatementsOverSeveralLinesAndTheCacheKeepsEachParams() throws Exception {
        File sql = new File(local + "s/init.sql");
        sql.getParentFile().mkdirs();
        // The INSERT spans two lines, so it runs only if executeSql joins them into one statement
        // up to the semicolon.
        Files.write(sql.toPath(), "INSERT INTO LocalStorage\nVALUES('river', 'Li');\n".getBytes("UTF-8"));
        assertTrue(DbUtil.executeSql(sql.getPath()));
        // The single row comes back as JSON keyed by column name.
        assertEquals("{\"value\":\"Li\"}", new DBManager().DbExecQuery("SELECT value FROM LocalStorage WHERE key='river'"));
        // deleteSql returns true for the folder just written and false for one that does not
        // exist.
        assertTrue(DbUtil.deleteSql(local + "s"));
        assertFalse(DbUtil.deleteSql(local + "none"));

        DBManager db = new DBManager();
        // Both saves share the URL and id but differ in params; each read with its own params gets
        // its own text, found at index 1 of the returned array.
        db.savServerInfo("/api", "I1", "{\"page\":1}", "t1", "first");
        db.savServerInfo("/api", "I1", "{\"page\":2}", "t2", "second");
        assertEquals("first", db.getServerInfo("/api", "I1", "{\"page\":1}", null)[1]);
        assertEquals("second", db.getServerInfo("/api", "I1", "{\"page\":2}", null)[1]);
    }
}
