// Stand-in for the Baidu map SDK's cloud detail result (com.baidu.mapapi.cloud.DetailSearchResult):
// parses {"status":0, "poi":{...}}.
package com.baidu.mapapi.cloud;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailSearchResult {
    public int status;
    public CloudPoiInfo poiInfo;

    public void parseFromJSON(JSONObject object) throws JSONException {
        status = object.getInt("status");
        poiInfo = new CloudPoiInfo();
        poiInfo.parseFromJSON(object.getJSONObject("poi"));
    }
}
