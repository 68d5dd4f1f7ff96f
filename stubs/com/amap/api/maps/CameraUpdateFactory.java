/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), a map renderer that no registry serves. It
 * keeps the map's state (type, markers, camera, location source) and draws a plain backdrop.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdateFactory {

    public static CameraUpdate zoomBy(float amount) {
        return new CameraUpdate(null, amount);
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, 0);
    }
}
