/*
 * Draws one column per day across the view's width. Week, date and weather text sit in three rows
 * at the top. Below them, two polylines show the high and low temperatures, with a degree label at
 * each point. setData takes the items into its own list and redraws, and onDraw scales both lines
 * on one shared range.
 */
package com.torvoza.forum.wedgit.WeatherView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.torvoza.forum.entity.weather.Weather15DayEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 15天天气：每天一列，画出日期、天气和最高、最低温度的折线
 */
public class Weather15DayView extends View {
    private List<Weather15DayEntity.DayEntity> days = new ArrayList<>();
    private Paint highPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint lowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Weather15DayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        highPaint.setColor(Color.parseColor("#ff9f40"));
        highPaint.setStrokeWidth(2 * density);
        lowPaint.setColor(Color.parseColor("#15bfff"));
        lowPaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(11 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<Weather15DayEntity.DayEntity> data) {
        // The items go into this view's own list, so later changes to the caller's list don't show
        // until setData runs again; null clears the view.
        days.clear();
        if (data != null) {
            days.addAll(data);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (days.isEmpty()) {
            return;
        }
        // min comes from the lows and max from the highs, so both lines share one scale; for
        // example, lows of 10 to 14 and highs of 18 to 20 span from 10 at the bottom to 20 at the
        // top.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        for (Weather15DayEntity.DayEntity day : days) {
            min = Math.min(min, day.getTemp_low());
            max = Math.max(max, day.getTemp_high());
        }
        // Row height is 1.5 times the text size. At density 2 the text is 22 px and the rows are
        // 33 px, so the text rows sit at 33, 66 and 99. The chart then runs from 132 to the height
        // minus 66.
        float line = textPaint.getTextSize() * 1.5f;
        float step = (float) getWidth() / days.size();
        float top = line * 4;
        float bottom = getHeight() - line * 2;
        for (int i = 0; i < days.size(); i++) {
            Weather15DayEntity.DayEntity day = days.get(i);
            // Points sit at column centers; for example, 15 days on a 1080 px width give 72 px
            // columns centered at 36, 108 and so on.
            float x = step * i + step / 2;
            // Concatenating with "" turns any value into text, and a null shows as "null".
            canvas.drawText("" + day.getWeek(), x, line, textPaint);
            canvas.drawText("" + day.getDate(), x, line * 2, textPaint);
            canvas.drawText("" + day.getWeather(), x, line * 3, textPaint);
            float highY = yOf(day.getTemp_high(), min, max, top, bottom);
            float lowY = yOf(day.getTemp_low(), min, max, top, bottom);
            // Each segment joins the previous column to this one, and the previous point's y is
            // computed again.
            if (i > 0) {
                Weather15DayEntity.DayEntity prev = days.get(i - 1);
                canvas.drawLine(x - step, yOf(prev.getTemp_high(), min, max, top, bottom), x, highY, highPaint);
                canvas.drawLine(x - step, yOf(prev.getTemp_low(), min, max, top, bottom), x, lowY, lowPaint);
            }
            // High labels sit a third of a row above their point, and low labels sit one full row
            // below theirs.
            canvas.drawText(day.getTemp_high() + "\u00b0", x, highY - line / 3, textPaint);
            canvas.drawText(day.getTemp_low() + "\u00b0", x, lowY + line, textPaint);
        }
    }

    private float yOf(int temperature, int min, int max, float top, float bottom) {
        // Maps temperature linearly from bottom (min) to top (max). With min 10, max 20, top 132
        // and bottom 500, a value of 15 gives 500 - 368*5/10 = 316. When min equals max it returns
        // the middle instead of dividing by zero.
        return max == min ? (top + bottom) / 2 : bottom - (bottom - top) * (temperature - min) / (max - min);
    }
}
