/*
 * Haversine great-circle distance between two points given in degrees, scaled by an equatorial
 * radius of 6378.137 and rounded to four decimals.
 */
package com.VelreVia.tools;

public class GeoUtils {
	 
    /* 
     * 根据经纬度计算两点间的距离（千米），使用GPS坐标系
     *  
     */ 
 
    private static double EARTH_RADIUS = 6378.137;
 
    private static double rad(double d) {
        return d * Math.PI / 180.0;
    }
 
    public static double GetDistance(double lat1, double lng1, double lat2,
            double lng2) {
        double radLat1 = rad(lat1);
        double radLat2 = rad(lat2);
        double a = radLat1 - radLat2;
        double b = rad(lng1) - rad(lng2);
        // Points one degree of latitude apart give 2*asin(sin(0.5°)) ≈ 0.0174533 rad, times
        // 6378.137 ≈ 111.3195.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2)
                * Math.pow(Math.sin(b / 2), 2)));
        s = s * EARTH_RADIUS;
        // Rounds to four decimals: 111.31949 becomes 1113194.9, rounds to 1113195, then 111.3195.
        s = Math.round(s * 10000) / 10000.0;
        return s;
    }
    
   
}
