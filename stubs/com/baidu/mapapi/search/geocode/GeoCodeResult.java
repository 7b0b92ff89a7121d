// Stand-in for the Baidu search SDK's forward geocoding result. GeoCoder only reverse-geocodes, so
// it never makes one.
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
