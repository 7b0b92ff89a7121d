// Stand-in for the Baidu map SDK's cloud POI (com.baidu.mapapi.cloud.CloudPoiInfo): one place of a
// cloud search answer, {"title":..., "address":..., "location":[longitude, latitude]}.
package com.baidu.mapapi.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudPoiInfo {
    public String title;
    public String address;
    public double latitude;
    public double longitude;

    public void parseFromJSON(JSONObject object) throws JSONException {
        title = object.optString("title");
        address = object.optString("address");
        JSONArray location = object.getJSONArray("location");
        longitude = location.getDouble(0);
        latitude = location.getDouble(1);
    }
}
