/*
 * Stand-in for the AMap map SDK (com.amap.api.maps), a map renderer that no registry serves. It
 * keeps the map's state (type, markers, camera, location source) and draws a plain backdrop.
 */
package com.amap.api.maps;

public class UiSettings {
    private boolean rotateGesturesEnabled = true;
    private int logoBottomMargin;
    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setLogoBottomMargin(int margin) {
        logoBottomMargin = margin;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
