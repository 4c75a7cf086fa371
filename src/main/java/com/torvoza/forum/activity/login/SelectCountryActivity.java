/*
 * Builds a country list from the country_codes string array, showing each entry as its name
 * followed by its dialing code. Tapping a row posts that row's CountryDetailEntity on the
 * application bus and closes the screen. The close button closes the screen without posting
 * anything.
 */
package com.torvoza.forum.activity.login;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.adapter.MultiLevelAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.forum.MultiLevelEntity;
import com.torvoza.forum.entity.login.CountryDetailEntity;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 选择手机号所在的国家或地区，选中后把国家和区号发给找回密码页
 */
public class SelectCountryActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Kept parallel to the adapter's list: index i here is row i there. This is how onItemClick
     * maps a position back to a country.
     */
    private List<CountryDetailEntity> countries = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_select_country);
        setSlidrCanBack();
        ButterKnife.bind(this);
        List<MultiLevelEntity> names = new ArrayList<>();
        for (String item : getResources().getStringArray(R.array.country_codes)) {
            // Each entry must read name|code. The pipe is escaped because split takes a regex. An
            // entry without a pipe makes parts[1] throw.
            String[] parts = item.split("\\|");
            CountryDetailEntity country = new CountryDetailEntity();
            country.setCountry(parts[0]);
            country.setMobile_prefix(parts[1]);
            countries.add(country);
            MultiLevelEntity name = new MultiLevelEntity();
            // Row text has two spaces and a plus sign before the code, so the entry A|1 shows as
            // "A  +1".
            name.setContent(parts[0] + "  +" + parts[1]);
            names.add(name);
        }
        MultiLevelAdapter adapter = new MultiLevelAdapter(this, names);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiLevelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Posts the same object built in init.
                MyApplication.getBus().post(countries.get(position));
                finish();
            }
        });
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
