/*
 * Shows detailed weather for one city. The city name arrives as the "city_name" intent extra, a
 * DataRequest loads it, and the reply fills the header, three daily forecast rows, the 24-hour
 * chart and four advice rows. initData must run first: it inflates the layout, binds the @BindView
 * fields through ButterKnife and creates the request, and only then starts the load, because the
 * callbacks write into those fields. The loading view moves from loading to content, or to a
 * failed state whose tap retries the same load. onNewIntent repeats the load for a new city on the
 * same instance, and the click handler opens city search or the 15-day forecast for the current
 * city.
 */
package com.torvoza.forum.activity.weather;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.request.DataRequest;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.weather.WeatherAdviseEntity;
import com.torvoza.forum.entity.weather.WeatherDetailDataEntity;
import com.torvoza.forum.entity.weather.WeatherDetailEntity;
import com.torvoza.forum.entity.weather.WeatherHourEntity;
import com.torvoza.forum.util.StatusBarUtil;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.wedgit.WeatherView.WeatherIconMapper;
import com.torvoza.forum.wedgit.WeatherView.Weather24HourView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Request;

import java.util.List;

/**
 * 天气详情
 **/
public class WeatherDetailActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.activity_weather_detail)
    FrameLayout activityWeatherDetail;
    @BindView(R.id.iv_add_city)
    ImageView iv_add_city;
    @BindView(R.id.tv_lunar)
    TextView tv_lunar;
    @BindView(R.id.rl_toolbar)
    RelativeLayout rl_toolbar;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.sdv_weather_head)
    SimpleDraweeView sdvHead;
    @BindView(R.id.imv_weather_term)
    ImageView imvWeatherTerm;
    @BindView(R.id.tv_header_temperature)
    TextView tvHeaderTemperature;
    @BindView(R.id.tv_header_city)
    TextView tvHeaderCity;
    @BindView(R.id.view_header_line)
    View viewHeaderLine;
    @BindView(R.id.tv_header_weather)
    TextView tvHeaderWeather;
    @BindView(R.id.tv_wind)
    TextView tvWind;
    @BindView(R.id.tv_wind_value)
    TextView tvWindValue;
    @BindView(R.id.tv_ray)
    TextView tvRay;
    @BindView(R.id.tv_ray_value)
    TextView tvRayValue;
    @BindView(R.id.tv_index)
    TextView tvIndex;
    @BindView(R.id.tv_index_value)
    TextView tvIndexValue;
    @BindView(R.id.imv_weather_first)
    ImageView imvWeatherFirst;
    @BindView(R.id.tv_first_day)
    TextView tvFirstDay;
    @BindView(R.id.tv_first_day_weather)
    TextView tvFirstDayWeather;
    @BindView(R.id.view_first_day_line)
    View viewFirstDayLine;
    @BindView(R.id.tv_first_day_index)
    TextView tvFirstDayIndex;
    @BindView(R.id.tv_first_day_temperature)
    TextView tvFirstDayTemperature;
    @BindView(R.id.imv_weather_second)
    ImageView imvWeatherSecond;
    @BindView(R.id.tv_second_day)
    TextView tvSecondDay;
    @BindView(R.id.tv_second_day_weather)
    TextView tvSecondDayWeather;
    @BindView(R.id.view_second_day_line)
    View viewSecondDayLine;
    @BindView(R.id.tv_second_day_index)
    TextView tvSecondDayIndex;
    @BindView(R.id.tv_second_day_temperature)
    TextView tvSecondDayTemperature;
    @BindView(R.id.imv_weather_third)
    ImageView imvWeatherThird;
    @BindView(R.id.tv_third_day)
    TextView tvThirdDay;
    @BindView(R.id.tv_third_day_weather)
    TextView tvThirdDayWeather;
    @BindView(R.id.view_third_day_line)
    View viewThirdDayLine;
    @BindView(R.id.tv_third_day_index)
    TextView tvThirdDayIndex;
    @BindView(R.id.tv_third_day_temperature)
    TextView tvThirdDayTemperature;
    @BindView(R.id.tv_see_15_day)
    TextView tvSee15Day;
    @BindView(R.id.imv_advise_temperature)
    ImageView imvAdviseTemperature;
    @BindView(R.id.tv_advise_temperature)
    TextView tvAdviseTemperature;
    @BindView(R.id.tv_advise_temperature_detail)
    TextView tvAdviseTemperatureDetail;
    @BindView(R.id.imv_advise_ray)
    ImageView imvAdviseRay;
    @BindView(R.id.tv_advise_ray)
    TextView tvAdviseRay;
    @BindView(R.id.tv_advise_ray_detail)
    TextView tvAdviseRayDetail;
    @BindView(R.id.imv_advise_pm)
    ImageView imvAdvisePm;
    @BindView(R.id.tv_advise_pm)
    TextView tvAdvisePm;
    @BindView(R.id.tv_advise_pm_detail)
    TextView tvAdvisePmDetail;
    @BindView(R.id.imv_advise_clothes)
    ImageView imvAdviseClothes;
    @BindView(R.id.tv_advise_clothes)
    TextView tvAdviseClothes;
    @BindView(R.id.tv_advise_clothes_detail)
    TextView tvAdviseClothesDetail;
    @BindView(R.id.weather24HourView)
    Weather24HourView weather24HourView;
    /**
     * Created once in initData and reused for every load, including retries and onNewIntent
     * reloads.
     */
    private DataRequest<WeatherDetailEntity> request;

    /**
     * City passed to the request and forwarded to the 15-day screen; after initData or onNewIntent
     * it is an empty string rather than null when no city was given.
     */
    private String cityName;

    /**
     * Does nothing; setContentView is called in initData instead.
     */
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The content view must exist before ButterKnife.bind, because every required lookup
        // throws when its id is not in the layout.
        setContentView(R.layout.activity_weather_detail);
        StatusBarUtil.init(this);
        setBarStatus(false);
        ButterKnife.bind(this);
        setSlidrCanBack();

        // From API 19 upward the toolbar is pushed down by the status-bar height so it sits below
        // the status bar; on API 18 and below the top margin is set to 0. The cast requires the
        // toolbar's layout params to be FrameLayout.LayoutParams.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ((FrameLayout.LayoutParams) rl_toolbar.getLayoutParams()).topMargin = 0;
        } else {
            ((FrameLayout.LayoutParams) rl_toolbar.getLayoutParams()).topMargin = AppUtil.getStatusBarHeight(this);
        }

        // Must be created before clearCurrentActivity, which calls request.load on it.
        request = new DataRequest<>();
        // A missing or empty extra becomes "", so a launch without a city still loads, and "" is
        // later passed on to the 15-day screen.
        cityName = getIntent().getStringExtra("city_name");
        if (StringUtils.isEmpty(cityName)) {
            cityName = "";
        }
        clearCurrentActivity();
        iv_add_city.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    /**
     * Runs when an existing instance receives a new intent: it re-reads the city and reloads into
     * the same screen.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the one that first
        // started the activity.
        setIntent(intent);
        cityName = intent.getStringExtra("city_name");
        if (StringUtils.isEmpty(cityName)) {
            cityName = "";
        }
        clearCurrentActivity();
    }

    /**
     * Loads weather for the current cityName and drives the loading view through its states. Both
     * failure paths use it as the retry action, so each retry reads cityName again at that moment.
     */
    private void clearCurrentActivity() {
        request.load(cityName, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // The callback hands back an Object; the cast relies on the request being typed
                // for WeatherDetailEntity, as the field declaration says.
                WeatherDetailEntity entity = (WeatherDetailEntity) response;
                handleResponse(entity);
            }

            // Shows the loading state before each request, retries included.
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                loadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // On a request error the failed state is shown, and tapping it reruns the whole load.
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                loadingView.showFailed(false);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearCurrentActivity();
                    }
                });
            }

            // Handles a delivered reply. A ret of 0 fills every section; any other value is
            // treated like a request error. For example, ret 1 shows the failed state with the
            // retry tap, and none of the bind methods run.
            public void handleResponse(WeatherDetailEntity entity) {
                super.onResponse(entity);
                // Content is shown first; when ret is non-zero it is replaced right away by the
                // failed state.
                loadingView.showContent();
                if (entity.getRet() == 0) {
                    bindHeader(entity.getData());
                    bindForecast(entity.getData());
                    bindHourly(entity.getData().getHourData());
                    bindAdvice(entity.getData().getAdvices());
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

    /**
     * Copies the current-condition fields straight into the header text views, with no formatting
     * or null handling here.
     */
    private void bindHeader(WeatherDetailDataEntity data) {
        tvHeaderTemperature.setText(data.getTemperature());
        tvHeaderCity.setText(data.getArea());
        tv_lunar.setText(data.getLunar());
        tvHeaderWeather.setText(data.getWeather());
        tvWind.setText(data.getWind_direction());
        tvWindValue.setText(data.getWind_power());
        tvRay.setText(data.getUv());
        tvRayValue.setText(data.getUv_power());
        tvIndex.setText(data.getAir());
        tvIndexValue.setText(data.getAir_quality());
        // The season value selects the term icon resource through the data entity.
        imvWeatherTerm.setImageResource(data.getWeatherTermImg(data.getSeason()));
        sdvHead.setImageURI(Uri.parse("res:///" + data.getWeatherHeadBgImg(data.getWeather_code())));
    }

    /**
     * Fills the three forecast rows from T1, T2 and T3 in that order; WeatherIconMapper turns each
     * weather code into an icon resource.
     */
    private void bindForecast(WeatherDetailDataEntity data) {
        tvFirstDay.setText(data.getT1().getDate());
        tvFirstDayWeather.setText(data.getT1().getWeather());
        tvFirstDayTemperature.setText(data.getT1().getTemperature());
        tvFirstDayIndex.setText(data.getT1().getAir_quality());
        imvWeatherFirst.setImageResource(WeatherIconMapper.getIconRes(data.getT1().getWeather_code()));
        tvSecondDay.setText(data.getT2().getDate());
        tvSecondDayWeather.setText(data.getT2().getWeather());
        tvSecondDayTemperature.setText(data.getT2().getTemperature());
        tvSecondDayIndex.setText(data.getT2().getAir_quality());
        imvWeatherSecond.setImageResource(WeatherIconMapper.getIconRes(data.getT2().getWeather_code()));
        tvThirdDay.setText(data.getT3().getDate());
        tvThirdDayWeather.setText(data.getT3().getWeather());
        tvThirdDayTemperature.setText(data.getT3().getTemperature());
        tvThirdDayIndex.setText(data.getT3().getAir_quality());
        imvWeatherThird.setImageResource(WeatherIconMapper.getIconRes(data.getT3().getWeather_code()));
        // Registered here rather than in initData, so the 15-day link does nothing until a
        // successful reply has been bound.
        tvSee15Day.setOnClickListener(this);
    }

    /**
     * Passes the hourly list to the chart view unchanged.
     */
    private void bindHourly(List<WeatherHourEntity> data) {
        //未来24小时天气
        weather24HourView.setData(data);
    }

    /**
     * Expects at least four advice entries, read by position: 0 is temperature, 1 is ray, 2 is PM
     * and 3 is clothes. A shorter list makes get throw IndexOutOfBoundsException, and any extra
     * entries are ignored.
     */
    private void bindAdvice(List<WeatherAdviseEntity> data) {
        tvAdviseTemperature.setText(data.get(0).getTitle());
        tvAdviseTemperatureDetail.setText(data.get(0).getDetail());
        tvAdviseRay.setText(data.get(1).getTitle());
        tvAdviseRayDetail.setText(data.get(1).getDetail());
        tvAdvisePm.setText(data.get(2).getTitle());
        tvAdvisePmDetail.setText(data.get(2).getDetail());
        tvAdviseClothes.setText(data.get(3).getTitle());
        tvAdviseClothesDetail.setText(data.get(3).getDetail());
    }

    /**
     * Back closes the screen directly with finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Takes a View so it matches the click-handler signature, and goes through onBackPressed so
     * both back paths end the same way.
     */
    public void backClick(View view) {
        onBackPressed();
    }

    /**
     * Handles three ids. Back finishes, add-city opens SearchCityActivity with no extras, and the
     * 15-day link passes the current cityName under the same "city_name" key this activity reads.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_add_city:
                intent = new Intent(WeatherDetailActivity.this, SearchCityActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_see_15_day:
                Intent intent1 = new Intent(this, Weather15DayActivity.class);
                intent1.putExtra("city_name", cityName);
                startActivity(intent1);
                break;
        }
    }
}
