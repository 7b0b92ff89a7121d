// Stand-in for the Baidu search SDK's ReverseGeoCodeOption.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    /** The answer is built from the point alone, whatever the version. */
    public ReverseGeoCodeOption newVersion(int version) {
        return this;
    }

    /** No points of interest are searched, so the radius is not used. */
    public ReverseGeoCodeOption radius(int radius) {
        return this;
    }
}
