/*
 * Lets the user manage saved weather cities and search for new ones. One list shows the saved
 * cities and the device's located city. A second list becomes visible when the search box gains
 * focus and shows results fetched as the user types. initData builds the views, adapters and
 * saved-city list, starts location lookup, then attaches the input listeners. Location callbacks
 * report through a Handler that updates the saved-city adapter. Picking a saved city opens the
 * detail screen, stores the choice when it differs from the located city and posts a
 * CityChangedEvent, while deleting removes both the database row and the list entry.
 */
package com.torvoza.forum.activity.weather;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Delete;
import com.baidu.location.LocationClient;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.DataRequest;
import com.torvoza.forum.activity.adapter.CityListAdapter;
import com.torvoza.forum.activity.adapter.SearchResultAdapter;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.CityChangedEvent;
import com.torvoza.forum.entity.BaiduEntity;
import com.torvoza.forum.entity.weather.CityInfoEntity;
import com.torvoza.forum.entity.weather.WeatherCityEntity;
import com.torvoza.forum.util.LocationHelper;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.PermissionUtil;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.torvoza.forum.service.CityService;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SearchCityActivity extends BaseActivity implements SearchResultAdapter.ItemActionListener {

    @BindView(R.id.rv_content)
    RecyclerView rv_content;
    @BindView(R.id.et_input_city)
    EditText et_input_city;
    @BindView(R.id.rv_city)
    RecyclerView rv_city;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    /**
     * Feeds rv_content with the saved cities, the located city and a location status: -1 until a
     * lookup succeeds or after one fails, 1 after success.
     */
    private SearchResultAdapter contentAdapter;
    /**
     * Feeds rv_city with search results; its footer state is 0 when results are shown and 2 when a
     * search returned none.
     */
    private CityListAdapter cityAdapter;
    private LocationHelper locationHelper;
    private LocationClient locationClient;
    private DataRequest<WeatherCityEntity> cityRequest;
    /**
     * Loaded from CityService at start; onItemClick and onDeleteBtnCilck both index into it by the
     * clicked position.
     */
    private List<CityInfoEntity> savedCities;
    /**
     * City from the last successful location; onItemClick skips saving a picked city equal to it.
     */
    private String currentCity;
    /**
     * Compared with -1 in onItemClick to decide whether picking a city also closes this screen.
     */
    private int finishAfterPick;

    public static final int BAIDU_LBS_FAIL = 0x01;
    public static final int BAIDU_LBS_SUCCESS = 0x02;
    /**
     * Location callbacks post here instead of touching adapters directly, so adapter updates run
     * on the looper this Handler was created on, the one that builds the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case BAIDU_LBS_FAIL:
                    contentAdapter.setLocationStatus(-1);
                    contentAdapter.refresh();
                    break;
                case BAIDU_LBS_SUCCESS:
                    String city = msg.getData().getString("LOCATION_CITY");
                    currentCity = city;
                    // The stopped client is replaced by a fresh instance, which is the one
                    // onRequestPermissionsResult later hands to startLocation.
                    locationClient.stop();
                    locationClient = new LocationClient(SearchCityActivity.this);
                    contentAdapter.setLocationCity(city);
                    contentAdapter.setLocationStatus(1);
                    contentAdapter.refresh();
                    break;
            }
        }
    };


    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views must be inflated before ButterKnife.bind looks them up, and adapters must exist
        // before loadCitiesAndLocate calls setCities on contentAdapter.
        setContentView(R.layout.activity_search_city);
        ButterKnife.bind(this);
        setSlidrCanBack();
        clearCurrentActivity();
        loadCitiesAndLocate();
        bindListeners();
    }

    private void clearCurrentActivity() {
        locationHelper = new LocationHelper();
        locationClient = new LocationClient(this);
        savedCities = new ArrayList<>();
        // One request object is created and reused for every search.
        if (cityRequest == null) {
            cityRequest = new DataRequest<>();
        }
        contentAdapter = new SearchResultAdapter(this);
        contentAdapter.setLocationStatus(-1);
        rv_content.setLayoutManager(new LinearLayoutManager(this));
        rv_content.setAdapter(contentAdapter);

        cityAdapter = new CityListAdapter(this);
        rv_city.setLayoutManager(new LinearLayoutManager(this));
        rv_city.setAdapter(cityAdapter);
        cityAdapter.setFooterState(0);
    }

    private void loadCitiesAndLocate() {
        // A null or empty result leaves the adapter with no cities set.
        savedCities = CityService.getSavedCities();
        if (savedCities != null && savedCities.size() > 0) {
            contentAdapter.setCities(savedCities);
        }
        // When this check fails here, location can still start from onRequestPermissionsResult
        // once LocationHelper.REQUEST_LOCATION is granted.
        if (PermissionUtil.checkLocationPermission(this)) {
            locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity entity) {
                    // Codes 61 and 161 count as success and carry the city in the message bundle;
                    // any other code marks the location as failed and offers a dialog leading to
                    // system settings.
                    if (entity.getErrorCode() == 61 || entity.getErrorCode() == 161) {
                        LogUtils.logError("定位城市：" + entity.getCity());
                        Message message = new Message();
                        Bundle bundle = new Bundle();
                        bundle.putString("LOCATION_CITY", entity.getCity());
                        message.setData(bundle);
                        message.what = BAIDU_LBS_SUCCESS;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(BAIDU_LBS_FAIL);
                        showLocationDialog().showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                    }
                }
            });
        }
    }

    private void bindListeners() {
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

                // Drops input only when the inserted text is exactly one space or one newline, so
                // typing "a b" key by key yields "ab", but a pasted "a b" passes whole; returning
                // null keeps the input unchanged.
                if (source.equals(" ") || source.toString().contentEquals("\n"))
                    return "";
                return null;
            }
        };
        et_input_city.setFilters(new InputFilter[]{filter});

        et_input_city.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimmed text decides the branch, so whitespace-only text clears the results
                // instead of searching.
                String content = editable.toString().trim();
                if (!StringUtils.isEmpty(content)) {
                    // Every change to non-blank text resets the list and sends a new request, so
                    // typing three letters sends three searches.
                    cityAdapter.resetCities(1);
                    searchCity(content);
                } else {
                    cityAdapter.clearCities();
                }
            }
        });

        et_input_city.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Only gaining focus shows the results list; losing focus leaves it as it is.
                if (b) {
                    rv_city.setVisibility(View.VISIBLE);
                }
            }
        });

        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel works in two stages: first it closes the visible search list and resets
                // the input, and only when the list is already hidden does it leave the screen.
                if (rv_city.getVisibility() == View.VISIBLE) {
                    rv_city.setVisibility(View.GONE);
                    hideKeyboard();
                    et_input_city.clearFocus();
                    // Clearing the text fires afterTextChanged with empty content, which clears
                    // the results as well.
                    et_input_city.setText("");
                    cityAdapter.clearCities();
                } else {
                    finish();
                }
            }
        });
    }

    private void searchCity(final String content) {
        cityRequest.requestCitySearch(content, new ResponseCallback<WeatherCityEntity>() {
            @Override
            public void onResponse(WeatherCityEntity response) {
                handleResponse(response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // On failure a toast is shown and the loading view offers a retry.
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                Toast.makeText(context, "网络请求失败", Toast.LENGTH_SHORT).show();
                loadingView.showFailed(true);
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retry reads the box's current text, not the content of the failed
                        // request.
                        String searchContent = et_input_city.getText().toString() + "";
                        searchCity(searchContent);
                    }
                });
            }

            public void handleResponse(WeatherCityEntity response) {
                super.onResponse(response);
                // A non-zero ret leaves the results list and footer unchanged.
                if (response.getRet() == 0) {
                    if (response.getData() != null && response.getData().size() > 0) {
                        cityAdapter.setCities(response.getData());
                        cityAdapter.setFooterState(0);
                    } else {
                        cityAdapter.setFooterState(2);
                    }

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Mirrors the cancel button: back first closes an open search list, and only finishes when
        // it is already hidden.
        if (rv_city.getVisibility() == View.VISIBLE) {
            rv_city.setVisibility(View.GONE);
            hideKeyboard();
            cityAdapter.clearCities();
            et_input_city.clearFocus();
            et_input_city.setText("");
        } else {
            finish();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(et_input_city.getWindowToken(), 0);
    }

    @Override
    public void onItemClick(View view, int postion) {
        // A position of -1 is ignored.
        if (postion != -1) {
            try {
                Intent intent;
                intent = new Intent(this, WeatherDetailActivity.class);
                intent.putExtra("city_name", savedCities.get(postion).getCity_name());
                startActivity(intent);
                // For example, if location found "A" and the user picks "B", then "B" is saved as
                // the chosen city, while picking "A" saves nothing.
                if (currentCity == null || !currentCity.equals(savedCities.get(postion).getCity_name())) {
                    SettingsManager.getInstance().saveCityName(savedCities.get(postion).getCity_name());
                }
                if (finishAfterPick == -1) {
                    finish();
                }


                // The event is posted after the detail screen has been started and after any
                // finish.
                MyApplication.getBus().post(new CityChangedEvent(savedCities.get(postion).getCity_name()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDeleteBtnCilck(View view, int postion) {
        try {
            // Deletes every CityInfoEntity row with this city_id, then drops the row from the
            // visible list.
            new Delete().from(CityInfoEntity.class).where("city_id=?", savedCities.get(postion).getCity_id())   //删除数据表条目
                    .execute();
            contentAdapter.removeItem(postion);   //删除列表条目
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds a dialog without showing it; callers show it via showInfo. Cancel only dismisses it,
     * and confirm dismisses it and opens the system settings screen.
     */
    private ConfirmDialog showLocationDialog() {
        final ConfirmDialog dialog = new ConfirmDialog(this, R.style.DialogTheme);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_SETTINGS);
                startActivity(intent);
            }
        });
        return dialog;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == LocationHelper.REQUEST_LOCATION) {
            // A grant repeats the location start and callback handling of loadCitiesAndLocate.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                    @Override
                    public void response(BaiduEntity entity) {
                        if (entity.getErrorCode() == 61 || entity.getErrorCode() == 161) {
                            LogUtils.logError("定位城市：" + entity.getCity());
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("LOCATION_CITY", entity.getCity());
                            message.setData(bundle);
                            message.what = BAIDU_LBS_SUCCESS;
                            handler.sendMessage(message);
                        } else {
                            handler.sendEmptyMessage(BAIDU_LBS_FAIL);
                            showLocationDialog().showInfo("请检查是否开启GPS或Wifi及地理位置权限", "去设置", "取消");
                        }
                    }
                });
            } else {
                // A denial, or an empty result array from an interrupted request, marks location
                // as failed without showing the settings dialog.
                handler.sendEmptyMessage(BAIDU_LBS_FAIL);
            }

        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
