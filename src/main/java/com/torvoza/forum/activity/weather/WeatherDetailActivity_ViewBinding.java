/*
 * Connects each view field of WeatherDetailActivity to its view in the inflated layout and later
 * disconnects them. The constructor looks up every id inside the given source view and assigns the
 * result to the matching package-private field of the target. unbind sets the same fields back to
 * null and then drops the target reference. Each instance supports a single unbind; a second call
 * throws.
 */
package com.torvoza.forum.activity.weather;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.WeatherView.Weather24HourView;
import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Generic over T so the same binding also serves subclasses of WeatherDetailActivity, filling
 * their inherited fields in the same way.
 */
public class WeatherDetailActivity_ViewBinding<T extends WeatherDetailActivity> implements Unbinder {
    /**
     * Non-null from construction until unbind, which uses null here to mark the binding as already
     * cleared.
     */
    protected T target;

    /**
     * Performs every lookup eagerly. source must already hold the full activity layout, since each
     * required lookup throws when its id is missing or the view has a different class.
     */
    public WeatherDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // The quoted field description appears only in the error message when that lookup fails,
        // so the crash names the field involved.
        target.sdvHead = Utils.findRequiredViewAsType(source, R.id.sdv_weather_head, "field 'sdvHead'", SimpleDraweeView.class);
        target.imvWeatherTerm = Utils.findRequiredViewAsType(source, R.id.imv_weather_term, "field 'imvWeatherTerm'", ImageView.class);
        target.tvHeaderTemperature = Utils.findRequiredViewAsType(source, R.id.tv_header_temperature, "field 'tvHeaderTemperature'", TextView.class);
        target.tvHeaderCity = Utils.findRequiredViewAsType(source, R.id.tv_header_city, "field 'tvHeaderCity'", TextView.class);
        target.tv_lunar = Utils.findRequiredViewAsType(source, R.id.tv_lunar, "field 'tv_lunar'", TextView.class);
        // Divider lines are plain View fields, so findRequiredView is used with no type check or
        // cast.
        target.viewHeaderLine = Utils.findRequiredView(source, R.id.view_header_line, "field 'viewHeaderLine'");
        target.tvHeaderWeather = Utils.findRequiredViewAsType(source, R.id.tv_header_weather, "field 'tvHeaderWeather'", TextView.class);
        target.tvWind = Utils.findRequiredViewAsType(source, R.id.tv_wind, "field 'tvWind'", TextView.class);
        target.tvWindValue = Utils.findRequiredViewAsType(source, R.id.tv_wind_value, "field 'tvWindValue'", TextView.class);
        target.tvRay = Utils.findRequiredViewAsType(source, R.id.tv_ray, "field 'tvRay'", TextView.class);
        // The order of lookups does not matter because each assignment is independent. The first
        // lookup that fails aborts the constructor and leaves the later fields unset.
        target.weather24HourView = Utils.findRequiredViewAsType(source, R.id.weather24HourView, "field 'weather24HourView'", Weather24HourView.class);
        target.tvRayValue = Utils.findRequiredViewAsType(source, R.id.tv_ray_value, "field 'tvRayValue'", TextView.class);
        target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
        target.tvIndexValue = Utils.findRequiredViewAsType(source, R.id.tv_index_value, "field 'tvIndexValue'", TextView.class);
        // Each forecast row binds six views: icon, day label, weather text, divider, air-quality
        // index and temperature. The second and third rows repeat the same pattern.
        target.imvWeatherFirst = Utils.findRequiredViewAsType(source, R.id.imv_weather_first, "field 'imvWeatherFirst'", ImageView.class);
        target.tvFirstDay = Utils.findRequiredViewAsType(source, R.id.tv_first_day, "field 'tvFirstDay'", TextView.class);
        target.tvFirstDayWeather = Utils.findRequiredViewAsType(source, R.id.tv_first_day_weather, "field 'tvFirstDayWeather'", TextView.class);
        target.viewFirstDayLine = Utils.findRequiredView(source, R.id.view_first_day_line, "field 'viewFirstDayLine'");
        target.tvFirstDayIndex = Utils.findRequiredViewAsType(source, R.id.tv_first_day_index, "field 'tvFirstDayIndex'", TextView.class);
        target.tvFirstDayTemperature = Utils.findRequiredViewAsType(source, R.id.tv_first_day_temperature, "field 'tvFirstDayTemperature'", TextView.class);
        target.imvWeatherSecond = Utils.findRequiredViewAsType(source, R.id.imv_weather_second, "field 'imvWeatherSecond'", ImageView.class);
        target.tvSecondDay = Utils.findRequiredViewAsType(source, R.id.tv_second_day, "field 'tvSecondDay'", TextView.class);
        target.tvSecondDayWeather = Utils.findRequiredViewAsType(source, R.id.tv_second_day_weather, "field 'tvSecondDayWeather'", TextView.class);
        target.viewSecondDayLine = Utils.findRequiredView(source, R.id.view_second_day_line, "field 'viewSecondDayLine'");
        target.tvSecondDayIndex = Utils.findRequiredViewAsType(source, R.id.tv_second_day_index, "field 'tvSecondDayIndex'", TextView.class);
        target.tvSecondDayTemperature = Utils.findRequiredViewAsType(source, R.id.tv_second_day_temperature, "field 'tvSecondDayTemperature'", TextView.class);
        target.imvWeatherThird = Utils.findRequiredViewAsType(source, R.id.imv_weather_third, "field 'imvWeatherThird'", ImageView.class);
        target.tvThirdDay = Utils.findRequiredViewAsType(source, R.id.tv_third_day, "field 'tvThirdDay'", TextView.class);
        target.tvThirdDayWeather = Utils.findRequiredViewAsType(source, R.id.tv_third_day_weather, "field 'tvThirdDayWeather'", TextView.class);
        target.viewThirdDayLine = Utils.findRequiredView(source, R.id.view_third_day_line, "field 'viewThirdDayLine'");
        target.tvThirdDayIndex = Utils.findRequiredViewAsType(source, R.id.tv_third_day_index, "field 'tvThirdDayIndex'", TextView.class);
        target.tvThirdDayTemperature = Utils.findRequiredViewAsType(source, R.id.tv_third_day_temperature, "field 'tvThirdDayTemperature'", TextView.class);
        // tvSee15Day is bound here, but the activity gives it a click listener only after a
        // successful reply.
        target.tvSee15Day = Utils.findRequiredViewAsType(source, R.id.tv_see_15_day, "field 'tvSee15Day'", TextView.class);
        target.imvAdviseTemperature = Utils.findRequiredViewAsType(source, R.id.imv_advise_temperature, "field 'imvAdviseTemperature'", ImageView.class);
        target.tvAdviseTemperature = Utils.findRequiredViewAsType(source, R.id.tv_advise_temperature, "field 'tvAdviseTemperature'", TextView.class);
        target.tvAdviseTemperatureDetail = Utils.findRequiredViewAsType(source, R.id.tv_advise_temperature_detail, "field 'tvAdviseTemperatureDetail'", TextView.class);
        target.imvAdviseRay = Utils.findRequiredViewAsType(source, R.id.imv_advise_ray, "field 'imvAdviseRay'", ImageView.class);
        target.tvAdviseRay = Utils.findRequiredViewAsType(source, R.id.tv_advise_ray, "field 'tvAdviseRay'", TextView.class);
        target.tvAdviseRayDetail = Utils.findRequiredViewAsType(source, R.id.tv_advise_ray_detail, "field 'tvAdviseRayDetail'", TextView.class);
        target.imvAdvisePm = Utils.findRequiredViewAsType(source, R.id.imv_advise_pm, "field 'imvAdvisePm'", ImageView.class);
        target.tvAdvisePm = Utils.findRequiredViewAsType(source, R.id.tv_advise_pm, "field 'tvAdvisePm'", TextView.class);
        target.tvAdvisePmDetail = Utils.findRequiredViewAsType(source, R.id.tv_advise_pm_detail, "field 'tvAdvisePmDetail'", TextView.class);
        target.imvAdviseClothes = Utils.findRequiredViewAsType(source, R.id.imv_advise_clothes, "field 'imvAdviseClothes'", ImageView.class);
        target.tvAdviseClothes = Utils.findRequiredViewAsType(source, R.id.tv_advise_clothes, "field 'tvAdviseClothes'", TextView.class);
        target.tvAdviseClothesDetail = Utils.findRequiredViewAsType(source, R.id.tv_advise_clothes_detail, "field 'tvAdviseClothesDetail'", TextView.class);
        // The root FrameLayout and the toolbar views come last; rl_toolbar must keep
        // FrameLayout.LayoutParams because the activity casts its layout params to that type.
        target.activityWeatherDetail = Utils.findRequiredViewAsType(source, R.id.activity_weather_detail, "field 'activityWeatherDetail'", FrameLayout.class);
        target.rl_toolbar = Utils.findRequiredViewAsType(source, R.id.rl_toolbar, "field 'rl_toolbar'", RelativeLayout.class);
        target.iv_back = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.iv_add_city = Utils.findRequiredViewAsType(source, R.id.iv_add_city, "field 'iv_add_city'", ImageView.class);
    }

    /**
     * Releases every view reference held by the activity's fields so the views can be collected
     * once the activity is done; call it after the activity stops using these fields.
     */
    @Override
    public void unbind() {
        // Copied into a local so the guard and all the resets work on a single reference.
        T target = this.target;
        // A second call finds target null and throws IllegalStateException instead of silently
        // returning.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Each reset here pairs one-to-one with an assignment in the constructor; a field added
        // there must also be cleared here, or the activity keeps holding that view.
        target.sdvHead = null;
        target.imvWeatherTerm = null;
        target.tvHeaderTemperature = null;
        target.tvHeaderCity = null;
        target.tv_lunar = null;
        target.viewHeaderLine = null;
        target.tvHeaderWeather = null;
        target.tvWind = null;
        target.tvWindValue = null;
        target.tvRay = null;
        target.weather24HourView = null;
        target.tvRayValue = null;
        target.tvIndex = null;
        target.tvIndexValue = null;
        target.imvWeatherFirst = null;
        target.tvFirstDay = null;
        target.tvFirstDayWeather = null;
        target.viewFirstDayLine = null;
        target.tvFirstDayIndex = null;
        target.tvFirstDayTemperature = null;
        target.imvWeatherSecond = null;
        target.tvSecondDay = null;
        target.tvSecondDayWeather = null;
        target.viewSecondDayLine = null;
        target.tvSecondDayIndex = null;
        target.tvSecondDayTemperature = null;
        target.imvWeatherThird = null;
        target.tvThirdDay = null;
        target.tvThirdDayWeather = null;
        target.viewThirdDayLine = null;
        target.tvThirdDayIndex = null;
        target.tvThirdDayTemperature = null;
        target.tvSee15Day = null;
        target.imvAdviseTemperature = null;
        target.tvAdviseTemperature = null;
        target.tvAdviseTemperatureDetail = null;
        target.imvAdviseRay = null;
        target.tvAdviseRay = null;
        target.tvAdviseRayDetail = null;
        target.imvAdvisePm = null;
        target.tvAdvisePm = null;
        target.tvAdvisePmDetail = null;
        target.imvAdviseClothes = null;
        target.tvAdviseClothes = null;
        target.tvAdviseClothesDetail = null;
        target.activityWeatherDetail = null;
        target.rl_toolbar = null;
        target.iv_back = null;
        target.iv_add_city = null;

        // Marks this binding as cleared, so the guard above trips on any later call, and this
        // object no longer refers to the activity.
        this.target = null;
    }
}
