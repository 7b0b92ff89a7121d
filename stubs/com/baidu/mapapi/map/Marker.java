// Stand-in for the Baidu map SDK's Marker: an overlay that BaiduMap keeps and MapView draws.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker {
    final LatLng position;
    final BitmapDescriptor icon;

    Marker(MarkerOptions options) {
        position = options.position;
        icon = options.icon;
    }
}
