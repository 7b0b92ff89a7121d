package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

/**
 * Cloud search client: setListener sets who gets the results; search, detailSearch and
 * reverseGeocode issue a search, a detail search and a reverse geocoding for a request URL,
 * returning whether the request was issued.
 */
public interface ICloudCenter {

    void setListener(CloudListener listener);

    boolean search(String url);

    boolean detailSearch(String url);

    boolean reverseGeocode(String url);
}
