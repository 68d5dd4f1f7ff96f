/*
 * Holds one filter's folder name.
 */
package com.obtavio.recording.filter.filterassembly.glfilter.resource.bean;

/**
 * One filter resource: the folder it is unzipped into, under the filter directory.
 */
public class ResourceData {
    /**
     * This is a name under the filter directory, not a full path.
     */
    public final String unzipFolder;

    public ResourceData(String unzipFolder) {
        this.unzipFolder = unzipFolder;
    }
}
