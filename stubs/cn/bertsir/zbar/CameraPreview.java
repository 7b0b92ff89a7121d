// Stand-in for the zBar scanner library's CameraPreview: a plain view, as the camera is a device.
// A run feeds it a code with feed(); it reaches the scan callback while the preview is started and
// not paused. There is no torch, lens or frame, so flash, zoom and offset change nothing.
package cn.bertsir.zbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class CameraPreview extends View {
    private ScanCallback callback;
    private boolean started;
    private boolean paused;

    public CameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanCallback(ScanCallback callback) {
        this.callback = callback;
    }

    public void start() {
        started = true;
        paused = false;
    }

    public void stop() {
        started = false;
    }

    public void pause() {
        paused = true;
    }

    public void resumeCameraPreview() {
        paused = false;
    }

    public boolean isPreviewStart() {
        return started;
    }

    public void setFlash() {
    }

    public void setFlash(boolean on) {
    }

    public void setOffset(int offset) {
    }

    public void handleZoom(boolean zoomIn) {
    }

    /** The code the camera would have read. */
    public void feed(String content) {
        if (started && !paused && callback != null) {
            callback.onScanResult(new Qr.ScanResult(content));
        }
    }
}
