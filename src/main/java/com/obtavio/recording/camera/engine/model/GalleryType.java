/*
 * Selects between pictures only and all media.
 */
package com.obtavio.recording.camera.engine.model;

/**
 * What the camera takes and the gallery shows: pictures only, or all media.
 */
public enum GalleryType {
    PICTURE,
    ALL
}
