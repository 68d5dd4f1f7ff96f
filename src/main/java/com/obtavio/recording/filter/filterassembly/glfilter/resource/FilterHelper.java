/*
 * Scans the app's private "filters" directory and keeps one ResourceData per entry in a static
 * list. getFilterDirectory rebuilds that list as a side effect, so getFilterList is empty until it
 * has been called.
 */
package com.obtavio.recording.filter.filterassembly.glfilter.resource;

import android.content.Context;

import com.obtavio.recording.filter.filterassembly.glfilter.resource.bean.ResourceData;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The colour filters installed in the app's filter directory, one folder each.
 */
public class FilterHelper {
    /**
     * The live list is returned to callers, so they see each rebuild.
     */
    private static final List<ResourceData> FILTERS = new ArrayList<>();

    public static List<ResourceData> getFilterList() {
        return FILTERS;
    }

    /**
     * The filter directory; its folders become the filter list.
     */
    public static String getFilterDirectory(Context context) {
        File dir = new File(context.getFilesDir(), "filters");
        // The directory is created on first use, so listing it finds it empty instead of missing.
        dir.mkdirs();
        // list() returns null on an I/O error, and the filter list then stays empty.
        String[] folders = dir.list();
        FILTERS.clear();
        if (folders != null) {
            // Sorting the names keeps the filter order stable between scans.
            Arrays.sort(folders);
            for (String folder : folders) {
                // Only the entry name is stored, relative to the directory that is returned.
                FILTERS.add(new ResourceData(folder));
            }
        }
        return dir.getAbsolutePath();
    }
}
