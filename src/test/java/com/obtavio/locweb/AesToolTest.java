/*
 * Runs the script encryption tool's main in a child JVM inside a temporary folder and checks its
 * output files. The encrypted script must start with a ten-byte marker followed by padded AES
 * blocks. The decrypted file must stay empty, and the log must carry a notice.
 */
package com.obtavio.locweb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Scanner;

public class AesToolTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs aes/Test.main where its D:/Temp/... paths exist, relative to the working folder. */
    @Test
    public void toolEncryptsTheScriptWithItsMarkerAndDoesNotDecrypt() throws Exception {
        File dir = folder.getRoot();
        File server = new File(dir, "D:/Temp/localServer/adb/js/server");
        server.mkdirs();
        byte[] script = "function update() { return 1; }\n".getBytes("UTF-8");
        Files.write(new File(server, "update.js").toPath(), script);

        // A separate process with this test's classpath lets the tool's relative paths resolve
        // under the temporary folder, which is its working directory; stderr is merged so that
        // failures show in the log.
        Process process = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", System.getProperty("java.class.path"), "com.obtavio.locweb.aes.Test")
                .directory(dir).redirectErrorStream(true).start();
        InputStream out = process.getInputStream();
        // Reading all output before waitFor keeps the child from blocking on a full pipe; the
        // "\\A" delimiter makes next() return everything, and next() throws if nothing was
        // printed.
        String log = new Scanner(out, "UTF-8").useDelimiter("\\A").next();
        assertEquals(log, 0, process.waitFor());

        byte[] encrypted = Files.readAllBytes(new File(server, "updateEn.js").toPath());
        assertArrayEquals("trcryptrue".getBytes("UTF-8"), Arrays.copyOf(encrypted, 10));
        // AES blocks of 16 bytes, padded, after the marker; not the script itself.
        assertEquals(10 + (script.length / 16 + 1) * 16, encrypted.length);
        assertTrue(!new String(encrypted, "UTF-8").contains("function"));

        assertTrue(log, log.contains("not decrypted by this build"));
        assertEquals(0, new File(server, "updateDe.js").length());
    }
}
