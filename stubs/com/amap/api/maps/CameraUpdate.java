/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), a map renderer that no registry serves. It
 * keeps the map's state (type, markers, camera, location source) and draws a plain backdrop.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final float zoomBy;

    CameraUpdate(LatLng target, float zoomBy) {
        this.target = target;
        this.zoomBy = zoomBy;
    }
}
