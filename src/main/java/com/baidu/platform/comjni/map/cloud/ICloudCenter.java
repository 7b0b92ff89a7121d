package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.cloud.CloudListener;

/**
 * Cloud search client: a(listener) sets who gets the results; a, b and c issue a search, a detail
 * search and a reverse geocoding for a request URL, returning whether the request was issued.
 */
public interface ICloudCenter {

    void a(CloudListener listener);

    boolean a(String url);

    boolean b(String url);

    boolean c(String url);
}
