// Stand-in for the Baidu search SDK's ReverseGeoCodeResult: the address parts of LocationSetting
// and, as the description, the requested point itself ("lat,lng").
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeResult {
    private final AddressComponent addressDetail = new AddressComponent();
    private final String sematicDescription;

    ReverseGeoCodeResult(LatLng location, String[] setting) {
        addressDetail.province = setting[2];
        addressDetail.city = setting[3];
        addressDetail.district = setting[4];
        sematicDescription = location.latitude + "," + location.longitude;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public String getSematicDescription() {
        return sematicDescription;
    }

    public static class AddressComponent {
        public String province;
        public String city;
        public String district;
    }
}
