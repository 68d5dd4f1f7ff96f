/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), a map renderer that no registry serves. It
 * keeps the map's state (type, markers, camera, location source) and draws a plain backdrop.
 */
package com.amap.api.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor(null, resourceId);
    }

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap, 0);
    }
}
