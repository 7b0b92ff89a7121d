// Stand-in for the Baidu map SDK's MapView: a plain view with no tiles. It draws its map's markers
// around the status target (256 dp tiles, the world 2^zoom tiles wide) and turns taps and double
// taps into points for the map's listeners; before the first status there is nothing to tap.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    private final BaiduMap map = new BaiduMap(this);
    private final GestureDetector detector;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent event) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent event) {
                map.tap(point(event), false);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent event) {
                map.tap(point(event), true);
                return true;
            }
        });
    }

    public BaiduMap getMap() {
        return map;
    }

    /** No renderer to resume, pause or free. */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        map.touch(event);
        return detector.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (map.status == null) {
            return;
        }
        LatLng target = map.status.target;
        double degrees = degreesPerPixel();
        double cos = Math.cos(Math.toRadians(target.latitude));
        for (Marker marker : map.overlays) {
            Drawable icon = ContextCompat.getDrawable(getContext(), marker.icon.resourceId);
            int x = (int) (getWidth() / 2f + (marker.position.longitude - target.longitude) / degrees);
            int y = (int) (getHeight() / 2f - (marker.position.latitude - target.latitude) / degrees / cos);
            int half = icon.getIntrinsicWidth() / 2;
            icon.setBounds(x - half, y - icon.getIntrinsicHeight(), x + half, y);
            icon.draw(canvas);
        }
    }

    /** Degrees of longitude across one pixel at the status zoom. */
    private double degreesPerPixel() {
        return 360 / (256 * getResources().getDisplayMetrics().density * Math.pow(2, map.status.zoom));
    }

    private LatLng point(MotionEvent event) {
        if (map.status == null) {
            return null;
        }
        LatLng target = map.status.target;
        double degrees = degreesPerPixel();
        return new LatLng(target.latitude - (event.getY() - getHeight() / 2f) * degrees * Math.cos(Math.toRadians(target.latitude)),
                target.longitude + (event.getX() - getWidth() / 2f) * degrees);
    }
}
