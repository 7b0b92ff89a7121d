package com.jaltazo.activity.zBarScan;

import android.app.Activity;
import android.content.Intent;

import com.jaltazo.activity.ui.index.QRScanActivity;

import cn.bertsir.zbar.Qr.ScanResult;
import cn.bertsir.zbar.QrConfig;

/**
 * Opens a scan screen with the config set by init, handed over under "extra_this_config".
 */
public class QrManager {
    private static final QrManager instance = new QrManager();
    private QrConfig options;
    private OnScanResultCallback resultCallback;

    public static QrManager getInstance() {
        return instance;
    }

    public QrManager init(QrConfig options) {
        this.options = options;
        return this;
    }

    /** Scanning into storage: QRScanActivity handles every code itself. */
    public void startRecordScan(Activity activity, OnScanResultCallback callback) {
        start(activity, new Intent(activity, QRScanActivity.class), callback);
    }

    /** Scans one code, hands it to callback and closes. */
    public void startScan(Activity activity, OnScanResultCallback callback) {
        start(activity, new Intent(activity, QRActivity.class), callback);
    }

    private void start(Activity activity, Intent intent, OnScanResultCallback callback) {
        resultCallback = callback;
        activity.startActivity(intent.putExtra("extra_this_config", options));
    }

    OnScanResultCallback getResultCallback() {
        return resultCallback;
    }

    public interface OnScanResultCallback {
        void onScanSuccess(ScanResult result);
    }
}
