/*
 * Opens the reply panel for one feed item at a fixed position when clicked, or starts the login
 * screen when no user is logged in. Login is checked first, then the access check, and only then
 * is the panel made and shown through showReplyAt.
 */
package com.torvoza.forum.fragment.pai.actions;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.base.adapter.PaiDataSource;
import com.torvoza.forum.entity.pai.PaiRecommendEntity;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.wedgit.PaiReplyView;

public class ReplyPositionClickListener implements View.OnClickListener {

    private Context context;
    /**
     * Made lazily on the first click that passes both checks and reused after that, so one
     * listener keeps one panel.
     */
    private PaiReplyView replyView;
    private PaiDataSource adapter;
    private IBinder token;
    private PaiRecommendEntity.DataEntity.ListEntity item;
    private FragmentManager fragmentManager;
    /**
     * Passed unchanged to showReplyAt; this class puts no range on it.
     */
    private int position;

    public ReplyPositionClickListener(PaiRecommendEntity.DataEntity.ListEntity item, int position,
                                      Context context, IBinder token, FragmentManager
                                              fragmentManager, PaiDataSource adapter) {
        this.item = item;
        this.position = position;
        this.context = context;
        this.token = token;
        this.fragmentManager = fragmentManager;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (MyApplication.getInstance().isLogin()) {
            if (AppUtil.checkAccess(context, 3)) {
                if (null == replyView) replyView = new PaiReplyView();
                replyView.showReplyAt(fragmentManager, item, position, token, adapter);
            }
        } else {
            // Not logged in: only the login screen starts, and the access check and panel are
            // skipped.
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
    }
}
