// Stand-in for the Baidu map SDK's cloud reverse-geocoding result (com.baidu.mapapi.cloud.CloudRgcResult):
// parses {"status":0, "formatted_address":"...", "location":[longitude, latitude]}.
package com.baidu.mapapi.cloud;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudRgcResult {
    public int status;
    public String formattedAddress;
    public double latitude;
    public double longitude;

    public void parseFromJSON(JSONObject object) throws JSONException {
        status = object.getInt("status");
        formattedAddress = object.getString("formatted_address");
        JSONArray location = object.getJSONArray("location");
        longitude = location.getDouble(0);
        latitude = location.getDouble(1);
    }
}
