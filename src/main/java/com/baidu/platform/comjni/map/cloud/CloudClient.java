package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.mapsdkplatform.comjni.util.AppMD5;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends cloud search, detail and reverse-geocoding requests and reports each outcome to the
 * listener. Only one request type is held in requestType, so a response is parsed by the type of the
 * latest call.
 */
public class CloudClient implements ICloudCenter {
    // Request type: 10001 search, 10002 detail search, 10003 reverse geocoding
    private int requestType;
    private CloudListener listener;
    String responseBody;
    protected final Lock listenerLock = new ReentrantLock();
    /**
     * When true, the auth token is appended to the URL. Each entry point sets it before the URL is
     * built.
     */
    private boolean appendToken = true;
    /**
     * When true, a sign parameter is appended. Nothing in this class changes it.
     */
    private boolean appendSign = true;
    private AsyncHttpClient httpClient = new AsyncHttpClient();
    Handler mainHandler = new Handler(Looper.getMainLooper());

    final boolean isOnMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Returns false with no listener callback when no URL was built. The request is asynchronous,
     * so true only means it was issued.
     */
    private boolean send(String url) {
        if (url == null) {
            return false;
        } else {
            this.httpClient.get(url, new CloudResponseCallback(this));
            return true;
        }
    }

    /**
     * Builds the final URL in this order: input, token (only if appendToken), phone info, then sign. Null or
     * empty input yields null with no callback. A missing auth token reports -4 first.
     */
    private String buildUrl(String url) {
        if (url != null && !url.equals("")) {
            String authToken = HttpClient.getAuthToken();
            if (authToken == null) {
                this.reportError(-4);
                return null;
            } else {
                String result = this.appendToken ? url + "&token=" + AppMD5.encodeUrlParamsValue(authToken) : url;
                result = result + HttpClient.getPhoneInfo();
                // The sign is computed from the encoded query as built so far and appended last,
                // so it covers token and phone info but not itself.
                if (this.appendSign) {
                    Uri.Builder builder = Uri.parse(result).buildUpon();
                    Uri uri = builder.build();
                    String query = uri.getEncodedQuery();
                    result = result + "&sign=" + AppMD5.getSignMD5String(query);
                }

                return result;
            }
        } else {
            return null;
        }
    }

    /**
     * Parses a response body and hands the result to the listener for the current request type. A
     * body that is not valid JSON is reported as error 1.
     */
    final void parseResponse(String json) {
        JSONObject object = null;

        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            this.reportError(1);
            return;
        }

        switch(this.requestType) {
            case 10001:
                CloudSearchResult searchResult = new CloudSearchResult();

                // Field parse errors are swallowed, so the listener still gets the partly filled
                // result with its status.
                try {
                    searchResult.parseFromJSON(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Held during the callback so setListener, which takes the same lock, cannot
                // swap the listener mid-call.
                this.listenerLock.lock();

                try {
                    this.listener.onGetSearchResult(searchResult, searchResult.status);
                } finally {
                    this.listenerLock.unlock();
                }

                return;
            case 10002:
                DetailSearchResult detailResult = new DetailSearchResult();

                try {
                    detailResult.parseFromJSON(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.listenerLock.lock();

                try {
                    this.listener.onGetDetailSearchResult(detailResult, detailResult.status);
                } finally {
                    this.listenerLock.unlock();
                }

                return;
            case 10003:
                CloudRgcResult rgcResult = new CloudRgcResult();

                try {
                    rgcResult.parseFromJSON(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.listenerLock.lock();

                try {
                    this.listener.onGetCloudRgcResult(rgcResult, rgcResult.status);
                } finally {
                    this.listenerLock.unlock();
                }

        }
    }

    // Reports an empty result with the given error code to the listener
    void reportError(int errorCode) {
        // Codes seen here are -4 for no auth token, -3 for network error and 1 for any other HTTP
        // failure or a body that is not valid JSON. Any other request type gets no callback.
        switch(this.requestType) {
            case 10001:
                CloudSearchResult searchResult = new CloudSearchResult();
                this.listenerLock.lock();

                try {
                    this.listener.onGetSearchResult(searchResult, errorCode);
                } finally {
                    this.listenerLock.unlock();
                }

                return;
            case 10002:
                DetailSearchResult detailResult = new DetailSearchResult();
                this.listenerLock.lock();

                try {
                    this.listener.onGetDetailSearchResult(detailResult, errorCode);
                } finally {
                    this.listenerLock.unlock();
                }

                return;
            case 10003:
                CloudRgcResult rgcResult = new CloudRgcResult();
                this.listenerLock.lock();

                try {
                    this.listener.onGetCloudRgcResult(rgcResult, errorCode);
                } finally {
                    this.listenerLock.unlock();
                }

            default:
        }
    }

    @Override
    public void setListener(CloudListener listener) {
        this.listenerLock.lock();
        this.listener = listener;
        this.listenerLock.unlock();
    }

    @Override
    public boolean search(String url) {
        // requestType must be set before buildUrl(url), because it may report -4 through
        // reportError, which dispatches on requestType.
        this.requestType = 10001;
        this.appendToken = false;
        return this.send(this.buildUrl(url));
    }

    @Override
    public boolean detailSearch(String url) {
        this.requestType = 10002;
        this.appendToken = false;
        return this.send(this.buildUrl(url));
    }

    @Override
    public boolean reverseGeocode(String url) {
        // Only reverse geocoding sends the auth token.
        this.requestType = 10003;
        this.appendToken = true;
        return this.send(this.buildUrl(url));
    }
}
