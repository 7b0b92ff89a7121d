// Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption).
package com.baidu.location;

public class LocationClientOption {
    int scanSpan;
    boolean needAddress;

    /** Fixes come from LocationSetting whatever the source asked for. */
    public void setOpenGps(boolean openGps) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    /** The setting's coordinates are handed out as they are written. */
    public void setCoorType(String coorType) {
    }

    /** Milliseconds between fixes; 0 gives one fix per start(). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
