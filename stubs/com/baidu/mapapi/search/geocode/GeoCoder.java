// Stand-in for the Baidu search SDK's GeoCoder: reverseGeoCode answers the listener at once with the
// requested point and the address parts of LocationSetting (none when nothing is set).
package com.baidu.mapapi.search.geocode;

import com.baidu.location.LocationSetting;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Releases the search: the listener is no longer answered. */
    public void destroy() {
        listener = null;
    }

    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        String[] setting = LocationSetting.read();
        listener.onGetReverseGeoCodeResult(new ReverseGeoCodeResult(option.location, setting == null ? new String[5] : setting));
        return true;
    }
}
