/*
 * Lists the user names of the login records that MyApplication keeps. Tapping a name opens
 * LoginActivity with that name as the "username" extra. A long press deletes that record and
 * rebuilds the list. The adapter reads names directly, so loadAccounts refills it in place and
 * then notifies the adapter.
 */
package com.torvoza.forum.activity.Setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.login.UserLoginEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号管理：本机登录过的账号，点选去登录，长按移除
 */
public class ManagerAccountActivity extends BaseActivity {
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.listView)
    ListView listView;

    private ArrayAdapter<String> adapter;
    /**
     * The ArrayAdapter keeps a reference to this same list. It must be cleared and refilled, not
     * replaced by a new list, or the adapter would go on showing the old one.
     */
    private List<String> names = new ArrayList<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_manager_account);
        ButterKnife.bind(this);
        setSlidrCanBack();
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(ManagerAccountActivity.this, LoginActivity.class).putExtra("username", names.get(position)));
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Deletes the record by name, then reloads from MyApplication instead of removing
                // the row locally, so the list always shows what is stored. Returning true marks
                // the long press as handled.
                MyApplication.getInstance().deleteUserLoginData(names.get(position));
                loadAccounts();
                return true;
            }
        });
        loadAccounts();
    }

    /**
     * Rebuilds names in the order getUserLoginEntity returns the records. An empty result leaves
     * an empty list.
     */
    private void loadAccounts() {
        names.clear();
        for (UserLoginEntity login : MyApplication.getInstance().getUserLoginEntity()) {
            names.add(login.getUserName());
        }
        adapter.notifyDataSetChanged();
    }
}
