/*
 * Result of the water camera: a Serializable bean that carries the photo's path, type and two
 * angles back through an intent extra.
 */
package com.obtavio.waterpicture;

import java.io.Serializable;

/**
 * A photo taken by the water camera: its file and type, with the phone's bearing (directional
 * angle) and tilt (rolling angle) when it was taken.
 */
public class LocalMedia implements Serializable {
    private String path;
    private String pictureType;
    /**
     * The bearing of the phone when the photo was taken.
     */
    private float directionalAngle;
    /**
     * The tilt of the phone when the photo was taken.
     */
    private float rollingAngle;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPictureType(String pictureType) {
        this.pictureType = pictureType;
    }

    public float getDirectionalAngle() {
        return directionalAngle;
    }

    public void setDirectionalAngle(float directionalAngle) {
        this.directionalAngle = directionalAngle;
    }

    public float getRollingAngle() {
        return rollingAngle;
    }

    public void setRollingAngle(float rollingAngle) {
        this.rollingAngle = rollingAngle;
    }
}
