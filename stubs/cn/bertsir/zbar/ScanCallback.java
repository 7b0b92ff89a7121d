// Stand-in for the zBar scanner library's ScanCallback.
package cn.bertsir.zbar;

public interface ScanCallback {

    void onScanResult(Qr.ScanResult result);
}
