/*
 * Draws three concentric rings. While scanning, it also draws a sweep line that rotates by
 * scheduling its own redraw every 30 ms. When not scanning, it places the given users' names
 * evenly around the rings. startScan and stopScan switch the mode, notify the optional loading
 * listener and trigger a redraw. setUserData copies the list in. Names are drawn only while
 * scanning is off.
 */
package com.torvoza.forum.wedgit.RadarView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torvoza.forum.entity.chat.NearbyEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 雷达：扫描时画出转动的扫描线，扫描结束后在圆环上标出附近的人
 */
public class RadarView extends View {
    private Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean scanning;
    /**
     * Sweep angle in degrees, kept within 0..359 by onDraw.
     */
    private float angle;
    private List<NearbyEntity.DataEntity> users = new ArrayList<>();
    private RadarLoadingView.LoadingStateListener listener;

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setColor(Color.parseColor("#15bfff"));
        circlePaint.setStrokeWidth(2);
        textPaint.setColor(Color.DKGRAY);
        // 12 scaled by screen density gives 12 dp text; density 3 gives 36 px.
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnLoadingStateChangedListener(RadarLoadingView.LoadingStateListener listener) {
        this.listener = listener;
    }

    public void startScan() {
        scanning = true;
        if (listener != null) {
            listener.onLoadingStart();
        }
        invalidate();
    }

    public void stopScan() {
        scanning = false;
        if (listener != null) {
            listener.onLoadingStop();
        }
        invalidate();
    }

    public void setUserData(List<NearbyEntity.DataEntity> data) {
        // data must not be null. Its elements are copied into this view's own list, so later
        // changes to the caller's list do not show.
        users.clear();
        users.addAll(data);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // 90% of half the shorter side keeps the rings inside the view; a 600x800 view gives
        // radius 270.
        float radius = Math.min(cx, cy) * 0.9f;
        // Rings sit at one, two and three thirds of the radius: 90, 180 and 270 for radius 270.
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3, circlePaint);
        }
        if (scanning) {
            double rad = Math.toRadians(angle);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(rad)), cy + (float) (radius * Math.sin(rad)), circlePaint);
            // Each frame advances 6°, so a full turn takes 60 frames, about 1.8 s at 30 ms each.
            // The delayed invalidate keeps the loop going only while scanning is true; after
            // stopScan the next frame takes the other branch and stops scheduling.
            angle = (angle + 6) % 360;
            postInvalidateDelayed(30);
            return;
        }
        for (int i = 0; i < users.size(); i++) {
            // Names are spread at equal angles starting at 3 o'clock and running clockwise, since
            // y grows downward; 4 users sit at 0°, 90°, 180° and 270°.
            double rad = 2 * Math.PI * i / users.size();
            // Even indexes sit at 2/3.5 of the radius and odd ones at 3/3.5, alternating between
            // two rings; radius 270 gives about 154 and 231.
            float r = radius * (2 + i % 2) / 3.5f;
            // Concatenating with an empty string turns a null name into the text "null" instead of
            // throwing.
            canvas.drawText("" + users.get(i).getUser_name(), cx + (float) (r * Math.cos(rad)), cy + (float) (r * Math.sin(rad)), textPaint);
        }
    }
}
