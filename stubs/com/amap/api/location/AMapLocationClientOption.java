/*
 * Stand-in for the AMap location SDK (com.amap.api.location), a location service that no registry
 * serves. The client reports the platform's last known location from android.location.LocationManager.
 */
package com.amap.api.location;

/**
 * Only the interval and onceLocation settings take effect, read by AMapLocationClient. The other
 * settings are stored but ignored here, whereas the AMap SDK applies them, for example adding
 * addresses when needAddress is set.
 */
public class AMapLocationClientOption {
    private static AMapLocationProtocol protocol = AMapLocationProtocol.HTTP;
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean gpsFirst;
    private long httpTimeOut = 30000;
    private long interval = 2000;
    private boolean needAddress = true;
    private boolean onceLocation;
    private boolean onceLocationLatest;
    private boolean sensorEnable;
    private boolean wifiScan = true;
    private boolean locationCacheEnable = true;
    private GeoLanguage geoLanguage = GeoLanguage.DEFAULT;

    public void setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
    }

    public void setGpsFirst(boolean gpsFirst) {
        this.gpsFirst = gpsFirst;
    }

    public void setHttpTimeOut(long timeout) {
        httpTimeOut = timeout;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    long getInterval() {
        return interval;
    }

    public void setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    boolean isOnceLocation() {
        return onceLocation;
    }

    public void setOnceLocationLatest(boolean latest) {
        onceLocationLatest = latest;
    }

    public static void setLocationProtocol(AMapLocationProtocol locationProtocol) {
        protocol = locationProtocol;
    }

    public void setSensorEnable(boolean enable) {
        sensorEnable = enable;
    }

    public void setWifiScan(boolean wifiScan) {
        this.wifiScan = wifiScan;
    }

    public void setLocationCacheEnable(boolean enable) {
        locationCacheEnable = enable;
    }

    public void setGeoLanguage(GeoLanguage language) {
        geoLanguage = language;
    }

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    public enum AMapLocationProtocol {
        HTTP, HTTPS
    }

    public enum GeoLanguage {
        DEFAULT, ZH, EN
    }
}
