package com.obtavio.newanalysis.tools;

/**
 *
 * @Description: 计算太阳角度
 */
public class SolarAngle {

    public SolarAngle(){}

    /**设置属性方法**/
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
    private double ZenithAngle ; //太阳天顶角
    private double AzimuthAngle ;//太阳方位角

    /**
     * 获得该天数为这一年的第几天
     * @param year 年
     * @param month 月
     * @param day 日
     */
    public int GetDayOfYear(int year,int month,int day){
        int dayOfYear,i,k;
        int[] days_n = {31,28,31,30,31,30,31,31,30,31,30,31};
        // Gregorian rule: divisible by 4 but not by 100, or divisible by 400. For example, 2000
        // gets 29 February and 1900 does not.
        if(year%4==0 && year%100!=0 || year%400==0)
            k=1;
        else
            k=0;
        // days_n is rebuilt on every call, so the extra day never builds up across calls.
        days_n[1]+=k;

        dayOfYear=day;

        // Adds the full months before month, capped at 11 months. For example, 1 March of a leap
        // year gives 31 + 29 + 1 = 61.
        for (i=1;i<month && i<12;i++){
            dayOfYear+=days_n[i-1];

        }
        return dayOfYear;
    }

    /**
     * 计算太阳天顶角和太阳方位角
     * @param year 年
     * @param month 月
     * @param day 日
     * @param hour 时
     * @param min 分
     * @param sec 秒
     * @param latitude 纬度
     * @param longitude 经度
     * @param Time_zone 时区，-1 表示按经度推算
     * @param day_no 该天数为这一年的第几天
     */
    public void GetSolarAngle(int year,int month,int day,int hour,int min,double sec,double latitude,
                              double longitude,int Time_zone,int day_no){
        double Hour_angle;
        double SolarElevation;
        double p_r,m;
        double bn,b1,b2,b3,b4,b5,b6;
        double ln1,ln2,l_temp,EqTime;
        double fract_year,t,Apparent_longitude;
        // m is a day-of-year offset that shifts by year relative to 1985. For 1985 itself, m =
        // 79.6764.
        m=(year-1985)*0.2422+79.6764-Math.floor((year-1985)/4.0);
        // Angle in radians of day_no relative to m, over the 365.2422-day year.
        fract_year=2*Math.PI*(day_no-m)/365.2422;
        b1=23.2567*Math.sin(fract_year)+0.3723;
        b2=0.1149*Math.sin(2*fract_year);
        b3=-0.1712*Math.sin(3*fract_year);
        b4=-0.758*Math.cos(fract_year);
        b5=0.3656*Math.cos(2*fract_year);
        b6=0.0201*Math.cos(3*fract_year);
        bn=b1+b2+b3+b4+b5+b6;
        // The series is in degrees; the later trigonometry needs radians.
        bn=(Math.PI)*bn/180;/**solar declination**/

        ln1=(day_no-m)*2*Math.PI/365.2422;
        ln2=-1.9857*Math.sin(ln1)+9.9059*Math.sin(2*ln1)-7.0924*Math.cos(ln1)-0.6882*Math.cos(2*ln1);
        // ln2 is in minutes, so dividing by 60 gives hours.
        EqTime =(0.0028+ln2)/60; //equation of time (hours)
        t=hour+(min/60.0)+(sec/60.0/60.0); //local time in hours

        if (longitude>=0){
            // With Time_zone -1 the zone comes from longitude. For 116.4: floor((1164 - 75) / 150)
            // + 1 = 8, so l_temp = 116.4 - 120 = -3.6 and the offset is -0.24 h.
            if (Time_zone==-1)
                l_temp=longitude-(Math.floor((longitude*10-75)/150)+1)*15;
            else
                l_temp=longitude-Time_zone*15;
        }
        else{
            // West of Greenwich the zone meridian is negative too, so the difference is taken the
            // same way.
            if (Time_zone==-1)
                l_temp=longitude-((Math.floor((longitude*10-75)/150)+1)*15);
            else
                l_temp=longitude-(Time_zone*15);
        }
        Apparent_longitude=l_temp/15.0;             //counted in hour

        // Converts to hour angle in degrees, at 15 degrees per hour, which is zero at solar noon.
        t=(t+EqTime+Apparent_longitude-12.0)*15; //includes all errors

        /**计算天顶角**/
        Hour_angle=t*Math.PI/180;  // 计算时角
        p_r=Math.PI*latitude/180;   // 纬度转弧度
        SolarElevation= Math.asin(Math.cos(p_r)*Math.cos(bn)*Math.cos(Hour_angle)+Math.sin(p_r)*Math.sin(bn));

        /**计算太阳方位角**/
        double azimuth= (Math.sin(SolarElevation)*Math.sin(p_r)-Math.sin(bn))/(Math.cos(SolarElevation)*Math.cos(p_r));
        // Math.acos returns NaN if rounding pushes the argument outside [-1, 1]. At latitude ±90
        // the divisor is zero.
        azimuth= Math.acos(azimuth);

        /**将太阳高度角和方位角由弧度制转化为角度制**/
        //Here are all angles expressed in degree
        SolarElevation=(180*SolarElevation)/Math.PI;
        azimuth=(180*azimuth)/Math.PI;
        AzimuthAngle=azimuth;
        // Hour angle at or after noon uses 180 + azimuth; before noon it uses 180 - azimuth.
        if ((t>0)||(t==0))
        {
            azimuth=180+azimuth; //corrects since azimuth is measured from true south
            AzimuthAngle=azimuth;
        }
        else
        {
            azimuth=180-azimuth;  //corrects since azimuth is measured from true south
            AzimuthAngle=azimuth;
        }
        // Zenith angle is 90 minus elevation, in degrees.
        SolarElevation=90.0-SolarElevation;    //transfer into zenith angle
        ZenithAngle=SolarElevation;
    }
}
