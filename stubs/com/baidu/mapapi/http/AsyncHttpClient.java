// Stand-in for the Baidu map SDK's async HTTP client (com.baidu.mapapi.http.AsyncHttpClient): a real
// GET on a background thread; a 2xx body goes to onSuccess, an I/O failure is NETWORK_ERROR and any
// other status SERVER_ERROR.
package com.baidu.mapapi.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class AsyncHttpClient {

    public void get(String url, HttpClient.ProtoResultCallback callback) {
        new Thread(() -> {
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                try {
                    if (connection.getResponseCode() / 100 != 2) {
                        callback.onFailed(HttpClient.HttpStateError.SERVER_ERROR);
                        return;
                    }
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                    body = out.toString("UTF-8");
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                callback.onFailed(HttpClient.HttpStateError.NETWORK_ERROR);
                return;
            }
            callback.onSuccess(body);
        }).start();
    }
}
