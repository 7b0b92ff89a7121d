// Stand-in for the zBar scanner library's Qr.ScanResult and Qr.Symbol.
package cn.bertsir.zbar;

public class Qr {

    /** A decoded code. */
    public static class ScanResult {
        public String content;

        public ScanResult(String content) {
            this.content = content;
        }
    }

    /**
     * The decoder settings the scan screen sets. This stand-in has no decoder (CameraPreview is fed
     * its codes), so nothing reads them.
     */
    public static class Symbol {
        public static int scanType;
        public static int scanFormat;
        public static boolean is_only_scan_center;
        public static boolean is_auto_zoom;
        public static boolean doubleEngine;
        public static boolean looperScan;
        public static int looperWaitTime;
        public static int screenWidth;
        public static int screenHeight;
    }
}
