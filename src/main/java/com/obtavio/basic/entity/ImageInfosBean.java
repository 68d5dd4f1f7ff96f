/*
 * Four string fields with setters; only path has a getter, so the name and the two angles cannot
 * be read back from the class.
 */
package com.obtavio.basic.entity;

/**
 * A photo of a record: its file, and the bearing (imageA) and tilt (imageI) it was taken at.
 */
public class ImageInfosBean {
    private String imageName;
    private String path;
    private String imageA;
    private String imageI;

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setImageA(String imageA) {
        this.imageA = imageA;
    }

    public void setImageI(String imageI) {
        this.imageI = imageI;
    }
}
