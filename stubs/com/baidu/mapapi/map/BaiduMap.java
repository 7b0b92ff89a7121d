// Stand-in for the Baidu map SDK's BaiduMap: keeps the overlays, the map status and the listeners of
// its MapView, and calls the listeners when the view is touched or tapped or the status changes.
package com.baidu.mapapi.map;

import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    final List<Marker> overlays = new ArrayList<>();
    MapStatus status;
    private final View view;
    private OnMapTouchListener touchListener;
    private OnMapClickListener clickListener;
    private OnMapDoubleClickListener doubleClickListener;
    private OnMapStatusChangeListener statusListener;

    BaiduMap(View view) {
        this.view = view;
    }

    /** No location layer: the app marks the position with its own overlays. */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapTouchListener(OnMapTouchListener listener) {
        touchListener = listener;
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    public void setOnMapDoubleClickListener(OnMapDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /** Moves at once: the listener hears the start, the change and the finish in turn. */
    public void animateMapStatus(MapStatusUpdate update) {
        status = update.status;
        view.invalidate();
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    public void clear() {
        overlays.clear();
        view.invalidate();
    }

    public Marker addOverlay(MarkerOptions options) {
        Marker marker = new Marker(options);
        overlays.add(marker);
        view.invalidate();
        return marker;
    }

    void touch(MotionEvent event) {
        if (touchListener != null) {
            touchListener.onTouch(event);
        }
    }

    void tap(LatLng point, boolean twice) {
        if (point == null) {
            return;
        }
        if (!twice && clickListener != null) {
            clickListener.onMapClick(point);
        } else if (twice && doubleClickListener != null) {
            doubleClickListener.onMapDoubleClick(point);
        }
    }

    public interface OnMapTouchListener {
        void onTouch(MotionEvent event);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);

        boolean onMapPoiClick(MapPoi poi);
    }

    public interface OnMapDoubleClickListener {
        void onMapDoubleClick(LatLng point);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }
}
