/*
 * Lists the current user's browsing history from the local database, newest first. Swiping a row
 * left removes it through the adapter. A confirmed clear-all empties the list and shows the
 * empty-state view. The adapter is created before loading so query results can be added to it.
 * Click listeners are bound after the list is set up.
 */
package com.torvoza.forum.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.activeandroid.query.Select;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.adapter.ViewHistoryAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.ViewHistoryItemEntity;
import com.torvoza.forum.wedgit.ConfirmDialog;

import java.util.List;

public class ViewHistoryActivity extends BaseActivity implements View.OnClickListener {

    ViewHistoryAdapter adapter;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_clear_msg)
    RelativeLayout rl_clear_msg;


    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_view_history);
        ButterKnife.bind(this);
        setSlidrCanBack();
        adapter = new ViewHistoryAdapter(this);
        clearCurrentActivity();
        initRecyclerView();
    }

    /**
     * Loads history rows whose uid matches the logged-in user, ordered by id descending. The clear
     * button is shown only when rows exist; otherwise the empty state appears. Query errors are
     * only printed, leaving the list empty.
     */
    private void clearCurrentActivity() {
        try {
            List<ViewHistoryItemEntity> mLists = new Select().from(ViewHistoryItemEntity.class).orderBy("id DESC").where("uid=?", MyApplication.getInstance().getUid()).execute();
            if (mLists.size() > 0) {
                adapter.addData(mLists);
                rl_clear_msg.setVisibility(View.VISIBLE);
            } else {
                rl_clear_msg.setVisibility(View.GONE);
                loadingView.showEmpty(R.mipmap.icon_empty,"浏览的内容，以后都会藏在这里哦~", true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initRecyclerView() {
        toolbar.setContentInsetsAbsolute(0, 0);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //左滑删除
        ItemTouchHelper mItemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The adapter position is read at swipe time, so it reflects the row's current
                // place after earlier removals.
                int position = viewHolder.getAdapterPosition();
                adapter.removeItem(position);
            }
        });
        mItemTouchHelper.attachToRecyclerView(recyclerView);
        bindClickListeners();
    }
    private void bindClickListeners() {
        rl_finish.setOnClickListener(this);
        rl_clear_msg.setOnClickListener(this);
    }

    @Override
    protected void setAppTheme() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                onBackPressed();
                break;
            case R.id.rl_clear_msg:
                final ConfirmDialog confirmDialog = new ConfirmDialog(this);
                confirmDialog.showInfo("确定要清空吗", "清空", "取消");
                confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The empty state is shown right after clearing, without re-querying the
                        // database.
                        adapter.clearAll();
                        loadingView.showEmpty(R.mipmap.icon_empty,"浏览的内容，以后都会藏在这里哦~", true);
                        confirmDialog.dismiss();
                    }
                });
                confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        confirmDialog.dismiss();
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
