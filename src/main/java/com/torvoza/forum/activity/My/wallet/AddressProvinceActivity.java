/*
 * Walks the user through three levels of one list: provinces, then the cities of the chosen
 * province, then the areas of the chosen city. Each level is fetched with OrderApi and shown in
 * the same AddressAdapter. Which level a tap belongs to is decided by whether provinceName and
 * cityName are still empty. The final tap returns the three names with result code 103. A loading
 * flag ignores taps while a request runs, the back key steps up one level, and the city and area
 * callbacks drop responses for a selection the user has already left.
 */
package com.torvoza.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.torvoza.forum.R;
import com.torvoza.forum.request.OrderApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.wallet.AddressAreaEntity;
import com.torvoza.forum.activity.My.adapter.AddressAdapter;
import com.squareup.okhttp.Request;

import java.util.List;

public class AddressProvinceActivity extends BaseActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private OrderApi<AddressAreaEntity> provinceRequest;
    private OrderApi<AddressAreaEntity> cityRequest;
    private OrderApi<AddressAreaEntity> areaRequest;
    /**
     * The province list is kept for the life of the activity. The city list is reused only until
     * the user steps back to provinces, where it is cleared.
     */
    private List<AddressAreaEntity.AddressAreaData> provinceList;
    private List<AddressAreaEntity.AddressAreaData> cityList;
    private AddressAdapter adapter;
    /**
     * True while a list request is running; taps in the adapter are ignored until it is reset.
     */
    private boolean loading;
    /**
     * Ids of the current selection. They are the request parameters and are also compared against
     * the ids captured at request time to spot stale responses.
     */
    private int provinceId;
    private int cityId;
    /**
     * An empty or null name means that level has not been chosen yet; onBackPressed resets these
     * names to "".
     */
    private String provinceName;
    private String cityName;
    private String areaName;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_province);

        setSlidrCanBack();

        clearCurrentActivity();

        toolbar.setContentInsetsAbsolute(0, 0);

        // The adapter must exist before loadProvinces, which writes into it.
        setupList();

        loadProvinces();
    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
    }

    private void setupList() {
        adapter = new AddressAdapter(context);

        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter.setOnProvinceSelectedListener(new AddressAdapter.OnProvinceSelectedListener() {
            @Override
            public void onProvinceSelected(AddressAreaEntity.AddressAreaData area) {
                if (!loading) {
                    // the same list shows provinces, then cities, then areas
                    if (TextUtils.isEmpty(provinceName)) {
                        // Worked case: the first tap sets the province and loads its cities; the
                        // second tap sets the city and loads areas; the third finishes.
                        provinceId = area.getId();
                        provinceName = area.getName();
                        loadCities();
                    } else if (TextUtils.isEmpty(cityName)) {
                        cityId = area.getId();
                        cityName = area.getName();
                        loadAreas();
                    } else {
                        areaName = area.getName();
                        // The launching intent itself is reused as the result.
                        // AddShippingAddressActivity reads these three keys when the result code
                        // is 103.
                        Intent data = getIntent();
                        data.putExtra("address_province_name", provinceName);
                        data.putExtra("address_city_name", cityName);
                        data.putExtra("address_area_name", areaName);
                        setResult(103, data);
                        finish();
                    }
                }
            }
        });
    }

    private void loadProvinces() {
        loading = true;

        // On the cached path loading is set and cleared in the same call, so no network request is
        // made.
        if (provinceList != null && provinceList.size() > 0) {
            adapter.setProvinces(provinceList);
            if (loadingView != null) {
                loadingView.dismissLoadingView();
            }
            loading = false;
        } else {
            if (loadingView != null) {
                loadingView.showLoading(true);
            }

            if (provinceRequest == null) {
                provinceRequest = new OrderApi<>();
            }

            provinceRequest.requestProvinceList(new ResponseCallback() {
                @Override
                public void onResponse(Object response) {
                    handleResult((AddressAreaEntity) response);
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);

                    if (loadingView != null) {
                        loadingView.showFailed(false);
                        // The failure view's retry repeats this same load.
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadProvinces();
                            }
                        });
                    }

                    loading = false;
                }

                public void handleResult(AddressAreaEntity result) {
                    super.onResponse(result);

                    switch (result.getRet()) {
                        case 0:
                            if (loadingView != null) {
                                loadingView.dismissLoadingView();
                            }

                            // The stored list and the adapter are replaced only when the response
                            // has at least one entry.
                            if (result.getData() != null && result.getData().size() > 0) {
                                provinceList = result.getData();
                                adapter.setProvinces(result.getData());
                            }
                            break;

                        default:
                            if (loadingView != null) {
                                loadingView.showFailed(false);
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadProvinces();
                                    }
                                });
                            }

                            Toast.makeText(context, result.getText(), Toast.LENGTH_SHORT).show();
                            break;
                    }

                    // Reset on success and failure alike, so the list accepts taps again.
                    loading = false;
                }
            });
        }
    }

    /**
     * Loads cities for provinceId, reusing cityList if it still holds data. That is the case when
     * stepping back from the area list within the same province.
     */
    private void loadCities() {
        loading = true;

        // cityList holds only the current province's cities, because returning to provinces clears
        // it.
        if (cityList != null && cityList.size() > 0) {
            adapter.setProvinces(cityList);
            if (loadingView != null) {
                loadingView.dismissLoadingView();
            }
            loading = false;
        } else {
            if (loadingView != null) {
                loadingView.showLoading(true);
            }

            if (cityRequest == null) {
                cityRequest = new OrderApi<>();
            }

            // Captured so a late response can be compared with the province chosen at that moment.
            final int requestedProvinceId = provinceId;
            cityRequest.requestCityList(provinceId, new ResponseCallback() {
                @Override
                public void onResponse(Object response) {
                    // Example: cities are requested for province 5, then back sets provinceId to
                    // 0. When the response arrives, 5 != 0, so it only goes to the base callback
                    // and the list is not touched.
                    if (requestedProvinceId != provinceId) {
                        super.onResponse(response);
                        return;
                    }
                    handleResult((AddressAreaEntity) response);
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);

                    if (requestedProvinceId != provinceId) {
                        return;
                    }

                    if (loadingView != null) {
                        loadingView.showFailed(false);
                        loadingView.setOnFailedClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                loadCities();
                            }
                        });
                    }

                    loading = false;
                }

                public void handleResult(AddressAreaEntity result) {
                    super.onResponse(result);

                    switch (result.getRet()) {
                        case 0:
                            if (loadingView != null) {
                                loadingView.dismissLoadingView();
                            }

                            if (result.getData() != null && result.getData().size() > 0) {
                                cityList = result.getData();
                                adapter.setProvinces(result.getData());
                            }
                            break;

                        default:
                            if (loadingView != null) {
                                loadingView.showFailed(false);
                                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        loadCities();
                                    }
                                });
                            }

                            Toast.makeText(context, result.getText(), Toast.LENGTH_SHORT).show();
                            break;
                    }

                    loading = false;
                }
            });
        }
    }

    /**
     * Areas are not cached, so every visit to this level fetches them again for cityId.
     */
    private void loadAreas() {
        loading = true;

        if (loadingView != null) {
            loadingView.showLoading(true);
        }

        if (areaRequest == null) {
            areaRequest = new OrderApi<>();
        }

        final int requestedCityId = cityId;
        areaRequest.requestAreaList(cityId, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // Same stale check as the city load: if back cleared cityId before the reply
                // arrived, the reply leaves the list alone.
                if (requestedCityId != cityId) {
                    super.onResponse(response);
                    return;
                }
                handleResult((AddressAreaEntity) response);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);

                if (requestedCityId != cityId) {
                    return;
                }

                if (loadingView != null) {
                    loadingView.showFailed(false);
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadAreas();
                        }
                    });
                }

                loading = false;
            }

            public void handleResult(AddressAreaEntity result) {
                super.onResponse(result);

                switch (result.getRet()) {
                    case 0:
                        if (loadingView != null) {
                            loadingView.dismissLoadingView();
                        }

                        if (result.getData() != null && result.getData().size() > 0) {
                            adapter.setProvinces(result.getData());
                        }
                        break;

                    default:
                        if (loadingView != null) {
                            loadingView.showFailed(false);
                            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadAreas();
                                }
                            });
                        }

                        Toast.makeText(context, result.getText(), Toast.LENGTH_SHORT).show();
                        break;
                }

                loading = false;
            }
        });
    }

    /**
     * Each press goes up one level, and the activity closes only from the province list with no
     * result set.
     */
    @Override
    public void onBackPressed() {
        // step back one level: area -> city list, city -> province list
        if (!TextUtils.isEmpty(cityName)) {
            // Clearing the city returns to the city list of the same province, shown from the
            // cached cityList when it has entries. Resetting cityId also makes any pending area
            // reply stale.
            cityName = "";
            cityId = 0;
            loadCities();
        } else if (!TextUtils.isEmpty(provinceName)) {
            provinceName = "";
            provinceId = 0;
            if (cityList != null) {
                // Cleared so the next province picked fetches its own cities instead of reusing
                // these.
                cityList.clear();
            }
            loadProvinces();
        } else {
            finish();
        }
    }

    /**
     * Toolbar back uses the same step-up-one-level logic as the back key.
     */
    public void backClick(View view) {
        onBackPressed();
    }
}
