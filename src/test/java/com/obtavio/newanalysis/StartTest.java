/*
 * Drives the app's start screen through Robolectric in three cases: a first launch that requests
 * permissions, unpacks the bundled archive, shows the agreement dialog and moves on to the login
 * page; launches that meet a newer server version or a declined agreement; and direct unzip runs
 * against archives that cannot be unpacked. Launching, granting, waiting and idling come from
 * AppTestBase. The unZip helper installs a recording listener on UnZipManager and blocks until its
 * error callback fires.
 */
package com.obtavio.newanalysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.obtavio.TestSupport;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.configure.PageContainer;
import com.obtavio.configure.view.ConfigureContainer;
import com.obtavio.newanalysis.fileunzip.OnUnZipListener;
import com.obtavio.newanalysis.fileunzip.UnZipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void firstStartUnzipsAsksAgreementThenShowsWelcomeAndLogin() throws Exception {
        PageContainer welcome = launch();
        // Six permissions are requested in one go, so this count must change if the requested set
        // does.
        assertEquals(6, shadowOf(welcome).getLastRequestedPermission().requestedPermissions.length);
        grant(welcome);
        // The agreement dialog appears only after the archive is unpacked, so the extracted files
        // and the login entry of the menu mapping can be checked as soon as it shows.
        Dialog agreement = untilDialog();
        assertTrue(new File(dataDir(), "common/menu.json").isFile());
        assertTrue(new File(dataDir(), "home/res/icon_index.png").isFile());
        assertEquals("/login/login.xml", PrefUtils.getInstance(welcome).getConfigureMenu().get("login"));
        assertNotNull(TestSupport.findText(agreement.getWindow().getDecorView(), "用户协议及隐私政策"));

        // The privacy link opens the "pdf" page.
        agreement.findViewById(R.id.update_privacy).performClick();
        assertEquals("pdf", shadowOf(welcome).getNextStartedActivity().getStringExtra(PageContainer.TARGET));

        agreement.findViewById(R.id.update_submit).performClick();
        // Accepting returns to the welcome screen; the 1600 ms idle lets its delayed move to the
        // login page run before the started activity is followed.
        untilWelcome(welcome);
        idle(1600);
        ConfigureContainer login = follow(welcome, ConfigureContainer.class);
        assertEquals("/login/login.xml", login.getIntent().getStringExtra("xmlpath"));
        assertTrue(welcome.isFinishing());

        // A second start neither unzips nor asks for the agreement again.
        new File(dataDir(), "common/menu.json").delete();
        PageContainer again = launch();
        grant(again);
        untilWelcome(again);
        assertTrue(!new File(dataDir(), "common/menu.json").exists());
    }

    @Test
    public void newerVersionShowsUpdateAndDecliningAgreementExits() throws Exception {
        // A server version of 9.0.0 is newer than the app, and Agreement set to true keeps the
        // agreement dialog away, so the first dialog to show is the update prompt.
        server.setVersion("9.0.0", "http://127.0.0.1/app.apk");
        PrefUtils.getInstance(RuntimeEnvironment.getApplication()).put("Agreement", true);
        PageContainer welcome = launch();
        grant(welcome);
        untilDialog();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.update_submit));
        assertNotNull(TestSupport.findText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "发现新版本"));
        // The version is set back so the second launch sees no update; with Agreement false it
        // gets the agreement dialog instead, recognised by its privacy link.
        server.setVersion("1.0.0", "");

        PrefUtils.getInstance(RuntimeEnvironment.getApplication()).put("Agreement", false);
        PageContainer second = launch();
        grant(second);
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowDialog.getLatestDialog().findViewById(R.id.update_privacy) != null;
            }
        });
        // Closing the agreement declines it: the activity finishes, the process is recorded as
        // killed and AppManager is left with no current activity.
        ShadowDialog.getLatestDialog().findViewById(R.id.update_close).performClick();
        assertTrue(second.isFinishing());
        assertTrue(org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertNull(com.obtavio.basic.AppManager.getInstance().currentActivity());
    }

    @Test
    public void anArchiveThatCannotBeUnpackedIsReportedAndNotMarkedDone() throws Exception {
        File zip = new File(com.obtavio.basic.BaseConfig.ZIP_FILE_PATH);
        zip.getParentFile().mkdirs();
        // Text bytes in place of an archive make the unzip fail at once, and completion must stay
        // false.
        java.nio.file.Files.write(zip.toPath(), "not a zip".getBytes("UTF-8"));
        boolean[] errorAndComplete = unZip();
        assertFalse(errorAndComplete[1]);

        // A real archive whose folder is taken by a plain file: extractAll throws once the poll
        // has started, and the poll, ending when the copy is deleted, must not report completion.
        try (java.util.zip.ZipOutputStream out = new java.util.zip.ZipOutputStream(new java.io.FileOutputStream(zip))) {
            out.putNextEntry(new java.util.zip.ZipEntry("menu.xml"));
            out.write("<menu/>".getBytes("UTF-8"));
        }
        File dir = new File(com.obtavio.basic.BaseConfig.DIR_PATH);
        dir.getParentFile().mkdirs();
        // A plain file at DIR_PATH occupies the folder the archive would be extracted into, so
        // extraction fails part way.
        java.nio.file.Files.write(dir.toPath(), "a file".getBytes("UTF-8"));
        errorAndComplete = unZip();
        final File copy = zip;
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !copy.exists();
            }
        });
        // A short idle lets any late completion callback run before the flag is checked.
        idle(100);
        assertFalse(errorAndComplete[1]);
        // The per-version UnZip_ flag, keyed by the app's version code, must stay unset after a
        // failed unzip.
        assertFalse(PrefUtils.getInstance(RuntimeEnvironment.getApplication()).getBoolean("UnZip_"
                + com.obtavio.basic.utils.AppUtils.getVersionCode(RuntimeEnvironment.getApplication()), false));
    }

    /** Unzips the copy with a listener that records an error and a completion; waits for the error. */
    private static boolean[] unZip() throws Exception {
        // Index 0 records the error callback and index 1 the completion; an array lets the
        // anonymous listener write results that the test then reads.
        final boolean[] errorAndComplete = new boolean[2];
        UnZipManager.getInstance(RuntimeEnvironment.getApplication()).setUnZipListener(new OnUnZipListener() {
            public void unZipPrecent(float prec) {
            }

            public void unZipComplete() {
                errorAndComplete[1] = true;
            }

            public void unZipError() {
                errorAndComplete[0] = true;
            }

            public void copyZipComplete() {
            }

            public void copyZipError() {
            }
        }).unZipFileWithProgress();
        // Only the error flag is awaited, so this helper suits runs that fail; the completion flag
        // is returned as it stands at that moment.
        until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return errorAndComplete[0];
            }
        });
        return errorAndComplete;
    }
}
