/*
 * Relays one HTTP outcome to the CloudClient it was built with. A failure becomes a numeric error
 * report, and a success body is stored on the client and then parsed on the main thread, either
 * directly or through a posted ResponseParseTask.
 */
package com.baidu.platform.comjni.map.cloud;

import com.baidu.mapapi.http.HttpClient;

class CloudResponseCallback extends HttpClient.ProtoResultCallback {
    final CloudClient client;

    CloudResponseCallback(CloudClient client) {
        this.client = client;
    }

    @Override
    public void onFailed(HttpClient.HttpStateError error) {

        // A network error reports -3, and every other failure state reports 1.
        if (error == HttpClient.HttpStateError.NETWORK_ERROR) {
            this.client.reportError(-3);
        } else {
            this.client.reportError(1);
        }
    }

    @Override
    public void onSuccess(String result) {
        this.client.responseBody = result;
        // Parses inline on the main thread. Otherwise it posts to mainHandler, whose looper is the
        // main one.
        if (this.client.isOnMainThread()) {
            this.client.parseResponse(result);
        } else {
            this.client.mainHandler.post(new ResponseParseTask(this, result));
        }
    }
}
