/*
 * Holds one banner page's image reference; the field has a getter and no setter.
 */
package com.obtavio.configure.custom.banner;

/**
 * One banner page: its image, a URL, a path under BaseConfig.DIR_PATH or a drawable name.
 */
public class BannerBean {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
