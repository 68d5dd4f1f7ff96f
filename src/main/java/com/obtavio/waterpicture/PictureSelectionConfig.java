/*
 * Options the camera screen is opened with, sent Serializable in the intent.
 */
package com.obtavio.waterpicture;

import java.io.Serializable;

/**
 * What the camera screen is opened with: the place the photo is taken at (the sun's bearing
 * depends on it) and the folder the caller keeps photos in.
 */
public class PictureSelectionConfig implements Serializable {
    /**
     * Coordinates stay 0 unless they are set.
     */
    public double longitude;
    public double latitude;
    public String outputCameraPath;
}
