/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a location service that no registry
 * serves. The client reports the platform's last known location from android.location.LocationManager.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    public static final int LOCATION_SUCCESS = 0;
    public static final int ERROR_CODE_FAILURE_LOCATION = 12;
    private int errorCode;
    private String errorInfo = "success";
    private String address = "";

    public AMapLocation(Location location) {
        super(location);
    }

    AMapLocation(int errorCode, String errorInfo) {
        super("");
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /**
     * getAddress always gives an empty string here, whereas the AMap SDK returns a geocoded
     * address.
     */
    public String getAddress() {
        return address;
    }
}
