/*
 * A serializable value object for one tab, read only through getters. Every value is returned as
 * the string it holds, except the title size, which is converted anew on each call.
 */
package com.obtavio.configure.model;

import com.obtavio.configure.tools.DefDataUtil;

import java.io.Serializable;

/**
 * One tab of a TabLayout or ScrollTabLayout: its title, the page it opens (an XML path starting
 * with "/" or a page key) and its look in the normal and selected states.
 */
public class DTab implements Serializable {
    private String title;
    private String xmlPath;
    private String normalImage;
    private String selectedImage;
    private String normalTextColor;
    private String selectedTextColor;
    private String titleSize;

    public String getTitle() {
        return title;
    }

    public String getXmlPath() {
        return xmlPath;
    }

    public String getNormalImage() {
        return normalImage;
    }

    public String getSelectedImage() {
        return selectedImage;
    }

    public String getNormalTextColor() {
        return normalTextColor;
    }

    public String getSelectedTextColor() {
        return selectedTextColor;
    }

    /**
     * The title size in pixels of this screen.
     */
    public int getTitleSize() {
        // The raw titleSize string is never exposed; every call converts it again through
        // DefDataUtil.getTextSizeDef.
        return DefDataUtil.getTextSizeDef(titleSize);
    }
}
