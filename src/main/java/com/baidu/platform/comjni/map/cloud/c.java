package com.baidu.platform.comjni.map.cloud;

/**
 * Posted by b to the main looper: hands a response body to the client's parser there.
 */
class c implements Runnable {
    private final b callback;
    private final String result;

    c(b callback, String result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        callback.a_4.f(result);
    }
}
