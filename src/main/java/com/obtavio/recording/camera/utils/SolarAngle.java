/*
 * Computes the sun's azimuth and zenith angles in degrees from a day number, clock time, latitude,
 * longitude and time zone. GetDayOfYear produces the day number, GetSolarAngle stores both angles
 * in the fields and returns the azimuth, so getZenithAngle is meaningful only after that call.
 */
package com.obtavio.recording.camera.utils;

public class SolarAngle {

    private double AzimuthAngle ;
    private double ZenithAngle ;

    /**
     * Adds the lengths of all months before the given one to day, e.g. 1 March in a common year
     * gives 1+31+28=60.
     */
    public int GetDayOfYear(int year,int month,int day){
        int days=0;
        // Gregorian leap rule: 2000 is a leap year, 1900 is not.
        if ((year%4==0&&year%100!=0)||year%400==0) {
            days = 29;
        } else {
            days = 28;
        }
        if(month>1){
            day+=31;
        }
        if(month>2){
            day+=days;//若为平年2月28天，若为闰年2月29天
        }
        if(month>3){
            day+=31;
        }
        if(month>4){
            day+=30;
        }
        if(month>5){
            day+=31;
        }
        if(month>6){
            day+=30;
        }
        if(month>7){
            day+=31;
        }
        if(month>8){
            day+=31;
        }
        if(month>9){
            day+=30;
        }
        if(month>10){
            day+=31;
        }
        if(month>11){
            day+=30;
        }
        return day;
    }

    public double GetSolarAngle(int ye, int mo, int da, int ho, int mi, double se
            , double esd, double wed, int ze, int yday)
    {
        double phi = 0, us = 0, h = 0;

        int year = ye; //年
        double hour = ho;	//时
        int minute = mi; //分
        double second = se; //秒
        int zone = ze; ///时区, 中国时间为8
        double d = yday;  //今年的第多少天

        us = esd;//纬度
        double ll = wed;//经度

        //中间变量
        double d2;
        double G;
        double l1;
        double l2;
        double s1;
        double s2;

        //时间
        hour = hour + minute / 60.0 + second / 3600;
        // Day angle in radians: the day number is offset by a reference that moves 0.2422 days per
        // year from 1985, less one day every fourth year, then scaled so 365.2422 days span a full
        // circle.
        d2 = (d - (79.6764 + 0.2422 * (year - 1985) - Math.floor(1.0 * (year - 1985) / 4))) * Math.PI * 2.0 / 365.2422;

//太阳赤纬的级数展开式
        phi = (0.3723 + 23.2567 * Math.sin(d2) + 0.1149 * Math.sin(2 * d2)
                - 0.1712 * Math.sin(3 * d2) - 0.758 * Math.cos(d2) + 0.3656 * Math.cos(2 * d2)
                + 0.0201 * Math.cos(3 * d2)) * Math.PI / 180.0;

        // The series is divided by 60, so G is in hours and is added straight to clock time below.
        G = (0.0028 - 1.9857 * Math.sin(d2) + 9.9059 * Math.sin(2 * d2) - 7.0924 * Math.cos(d2)
                - 0.6882 * Math.cos(2 * d2)) / 60.0;
        //求h, 上午为负, 下午为正
        if (ll >= 0)
        {
            // Zone -1 derives the zone from longitude: for 116.4, (1164-75)/150 floors to 7, plus
            // 1 gives zone 8 and l1 = 116.4-120 = -3.6 degrees.
            if (zone == -1)
            {
                l1 = (ll * 10.0 - 75) / 150;
                l1 = ll - (Math.floor(l1) + 1.0) * 15.0;
            }
            else
            {
                l1 = ll - zone * 15.0;
            }
        } else
        {
            if (zone == -1)
            {
                l1 = (ll * 10.0 - 75) / 150;
                l1 = ll - (Math.floor(l1) + 1) * 15.0;
            } else
            {
                l1 = ll - zone * 15.0;
            }

        }

        // The offset is converted to hours at 15 degrees per hour, so h is the hour angle in
        // radians and is zero at solar noon.
        l1 = l1 / 15.0;
        h = (hour + l1 + G - 12) * 15.0 * Math.PI / 180.0;

        //计算太阳高度角和太阳方位角
        s1 = us * Math.PI / 180.0;
        ///太阳高度角
        s2 = Math.asin(Math.sin(s1) * Math.sin(phi) + Math.cos(s1) * Math.cos(phi) * Math.cos(h));
        l2 = (Math.sin(s2) * Math.sin(s1) - Math.sin(phi)) / Math.cos(s2) / Math.cos(s1);//acos(x)反余弦， 返回值为[0，PI]
        l2 = Math.acos(l2);

        ZenithAngle = s2 * 180.0 / Math.PI;
        AzimuthAngle = l2 * 180.0 / Math.PI;

        // acos yields 0 to 180 degrees, so morning values are mirrored and afternoon values are
        // shifted by 180 to cover the full circle.
        if (h < 0)
        {
            AzimuthAngle = 180 - AzimuthAngle;
        } else
        {
            AzimuthAngle += 180;
        }

        ZenithAngle = 90 - ZenithAngle;

        return AzimuthAngle;

    }

    public void setAzimuthAngle(double AzimuthAngle){
        this.AzimuthAngle=AzimuthAngle;
    }

    public double getAzimuthAngle(){

        return this.AzimuthAngle;
    }

    public void setZenithAngle(double ZenithAngle){
        this.ZenithAngle=ZenithAngle;
    }

    public double getZenithAngle(){

        return this.ZenithAngle;
    }



}
