// Stand-in for the Baidu map SDK's cloud search result (com.baidu.mapapi.cloud.CloudSearchResult):
// parses {"status":0, "total":n, "size":n, "contents":[poi, ...]}.
package com.baidu.mapapi.cloud;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudSearchResult {
    public int status;
    public int total;
    public int size;
    public List<CloudPoiInfo> poiList = new ArrayList<>();

    public void parseFromJSON(JSONObject object) throws JSONException {
        status = object.getInt("status");
        total = object.optInt("total");
        size = object.optInt("size");
        JSONArray contents = object.getJSONArray("contents");
        for (int i = 0; i < contents.length(); i++) {
            CloudPoiInfo poi = new CloudPoiInfo();
            poi.parseFromJSON(contents.getJSONObject(i));
            poiList.add(poi);
        }
    }
}
