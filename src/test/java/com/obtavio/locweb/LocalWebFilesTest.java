package com.obtavio.locweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.obtavio.basic.AppManager;
import com.obtavio.basic.HostActivity;
import com.obtavio.locweb.db.DBManager;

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
        host.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if ("POST".equals(request.getMethod())) {
                    return new MockResponse().setBody("{\"got\":" + request.getBody().readUtf8() + "}");
                }
                return new MockResponse().setBody(new Buffer().writeUtf8("file " + request.getPath()));
            }
        });
        host.start();
        Robolectric.buildActivity(HostActivity.class).setup();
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
        UpdateVersionUtils update = new UpdateVersionUtils(LocalWebService.newBuilder().setLocalPath(local));
        update.SaveFilesToTables("css/a.css\nimg/b.png");
        update.UpdateFilesToTables(host.url("/static").toString());
        assertEquals("file /static/css/a.css", read(local + "css/a.css"));
        assertEquals("file /static/img/b.png", read(local + "img/b.png"));
        List<String> done = new DBManager().getStaticUrls("1");
        assertTrue(done.toString(), done.containsAll(Arrays.asList("css/a.css", "img/b.png")));
        assertEquals(null, new DBManager().getStaticUrls("-1"));
    }

    @Test
    public void helpersFetchOverHttpUnzipAndCopyAssets() throws Exception {
        JSONObject json = FileCommController.JsonFromWebGet(host.url("/api").toString(), "POST", "{\"river\":\"Li\"}");
        assertEquals("Li", json.getJSONObject("got").getString("river"));

        FileCommController files = new FileCommController();
        assertTrue(files.FileFromJSGet(host.url("/doc.txt").toString(), "GET", local + "got/doc.txt"));
        assertEquals("file /doc.txt?", read(local + "got/doc.txt"));
        assertEquals("file /js?", files.JsFromWebService(host.url("/js").toString(), "GET", new ArrayList<NameValuePair>()));
        LocalWebUtils.download(host.url("/d.bin").toString(), local + "dl/d.bin");
        assertEquals("file /d.bin", read(local + "dl/d.bin"));

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        files.FilesFromAssets(true);
        assertEquals("<html><body>local page</body></html>\n", read(local + "a.html"));
        assertEquals("b\n", read(local + "sub/b.txt"));
        // The zip is copied from the assets, unzipped into the local folder and removed.
        assertEquals("zipped page\n", read(local + "web/z.html"));
        assertTrue(!new File(local + "tmp/maili.zip").exists());
    }
}
