// Stand-in for the Baidu location SDK's client (com.baidu.location.LocationClient): after start() it
// hands each listener, on the main thread, a fix from LocationSetting at once and then every scan
// span until stop(). With nothing set there is no fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (option.scanSpan > 0) {
                handler.postDelayed(this, option.scanSpan);
            }
            String[] parts = LocationSetting.read();
            if (parts == null) {
                return;
            }
            BDLocation location = option.needAddress
                    ? new BDLocation(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), parts[2], parts[3], parts[4])
                    : new BDLocation(Double.parseDouble(parts[0]), Double.parseDouble(parts[1]), null, null, null);
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        LocationSetting.context = context.getApplicationContext();
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        handler.removeCallbacks(fix);
        handler.post(fix);
    }

    public void stop() {
        handler.removeCallbacks(fix);
    }
}
