/*
 * Shows a 15-day forecast for the city named in the launching intent's "city_name" extra. initData
 * binds the view, turns a missing name into an empty string and calls clearCurrentActivity, which
 * sends the forecast request. Its callback shows a loading view while waiting, fills
 * Weather15DayView when ret is 0, and otherwise shows a failed view whose retry calls
 * clearCurrentActivity again.
 */
package com.torvoza.forum.activity.weather;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.request.DataRequest;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.weather.Weather15DayEntity;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.WeatherView.Weather15DayView;
import com.squareup.okhttp.Request;

public class Weather15DayActivity extends BaseActivity {
    @BindView(R.id.weather15DayView)
    Weather15DayView weather15DayView;
    /**
     * Created once on the first request and reused by every retry.
     */
    private DataRequest<Weather15DayEntity> dayRequest;
    private String cityName;


    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_weather15_day);
        ButterKnife.bind(this);
        setSlidrCanBack();
        cityName = this.getIntent().getStringExtra("city_name");
        // A missing or empty extra becomes "", so the request is still sent, with an empty city
        // name.
        if (StringUtils.isEmpty(cityName)) {
            cityName = "";
        }
        clearCurrentActivity();
    }

    private void clearCurrentActivity() {
        if (dayRequest == null) {
            dayRequest = new DataRequest<>();
        }
        dayRequest.requestWeather15Day(cityName, new ResponseCallback<Weather15DayEntity>() {
            @Override
            public void onResponse(Weather15DayEntity response) {
                handleResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Loading is shown before each attempt, including retries from the failed view.
                loadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // Network errors and non-zero ret values both end in the same failed view, with
                // retry wired to repeat the whole request.
                loadingView.showFailed(false);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearCurrentActivity();
                    }
                });
            }

            public void handleResponse(Weather15DayEntity response) {
                super.onResponse(response);
                // Loading is dismissed before checking ret, so the failed branch replaces it with
                // the failed view.
                loadingView.dismissLoading();
                if (response.getRet() == 0) {
                    weather15DayView.setData(response.getData());
                } else {
                    loadingView.showFailed(false);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            clearCurrentActivity();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Takes a View so it can serve as a click handler; it only delegates to onBackPressed, which
     * finishes the screen.
     */
    public void backClick(View view) {
        onBackPressed();
    }
}
