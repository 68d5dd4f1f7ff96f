/*
 * Reads a filter folder's "json" file with Gson into a DynamicColor and records the folder on it.
 */
package com.obtavio.recording.filter.filterassembly.glfilter.resource;

import com.google.gson.Gson;
import com.obtavio.recording.filter.filterassembly.glfilter.color.bean.DynamicColor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * Reads a filter's description, the file "json" in its folder.
 */
public class ResourceJsonCodec {

    public static DynamicColor decodeFilterData(String folder) throws Exception {
        // try-with-resources closes the file even when parsing throws, and a missing file throws a
        // FileNotFoundException to the caller.
        try (Reader reader = new InputStreamReader(new FileInputStream(new File(folder, "json")), "UTF-8")) {
            DynamicColor color = new Gson().fromJson(reader, DynamicColor.class);
            // The folder given overrides any unzipPath in the json.
            color.unzipPath = folder;
            return color;
        }
    }
}
