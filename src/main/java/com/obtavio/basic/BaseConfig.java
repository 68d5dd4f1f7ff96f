/*
 * Holds app-wide settings chosen by a build pattern: the builder writes the pattern, per-pattern
 * hosts and storage paths into static fields, and the static getters read them back. setPattern
 * must run before GetHost, GetBasePath or GetDirPath, since switching on a null PATTERN throws,
 * and before setMenuPath, which appends to the DIR_PATH it computes. An unrecognised pattern
 * yields an empty host and paths without a pattern suffix.
 */
package com.obtavio.basic;

import android.os.Environment;

import java.io.File;

public class BaseConfig {

    private static Builder mBuilder;

    public static final String PATTERN_DEBUG = "debug";
    public static final String PATTERN_DEV = "dev";
    public static final String PATTERN_RELEASE = "release";

    /**
     * Filled only by setHost; GetHost returns null for a pattern whose host was never set.
     */
    private static String devPath;
    private static String debugPath;
    private static String releasePath;

    public static String PATTERN;
    public static String DIR_PATH;
    public static String ZIP_FILE_PATH;
    public static String BASE_MENU_PATH;

    public static final int PAGESIZE = 10;

    public static float baseFangxiang;

    public static String GetHost(){
        String path = "";
        switch (PATTERN){
            case PATTERN_DEBUG:
                path = debugPath;
                break;
            case PATTERN_DEV:
                path = devPath;
                break;
            case PATTERN_RELEASE:
                path = releasePath;
                break;
        }
        return path;
    }

    public static String GetBasePath(){
        String basePath = Environment.getExternalStorageDirectory().toString();
        switch (PATTERN){
            case PATTERN_DEBUG:
                // Debug and release share the hidden "/.Analysis" folder under the external
                // storage root, while dev uses "/Pictures".
                basePath = basePath + "/.Analysis";
                break;
            case PATTERN_DEV:
                basePath = basePath + "/Pictures";
                break;
            case PATTERN_RELEASE:
                basePath = basePath + "/.Analysis";
                break;
        }
        return basePath;
    }

    public static String GetDirPath(){
        String dirPath = GetBasePath();
        switch (PATTERN){
            case PATTERN_DEBUG:
                // Debug and release differ only at this level, e.g. release gives root +
                // "/.Analysis/AnalysisRelease".
                dirPath = dirPath + File.separator + "AnalysisTest";
                break;
            case PATTERN_DEV:
                dirPath = dirPath + File.separator + "AnalysisDev";
                break;
            case PATTERN_RELEASE:
                dirPath = dirPath + File.separator + "AnalysisRelease";
                break;
        }
        return dirPath;
    }

    public static Builder newBuilder() {
        mBuilder = new Builder();
        return mBuilder;
    }

    public static class Builder {

        public Builder setPattern(String pattern){
            BaseConfig.PATTERN = pattern;
            // Only DIR_PATH is recomputed here; ZIP_FILE_PATH and BASE_MENU_PATH keep values built
            // from any earlier pattern.
            BaseConfig.DIR_PATH = GetDirPath();
            return this;
        }

        public Builder setZipPath(String path){
            // The argument is appended directly, so it needs a leading separator, e.g.
            // "/data.zip", to land inside the base folder.
            BaseConfig.ZIP_FILE_PATH = GetBasePath() + path;
            return this;
        }

        public Builder setMenuPath(String path){
            BaseConfig.BASE_MENU_PATH = DIR_PATH + path;
            return this;
        }

        public Builder setHost(String devPath, String debugPath, String releasePath){
            BaseConfig.devPath = devPath;
            BaseConfig.debugPath = debugPath;
            BaseConfig.releasePath = releasePath;
            return this;
        }

    }

}
