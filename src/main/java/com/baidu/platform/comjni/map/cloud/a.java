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
 * listener in c. Only one request type is held in b, so a response is parsed by the type of the
 * latest call.
 */
public class a implements ICloudCenter {
    // Request type: 10001 search, 10002 detail search, 10003 reverse geocoding
    private int b;
    private CloudListener c;
    String h;
    protected final Lock a = new ReentrantLock();
    /**
     * When true, the auth token is appended to the URL. Each entry point sets it before the URL is
     * built.
     */
    private boolean d = true;
    /**
     * When true, a sign parameter is appended. Nothing in this class changes it.
     */
    private boolean e = true;
    private AsyncHttpClient f = new AsyncHttpClient();
    Handler g = new Handler(Looper.getMainLooper());

    final boolean a() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Returns false with no listener callback when no URL was built. The request is asynchronous,
     * so true only means it was issued.
     */
    private boolean d(String url) {
        if (url == null) {
            return false;
        } else {
            this.f.get(url, new b(this));
            return true;
        }
    }

    /**
     * Builds the final URL in this order: input, token (only if d), phone info, then sign. Null or
     * empty input yields null with no callback. A missing auth token reports -4 first.
     */
    private String e(String url) {
        if (url != null && !url.equals("")) {
            String authToken = HttpClient.getAuthToken();
            if (authToken == null) {
                this.a(-4);
                return null;
            } else {
                String result = this.d ? url + "&token=" + AppMD5.encodeUrlParamsValue(authToken) : url;
                result = result + HttpClient.getPhoneInfo();
                // The sign is computed from the encoded query as built so far and appended last,
                // so it covers token and phone info but not itself.
                if (this.e) {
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
    final void f(String json) {
        JSONObject object = null;

        try {
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            this.a(1);
            return;
        }

        switch(this.b) {
            case 10001:
                CloudSearchResult searchResult = new CloudSearchResult();

                // Field parse errors are swallowed, so the listener still gets the partly filled
                // result with its status.
                try {
                    searchResult.parseFromJSON(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Held during the callback so a(CloudListener), which takes the same lock, cannot
                // swap the listener mid-call.
                this.a.lock();

                try {
                    this.c.onGetSearchResult(searchResult, searchResult.status);
                } finally {
                    this.a.unlock();
                }

                return;
            case 10002:
                DetailSearchResult detailResult = new DetailSearchResult();

                try {
                    detailResult.parseFromJSON(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.a.lock();

                try {
                    this.c.onGetDetailSearchResult(detailResult, detailResult.status);
                } finally {
                    this.a.unlock();
                }

                return;
            case 10003:
                CloudRgcResult rgcResult = new CloudRgcResult();

                try {
                    rgcResult.parseFromJSON(object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                this.a.lock();

                try {
                    this.c.onGetCloudRgcResult(rgcResult, rgcResult.status);
                } finally {
                    this.a.unlock();
                }

        }
    }

    // Reports an empty result with the given error code to the listener
    private void a(int errorCode) {
        // Codes seen here are -4 for no auth token, -3 for network error and 1 for any other HTTP
        // failure or a body that is not valid JSON. Any other request type gets no callback.
        switch(this.b) {
            case 10001:
                CloudSearchResult searchResult = new CloudSearchResult();
                this.a.lock();

                try {
                    this.c.onGetSearchResult(searchResult, errorCode);
                } finally {
                    this.a.unlock();
                }

                return;
            case 10002:
                DetailSearchResult detailResult = new DetailSearchResult();
                this.a.lock();

                try {
                    this.c.onGetDetailSearchResult(detailResult, errorCode);
                } finally {
                    this.a.unlock();
                }

                return;
            case 10003:
                CloudRgcResult rgcResult = new CloudRgcResult();
                this.a.lock();

                try {
                    this.c.onGetCloudRgcResult(rgcResult, errorCode);
                } finally {
                    this.a.unlock();
                }

            default:
        }
    }

    /**
     * Lets b report failures through the private a(int).
     */
    static void access$7100(a target, int errorCode) {
        target.a(errorCode);
    }

    @Override
    public void a(CloudListener listener) {
        this.a.lock();
        this.c = listener;
        this.a.unlock();
    }

    @Override
    public boolean a(String url) {
        // b must be set before e(url), because e may report -4 through a(int), which dispatches on
        // b.
        this.b = 10001;
        this.d = false;
        return this.d(this.e(url));
    }

    @Override
    public boolean b(String url) {
        this.b = 10002;
        this.d = false;
        return this.d(this.e(url));
    }

    @Override
    public boolean c(String url) {
        // Only reverse geocoding sends the auth token.
        this.b = 10003;
        this.d = true;
        return this.d(this.e(url));
    }
}
