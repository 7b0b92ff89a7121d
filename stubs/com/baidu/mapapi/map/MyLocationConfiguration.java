// Stand-in for the Baidu map SDK's MyLocationConfiguration: only the mode type the app declares.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
    }
}
