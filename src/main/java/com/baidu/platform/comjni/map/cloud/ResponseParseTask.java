package com.baidu.platform.comjni.map.cloud;

/**
 * Posted by CloudResponseCallback to the main looper: hands a response body to the client's parser
 * there.
 */
class ResponseParseTask implements Runnable {
    private final CloudResponseCallback callback;
    private final String result;

    ResponseParseTask(CloudResponseCallback callback, String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.client.parseResponse(result);
    }
}
