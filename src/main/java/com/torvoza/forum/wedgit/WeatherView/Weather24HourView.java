/*
 * Draws hourly temperatures as one white polyline across the view's width. Each point is labeled
 * with its temperature text, and the hour is drawn along the bottom edge. setData takes the given
 * items and redraws; an empty or null list draws nothing.
 */
package com.torvoza.forum.wedgit.WeatherView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torvoza.forum.entity.weather.WeatherHourEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 未来24小时天气：按温度画折线，下方标出时间
 */
public class Weather24HourView extends View {
    private List<WeatherHourEntity> hours = new ArrayList<>();
    private Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Weather24HourView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.WHITE);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<WeatherHourEntity> data) {
        hours.clear();
        if (data != null) {
            hours.addAll(data);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (hours.isEmpty()) {
            return;
        }
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        // The range uses getTemperature_int, while the label above each point shows getTemperature
        // as text.
        for (WeatherHourEntity hour : hours) {
            min = Math.min(min, hour.getTemperature_int());
            max = Math.max(max, hour.getTemperature_int());
        }
        float step = (float) getWidth() / hours.size();
        // The line runs from two text heights below the top to two text heights above the bottom,
        // which leaves room for the labels.
        float top = textPaint.getTextSize() * 2;
        float bottom = getHeight() - textPaint.getTextSize() * 2;
        // lastX and lastY carry the previous point, so each segment needs no second calculation.
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < hours.size(); i++) {
            WeatherHourEntity hour = hours.get(i);
            float x = step * i + step / 2;
            // With min 20, max 30, top 44 and bottom 356, a value of 25 maps to 356 - 312*5/10 =
            // 200; when min equals max every point sits on the middle line.
            float y = max == min ? (top + bottom) / 2 : bottom - (bottom - top) * (hour.getTemperature_int() - min) / (max - min);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            canvas.drawText("" + hour.getTemperature(), x, y - textPaint.getTextSize() / 2, textPaint);
            // The hour's baseline is half a text height above the bottom edge.
            canvas.drawText("" + hour.getTime(), x, getHeight() - textPaint.getTextSize() / 2, textPaint);
            lastX = x;
            lastY = y;
        }
    }
}
