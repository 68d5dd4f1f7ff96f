/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a location service that no registry
 * serves. The client reports the platform's last known location from android.location.LocationManager.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
