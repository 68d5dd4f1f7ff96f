/*
 * Data holder for a colour filter: the folder it was read from and the name from its json.
 */
package com.obtavio.recording.filter.filterassembly.glfilter.color.bean;

/**
 * A colour filter read from its folder: the folder and the name its json gives.
 */
public class DynamicColor {
    /**
     * Filled from the folder argument, not from the json.
     */
    public String unzipPath;
    public String name;
}
