/*
 * Checks that BaseConfig's builder writes the host and storage paths into static fields as soon as
 * each setter runs, with no build step to call. Each pattern picks one of the three hosts and its
 * own directory under external storage. An unknown pattern falls back to an empty host and the
 * storage root.
 */
package com.obtavio.basic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseConfigTest {

    @Test
    public void eachPatternHasItsHostAndPaths() {
        String root = Environment.getExternalStorageDirectory().toString();
        BaseConfig.newBuilder().setPattern(BaseConfig.PATTERN_DEV)
                .setHost("http://dev", "http://debug", "http://release")
                .setMenuPath("/common/menu.json").setZipPath("/Temp/config.zip");
        assertEquals("http://dev", BaseConfig.GetHost());
        assertEquals(root + "/Pictures/AnalysisDev", BaseConfig.DIR_PATH);
        assertEquals(root + "/Pictures/AnalysisDev/common/menu.json", BaseConfig.BASE_MENU_PATH);
        assertEquals(root + "/Pictures/Temp/config.zip", BaseConfig.ZIP_FILE_PATH);

        // There is no setHost here, so the debug host comes from the earlier call; hosts stay in
        // static state from one builder to the next.
        BaseConfig.newBuilder().setPattern(BaseConfig.PATTERN_DEBUG);
        assertEquals("http://debug", BaseConfig.GetHost());
        assertEquals(root + "/.Analysis/AnalysisTest", BaseConfig.DIR_PATH);

        BaseConfig.newBuilder().setPattern(BaseConfig.PATTERN_RELEASE);
        assertEquals("http://release", BaseConfig.GetHost());
        assertEquals(root + "/.Analysis/AnalysisRelease", BaseConfig.GetDirPath());

        BaseConfig.newBuilder().setPattern("other");
        assertEquals("", BaseConfig.GetHost());
        assertEquals(root, BaseConfig.GetDirPath());

        // setHost runs before setPattern here, and a null dev host is returned as null rather than
        // replaced.
        BaseConfig.newBuilder().setHost(null, null, null).setPattern(BaseConfig.PATTERN_DEV);
        assertNull(BaseConfig.GetHost());
    }
}
