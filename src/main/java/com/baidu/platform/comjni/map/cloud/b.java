package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class b extends HttpClient.ProtoResultCallback {
    final a a_4;

    b(a client) {
        this.a_4 = client;
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {

        // Network errors map to -3. Every other failure maps to 1.
        if (error == HttpClient.HttpStateError.NETWORK_ERROR) {
            a.access$7100(this.a_4, -3);
        } else {
            a.access$7100(this.a_4, 1);
        }
    }

    @Override
    public void onSuccess(String result) {
        this.a_4.h = result;
        // Parses inline on the main thread. Otherwise it posts to g, whose looper is the main one.
        if (this.a_4.a()) {
            this.a_4.f(result);
        } else {
            this.a_4.g.post(new c(this, result));
        }
    }
}
