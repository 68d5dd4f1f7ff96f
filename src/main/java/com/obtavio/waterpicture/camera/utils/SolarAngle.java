/*
 * Computes the sun's azimuth and zenith angles in degrees from a day of year, clock time,
 * latitude, longitude and time zone. GetDayOfYear supplies the IDay argument. GetSolarAngle fills
 * both fields and returns the azimuth. The getters show only the latest GetSolarAngle call or
 * setter.
 */
package com.obtavio.waterpicture.camera.utils;

/**
 * 根据日期、时间和经纬度计算太阳方位角和天顶角
 */
public class SolarAngle {

    //////////////////////////////////////////////////////////////////////////////////////////
    //根据输入的年、月和日，算出是一年中第几天    y为年  M为月   d为日
    //////////////////////////////////////////////////////////////////////////////////////////
    public int GetDayOfYear(int y, int M, int d) {
        // Adds the lengths of all months before M to d, with February at 29 days in leap years.
        // For example, 2024, 3, 1 gives 1 + 31 + 29 = 61. M and d are not range-checked.
        int Feb = 28;
        if ((y % 4 == 0 && y % 100 != 0) || y % 400 == 0)   //闰年
            ++Feb;   //2月29天
        if (M > 1) d = d + 31;       //1月
        if (M > 2) d = d + Feb;       //2月
        if (M > 3) d = d + 31;      //3月
        if (M > 4) d = d + 30;      //4月
        if (M > 5) d = d + 31;     //5月
        if (M > 6) d = d + 30;    //6月
        if (M > 7) d = d + 31;   //7月
        if (M > 8) d = d + 31;  //8月
        if (M > 9) d = d + 30; //9月
        if (M > 10) d = d + 31;  //10月
        if (M > 11) d = d + 30;   //11月
        return d;                 //12月
    }

    private double AzimuthAngle;//方位角
    private double ZenithAngle;//天顶角

    public void setAzimuthAngle(double azimuthAngle) {
        AzimuthAngle = azimuthAngle;
    }

    public double getAzimuthAngle() {
        return AzimuthAngle;
    }

    public void setZenithAngle(double zenithAngle) {
        ZenithAngle = zenithAngle;
    }

    public double getZenithAngle() {
        return ZenithAngle;
    }

    //////////////////////////////////////////////////////////////////////////////////////////
    //计算太阳方位角，同时求出天顶角。IDay为一年中的第几天，TimeZone为-1时按经度推算时区
    /////////////////////////////////////////////////////////////////////////////////////////
    public double GetSolarAngle(int iyear, int imonth, int iday, int ihour, int imin, double sec, double north, double east, int TimeZone, int IDay) {

        double T0, T, z, tz, alpha, h, dlt, GJ, w, ss;
        //////////////////////////////////////////////////////////////////////////////////////////
        //计算赤纬及时角
        //////////////////////////////////////////////////////////////////////////////////////////
        T0 = iyear - 1985;  //   T0为公元1985年起到计算时的公元年数
        // T0 becomes an angle in radians for the day within the year, shifted by an offset that
        // depends on the number of years since 1985. Both the declination series and the
        // time-difference series below take it.
        T0 = (IDay - (79.6764 + 0.2422 * T0 - Math.floor(0.25 * T0))) * 2 * Math.PI / 365.2422; //公元1985年起的年角数
        GJ = 0.3723 + 23.2567 * Math.sin(T0) + 0.1149 * Math.sin(2.0 * T0) - 0.1712 * Math.sin(3.0 * T0) - 0.758 * Math.cos(T0) + 0.3656 * Math.cos(2.0 * T0) + 0.0201 * Math.cos(3.0 * T0);//赤纬
        dlt = GJ * Math.PI / 180;  //弧度

        //时差修正（分钟）
        z = 0.0028 - 1.9857 * Math.sin(T0) + 9.9059 * Math.sin(2.0 * T0) - 7.0924 * Math.cos(T0) - 0.6882 * Math.cos(2.0 * T0);
        if (east >= 0.0) {
            if (TimeZone == -1) { //按经度推算时区
                // With TimeZone -1, the zone is the nearest multiple of 15 degrees. For east =
                // 116.4, floor((1164 - 75) / 150) + 1 = 8, so tz = 116.4 - 120 = -3.6 degrees,
                // which is -0.24 hours added to the clock time. The west-longitude branch computes
                // the same.
                tz = east - (Math.floor((east * 10 - 75) / 150.0) + 1) * 15.0;//经度与时区中央经线之差
                T = ihour + imin / 60.0 + sec / 3600.0 + tz / 15.0 + z / 60.0 - 12.0;    //相对正午的真太阳时
            } else {
                tz = east - TimeZone * 15.0; //经度与时区中央经线之差
                T = ihour + imin / 60.0 + sec / 3600.0 + tz / 15.0 + z / 60.0 - 12.0;   //相对正午的真太阳时
            }
        } else {
            if (TimeZone == -1) {
                tz = east - (Math.floor((east * 10 - 75) / 150.0) + 1) * 15;
                T = ihour + imin / 60.0 + sec / 3600.0 + tz / 15.0 + z / 60.0 - 12.0; //相对正午的真太阳时
            } else {
                tz = east - TimeZone * 15.0;
                T = ihour + imin / 60.0 + sec / 3600.0 + tz / 15.0 + z / 60.0 - 12.0; //相对正午的真太阳时
            }
        }
        // T is solar hours from noon, so 15 degrees per hour gives the hour angle, which is
        // negative before noon.
        w = 15.0 * T * Math.PI / 180.0;  //时角。正午时角为零
        //////////////////////////////////////////////////////////////////////////////////////////
        //计算地平坐标
        //////////////////////////////////////////////////////////////////////////////////////////
        north = north * Math.PI / 180;      //纬度
        h = Math.asin(Math.sin(north) * Math.sin(dlt) + Math.cos(north) * Math.cos(dlt) * Math.cos(w));   //太阳高度角（弧度）
        ss = h * 180 / Math.PI;   //仰角
        alpha = Math.acos((Math.sin(h) * Math.sin(north) - Math.sin(dlt)) / Math.cos(h) / Math.cos(north));     //方位角

        alpha = alpha * 180 / Math.PI;

        // acos gives alpha between 0 and 180, so the sign of the hour angle picks the side: noon
        // gives 180, mornings give less and afternoons give more.
        if (w < 0)
            AzimuthAngle = 180 - alpha;
        else
            AzimuthAngle = 180 + alpha;

        // Zenith is the complement of the altitude ss. Both fields are set before the azimuth is
        // returned.
        ZenithAngle = 90 - ss;

        return AzimuthAngle; //日方位角

    }

}
