/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), a map renderer that no registry serves. It
 * keeps the map's state (type, markers, camera, location source) and draws a plain backdrop.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptor {
    final Bitmap bitmap;
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
