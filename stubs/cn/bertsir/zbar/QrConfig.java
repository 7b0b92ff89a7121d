// Stand-in for the zBar scanner library's QrConfig and its Builder: the scan screen's options, handed
// to it in the intent. The album, crop, zoom bar and title background options are taken and dropped,
// as the scan screen shows none of them.
package cn.bertsir.zbar;

import android.content.Context;
import android.graphics.Color;

import com.beltelix.networksdk.utils.AppContext;

import java.io.Serializable;

public class QrConfig implements Serializable {
    private int SCREEN_ORIENTATION, scan_type, custombarcodeformat, loop_wait_time, scan_view_type;
    private int TITLE_TEXT_COLOR, line_speed, line_style, CORNER_COLOR = Color.WHITE, LINE_COLOR = Color.WHITE;
    private int backImgRes = android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material;
    private boolean only_center, auto_zoom, double_engine, loop_scan, auto_light, finger_zoom;
    private boolean show_title, show_light, show_des, play_sound, show_vibrator;
    private String des_text, title_text;

    /** The raw sound played after a scan, which the app ships as res/raw/qr_ding (0 while it does not). */
    public static int getDing_path() {
        Context context = AppContext.getContext();
        return context.getResources().getIdentifier("qr_ding", "raw", context.getPackageName());
    }

    public int getSCREEN_ORIENTATION() {
        return SCREEN_ORIENTATION;
    }

    public int getScan_type() {
        return scan_type;
    }

    public int getCustombarcodeformat() {
        return custombarcodeformat;
    }

    public boolean isOnly_center() {
        return only_center;
    }

    public boolean isAuto_zoom() {
        return auto_zoom;
    }

    public boolean isDouble_engine() {
        return double_engine;
    }

    public boolean isLoop_scan() {
        return loop_scan;
    }

    public int getLoop_wait_time() {
        return loop_wait_time;
    }

    public boolean isAuto_light() {
        return auto_light;
    }

    public int getScan_view_type() {
        return scan_view_type;
    }

    public int getBackImgRes() {
        return backImgRes;
    }

    public boolean isShow_title() {
        return show_title;
    }

    public boolean isShow_light() {
        return show_light;
    }

    public boolean isShow_des() {
        return show_des;
    }

    public String getDes_text() {
        return des_text;
    }

    public String getTitle_text() {
        return title_text;
    }

    public int getTITLE_TEXT_COLOR() {
        return TITLE_TEXT_COLOR;
    }

    public int getCORNER_COLOR() {
        return CORNER_COLOR;
    }

    public int getLine_speed() {
        return line_speed;
    }

    public int getLINE_COLOR() {
        return LINE_COLOR;
    }

    public int getLine_style() {
        return line_style;
    }

    public boolean isFinger_zoom() {
        return finger_zoom;
    }

    public boolean isPlay_sound() {
        return play_sound;
    }

    public boolean isShow_vibrator() {
        return show_vibrator;
    }

    public static class Builder {
        private final QrConfig config = new QrConfig();

        public Builder setShowDes(boolean show) {
            config.show_des = show;
            return this;
        }

        public Builder setShowLight(boolean show) {
            config.show_light = show;
            return this;
        }

        public Builder setShowTitle(boolean show) {
            config.show_title = show;
            return this;
        }

        /**
         * Unlike the library's Builder, which stores this flag for its scan screen, this one
         * returns without keeping it, and QrConfig has no getter for it.
         */
        public Builder setShowAlbum(boolean show) {
            return this;
        }

        /**
         * The crop flag is dropped here as well, unlike the library, which keeps it on the config.
         */
        public Builder setNeedCrop(boolean crop) {
            return this;
        }

        public Builder setCornerColor(int color) {
            config.CORNER_COLOR = color;
            return this;
        }

        public Builder setLineColor(int color) {
            config.LINE_COLOR = color;
            return this;
        }

        public Builder setLineSpeed(int speed) {
            config.line_speed = speed;
            return this;
        }

        public Builder setScanType(int type) {
            config.scan_type = type;
            return this;
        }

        public Builder setScanViewType(int type) {
            config.scan_view_type = type;
            return this;
        }

        public Builder setCustombarcodeformat(int format) {
            config.custombarcodeformat = format;
            return this;
        }

        public Builder setPlaySound(boolean play) {
            config.play_sound = play;
            return this;
        }

        public Builder setIsOnlyCenter(boolean onlyCenter) {
            config.only_center = onlyCenter;
            return this;
        }

        public Builder setTitleText(String text) {
            config.title_text = text;
            return this;
        }

        /**
         * The colour is ignored, unlike the library, which keeps it for the title bar, so
         * getTITLE_TEXT_COLOR is the only title colour left on the config.
         */
        public Builder setTitleBackgroudColor(int color) {
            return this;
        }

        public Builder setTitleTextColor(int color) {
            config.TITLE_TEXT_COLOR = color;
            return this;
        }

        public Builder setShowZoom(boolean show) {
            return this;
        }

        public Builder setAutoZoom(boolean autoZoom) {
            config.auto_zoom = autoZoom;
            return this;
        }

        public Builder setFingerZoom(boolean fingerZoom) {
            config.finger_zoom = fingerZoom;
            return this;
        }

        public Builder setDoubleEngine(boolean doubleEngine) {
            config.double_engine = doubleEngine;
            return this;
        }

        public Builder setScreenOrientation(int orientation) {
            config.SCREEN_ORIENTATION = orientation;
            return this;
        }

        public Builder setOpenAlbumText(String text) {
            return this;
        }

        public Builder setLooperScan(boolean looperScan) {
            config.loop_scan = looperScan;
            return this;
        }

        public Builder setLooperWaitTime(int waitTime) {
            config.loop_wait_time = waitTime;
            return this;
        }

        public Builder setScanLineStyle(int style) {
            config.line_style = style;
            return this;
        }

        public Builder setAutoLight(boolean autoLight) {
            config.auto_light = autoLight;
            return this;
        }

        public Builder setShowVibrator(boolean show) {
            config.show_vibrator = show;
            return this;
        }

        public QrConfig create() {
            return config;
        }
    }
}
