/*
 * Reads the QrConfig passed under "extra_this_config" and builds its layout in code. A black frame
 * holds the camera preview, the ScanView styled from the config, and an optional title on top.
 * Scanning runs only while the screen is resumed: onResume sets the callback and starts the
 * camera, and onPause stops it. On the first result the screen optionally vibrates, stops the
 * camera, hands the result to the callback QrManager stored, and finishes.
 */
package com.jaltazo.activity.zBarScan;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.bertsir.zbar.CameraPreview;
import cn.bertsir.zbar.QrConfig;
import cn.bertsir.zbar.utils.QRUtils;

/**
 * The one-code scan screen QrManager.startScan opens: the camera preview under the viewfinder,
 * with the config's title; the first code read goes to QrManager's callback and the screen closes.
 */
public class QRActivity extends Activity {
    private QrConfig options;
    private CameraPreview cameraPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry the config, since every options call below dereferences it.
        options = (QrConfig) getIntent().getSerializableExtra("extra_this_config");
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        cameraPreview = new CameraPreview(this, null);
        root.addView(cameraPreview);
        ScanView scanView = new ScanView(this, null);
        scanView.setType(options.getScan_view_type());
        scanView.setCornerColor(options.getCORNER_COLOR());
        scanView.setLineColor(options.getLINE_COLOR());
        scanView.setLineSpeed(options.getLine_speed());
        scanView.setScanLineStyle(options.getLine_style());
        root.addView(scanView);
        if (options.isShow_title()) {
            TextView title = new TextView(this);
            title.setText(options.getTitle_text());
            title.setTextColor(options.getTITLE_TEXT_COLOR());
            title.setTextSize(18);
            title.setGravity(Gravity.CENTER);
            int pad = (int) (16 * getResources().getDisplayMetrics().density);
            // The top padding is doubled, for example 64 px at density 2.0, which pushes the title
            // down from the top edge.
            title.setPadding(pad, pad * 2, pad, pad);
            root.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback is set again on each resume, before start, because onPause stops the camera
        // whenever the screen leaves the foreground.
        cameraPreview.setScanCallback(result -> {
            if (options.isShow_vibrator()) {
                QRUtils.getInstance().getVibrator(getApplicationContext());
            }
            cameraPreview.stop();
            QrManager.getInstance().getResultCallback().onScanSuccess(result);
            finish();
        });
        cameraPreview.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        cameraPreview.stop();
    }
}
