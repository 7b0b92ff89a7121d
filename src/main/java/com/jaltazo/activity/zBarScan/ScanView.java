/*
 * Redraws itself on every animation frame. onDraw computes the frame from the view's size and
 * type, dims the four bands around it, draws L-shaped corner marks, and places the scan line by
 * the uptime clock. setType also requests a redraw, while the other setters rely on the continuous
 * redraw to take effect.
 */
package com.jaltazo.activity.zBarScan;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * The viewfinder over the camera preview: the area outside the frame dimmed, the frame's four
 * corners, and a line sweeping down the frame once every lineSpeed milliseconds.
 */
public class ScanView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private int type = 1, cornerColor = Color.GREEN, lineColor = Color.GREEN, lineSpeed = 3000;
    private boolean roundLine;

    public ScanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 0: a card-shaped frame (wide), 1: a square window. */
    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setCornerColor(int color) {
        cornerColor = color;
    }

    public void setLineColor(int color) {
        lineColor = color;
    }

    /** Milliseconds the line takes to cross the frame. */
    public void setLineSpeed(int speed) {
        // The value is clamped to at least 1 because onDraw takes the uptime modulo this value,
        // and 0 would throw ArithmeticException.
        lineSpeed = Math.max(speed, 1);
    }

    /** 0: a line with round ends; any other style: square ends. */
    public void setScanLineStyle(int style) {
        roundLine = style == 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // Example: at width 1080, type 0 gives a 918 by 578 frame (918 * 63 / 100 truncated), and
        // type 1 gives a 702 square.
        int frameWidth = w * (type == 0 ? 85 : 65) / 100;
        int frameHeight = type == 0 ? frameWidth * 63 / 100 : frameWidth;
        frame.set((w - frameWidth) / 2, (h - frameHeight) / 2, (w + frameWidth) / 2, (h + frameHeight) / 2);

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x80000000);
        // Four bands, above, below, left and right of the frame, cover everything outside it
        // without overlapping, so no spot is dimmed twice.
        canvas.drawRect(0, 0, w, frame.top, paint);
        canvas.drawRect(0, frame.bottom, w, h, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, w, frame.bottom, paint);

        float stroke = 4 * getResources().getDisplayMetrics().density;
        int corner = frameWidth / 10;
        paint.setColor(cornerColor);
        paint.setStrokeWidth(stroke);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        for (int x : new int[]{frame.left, frame.right}) {
            // dx and the vertical offset point inward from each corner, so each mark is an L whose
            // arms are one tenth of the frame width.
            int dx = x == frame.left ? corner : -corner;
            for (int y : new int[]{frame.top, frame.bottom}) {
                canvas.drawLine(x, y, x + dx, y, paint);
                canvas.drawLine(x, y, x, y + (y == frame.top ? corner : -corner), paint);
            }
        }

        // Example: with lineSpeed 3000 and an uptime of 4500 ms, 1500 / 3000 puts the line halfway
        // down the frame, and it jumps back to the top every 3000 ms.
        float lineY = frame.top + frame.height() * (SystemClock.uptimeMillis() % lineSpeed) / (float) lineSpeed;
        paint.setColor(lineColor);
        paint.setStrokeCap(roundLine ? Paint.Cap.ROUND : Paint.Cap.BUTT);
        canvas.drawLine(frame.left + stroke, lineY, frame.right - stroke, lineY, paint);
        // Requesting another frame from inside onDraw keeps the line moving for as long as the
        // view is drawn.
        postInvalidateOnAnimation();
    }
}
