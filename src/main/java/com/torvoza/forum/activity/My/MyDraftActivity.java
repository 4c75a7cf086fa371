/*
 * Shows the current user's locally stored drafts, newest first, in a list where a left swipe
 * deletes one. Drafts are read again from the local database each time the screen resumes, and
 * each unread draft is marked read and saved as it is shown, so leaving and returning picks up
 * drafts added elsewhere. A swipe changes the list and the database together, and the empty view
 * appears once no draft remains.
 */
package com.torvoza.forum.activity.My;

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
import com.torvoza.forum.activity.My.adapter.MyDraftAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.my.MyDraftEntity;

import java.util.List;

/**
 * 草稿箱：本地保存的帖子和拍拍草稿，打开即标为已读，左滑删除
 */
public class MyDraftActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private MyDraftAdapter adapter;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_draft);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new MyDraftAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The swipe flags allow left only, and onMove returning false keeps drag-to-reorder off.
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                int position = viewHolder.getAdapterPosition();
                // The draft is fetched and deleted from the database before removeDraft, because
                // removing it from the adapter first would shift this position onto the next row.
                adapter.getDraft(position).delete();
                adapter.removeDraft(position);
                if (adapter.getItemCount() == 0) {
                    loadingView.showEmpty(R.mipmap.icon_empty, "暂无草稿", true);
                }
            }
        }).attachToRecyclerView(recyclerView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadDrafts();
    }

    private void loadDrafts() {
        // The uid is bound as a string, and time DESC puts the newest draft first.
        List<MyDraftEntity> drafts = new Select().from(MyDraftEntity.class)
                .where("uid = ?", "" + MyApplication.getInstance().getUid()).orderBy("time DESC").execute();
        for (MyDraftEntity draft : drafts) {
            // Read is a 0/1 flag. Only rows still at 0 are written back, so an already read draft
            // causes no save.
            if (draft.getRead() == 0) {
                draft.setRead(1);
                draft.save();
            }
        }
        adapter.setDrafts(drafts);
        if (drafts.isEmpty()) {
            loadingView.showEmpty(R.mipmap.icon_empty, "暂无草稿", true);
        } else {
            loadingView.dismissLoadingView();
        }
    }
}
