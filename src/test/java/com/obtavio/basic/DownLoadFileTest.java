/*
 * Runs DownLoadFile against a MockWebServer that serves 30000 bytes by byte range, and checks that
 * a download split into parts survives a broken connection. The dispatcher and the test share
 * state: ranges records every Range header, breakFirstPart makes one part fail once, and info
 * points at the progress file that the dispatcher polls before the break. After the failure the
 * same object is started again. It must ask only for the missing bytes, then join the parts into
 * the target file and delete the progress file.
 */
package com.obtavio.basic;

import static com.obtavio.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.obtavio.basic.utils.download.DownLoadFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.OkHttpClient;
import okhttp3.OkUrlFactory;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;
import okio.Buffer;

@RunWith(RobolectricTestRunner.class)
public class DownLoadFileTest {
    static {
        // Android's HttpURLConnection is OkHttp's, which ignores chunked mode on a GET; the JVM's
        // own refuses it, so the Android one is put in its place.
        try {
            URL.setURLStreamHandlerFactory(new OkUrlFactory(new OkHttpClient()));
        } catch (Error alreadySet) {
            // set by an earlier test class in this JVM
        }
    }

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Each byte is i * 31 cast to byte, so bytes differ by position (index 9 gives 279, stored as
     * 23). A part written at the wrong offset therefore fails the array comparison.
     */
    private final byte[] content = new byte[30000];
    /**
     * These are synchronized or volatile because the dispatcher runs on the server's threads while
     * the test thread reads and changes them.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    private volatile boolean breakFirstPart = true;
    private volatile boolean ignoreRange;
    private volatile File info;
    private MockWebServer server;

    /**
     * Answers ranges of content; the first time, the part starting at 0 breaks off halfway, once the
     * other two parts have finished. A range with nothing in it (a part that had finished) is refused
     * with 416, as a real server does.
     */
    @Before
    public void setUp() throws Exception {
        for (int i = 0; i < content.length; i++) {
            content[i] = (byte) (i * 31);
        }
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String range = request.getHeader("Range");
                if (range == null || ignoreRange) {
                    return new MockResponse().setBody(new Buffer().write(content));
                }
                ranges.add(range);
                // For example, "bytes=10000-19999" splits into 10000 and 19999, and an end past
                // the file is clipped to the last index, 29999.
                String[] ends = range.substring("bytes=".length()).split("-");
                int from = Integer.parseInt(ends[0]);
                int to = Math.min(Integer.parseInt(ends[1]), content.length - 1);
                // For example, a request starting at 30000 has from 30000 > to 29999 and gets 416.
                if (from > to) {
                    return new MockResponse().setResponseCode(416);
                }
                MockResponse response = new MockResponse().setResponseCode(206)
                        .setBody(new Buffer().write(content, from, to - from + 1));
                if (from == 0 && breakFirstPart) {
                    breakFirstPart = false;
                    // Holds the first part's reply until the progress file shows the other two
                    // parts at 10000 bytes each, waiting at most 1000 times 10 ms. This makes the
                    // break happen after those parts are complete.
                    for (int i = 0; i < 1000 && !progress(info).endsWith(", 10000, 10000]"); i++) {
                        Thread.sleep(10);
                    }
                    // MockWebServer sends half of the body before it drops the connection, which
                    // is why the first part's progress is 5000.
                    response.setSocketPolicy(SocketPolicy.DISCONNECT_DURING_RESPONSE_BODY);
                }
                return response;
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Reads the progress file as three big-endian longs, one for each part. A file under 24 bytes
     * (three 8-byte longs) or a read error gives an empty string, so anyone polling keeps waiting.
     */
    private static String progress(File info) {
        if (!info.exists() || info.length() < 24) {
            return "";
        }
        try (RandomAccessFile raf = new RandomAccessFile(info, "r")) {
            return "[" + raf.readLong() + ", " + raf.readLong() + ", " + raf.readLong() + "]";
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    public void downloadsInPartsAndResumesAfterABreak() throws Exception {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        // Robolectric shadows report external storage as mounted, and StatFs for its directory
        // returns the registered block counts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1000, 1000, 1000);
        final List<Integer> states = Collections.synchronizedList(new ArrayList<Integer>());
        // A one-element array lets the anonymous listener hand the finished file back to the test.
        final File[] done = new File[1];
        DownLoadFile.OnDownloadFileListener listener = new DownLoadFile.OnDownloadFileListener() {
            @Override
            public void onloadZIPFile(File file) {
                done[0] = file;
            }

            @Override
            public void onloadState(int state, int percent) {
                states.add(state);
            }
        };
        String url = server.url("/files/data.zip").toString();
        String dir = folder.getRoot().getPath();

        // The progress file sits next to the target as data.zip.suffix.info. info must be set
        // before download starts, because the dispatcher reads it.
        info = new File(dir, "data.zip.suffix.info");
        DownLoadFile download = new DownLoadFile(activity, url, dir, listener);
        download.download();
        // The broken part keeps the half it got and the download stops with a network error.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return states.contains(DownLoadFile.NET_ERROR);
            }
        });
        assertEquals("[5000, 10000, 10000]", progress(info));
        assertEquals(null, done[0]);

        // Tried again on the same object, the download goes on from where each part stopped.
        download.download();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0] != null;
            }
        });
        assertArrayEquals(content, Files.readAllBytes(done[0].toPath()));
        assertEquals(new File(dir, "data.zip"), done[0]);
        // The second time the broken part is asked for from where it stopped, and the parts that
        // had finished are asked for nothing more.
        assertEquals(ranges.toString(), Collections.singletonList("bytes=5000-9999"), ranges.subList(3, ranges.size()));
        assertTrue(states.contains(DownLoadFile.DONE));
        // After the parts are joined into data.zip, the progress file is removed.
        assertTrue(!info.exists());

        // A server that answers a range with the whole file is a failed download, not a silent one.
        ignoreRange = true;
        // states is cleared so that only the new download's states are checked.
        states.clear();
        new DownLoadFile(activity, server.url("/files/other.zip").toString(), dir, listener).download();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return states.contains(DownLoadFile.NET_ERROR);
            }
        });
    }
}
