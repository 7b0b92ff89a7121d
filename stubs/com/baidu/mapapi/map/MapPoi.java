// Stand-in for the Baidu map SDK's point of interest. The blank stand-in map shows none, so it never
// reports one.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapPoi {
    private LatLng position;

    public LatLng getPosition() {
        return position;
    }
}
