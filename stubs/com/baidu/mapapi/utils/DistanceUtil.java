// Stand-in for the Baidu map SDK's DistanceUtil: the great-circle (haversine) distance in metres.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

public class DistanceUtil {
    /** Mean earth radius in metres. */
    private static final double EARTH_RADIUS = 6371008.8;

    public static double getDistance(LatLng from, LatLng to) {
        double latitudeSine = Math.sin(Math.toRadians(to.latitude - from.latitude) / 2);
        double longitudeSine = Math.sin(Math.toRadians(to.longitude - from.longitude) / 2);
        double h = latitudeSine * latitudeSine + Math.cos(Math.toRadians(from.latitude))
                * Math.cos(Math.toRadians(to.latitude)) * longitudeSine * longitudeSine;
        return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(Math.min(1, h)));
    }
}
