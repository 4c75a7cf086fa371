/*
 * Loads one user's friend-making profile from the server and shows the people who like that user
 * in a grid. The user id comes from the int extra uid, which defaults to 0 when absent. The grid
 * adapter is built over the likers list, and the response callback appends to that list and asks
 * the adapter to refresh.
 */
package com.torvoza.forum.activity.My;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.my.MakeFriendsData;
import com.torvoza.forum.entity.my.MakeFriendsEntity;
import com.torvoza.forum.fragment.adapter.LikerAdapter;
import com.torvoza.forum.request.EntityRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢 TA 的人：extra "uid" 的交友资料里的喜欢者
 */
public class MyLikeStrangerActiivty extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.gridView)
    GridView gridView;

    private List<MakeFriendsData.Liker> likers = new ArrayList<>();
    private LikerAdapter adapter;
    private EntityRequest<MakeFriendsEntity> request = new EntityRequest<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_like_stranger);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        adapter = new LikerAdapter(this, likers);
        gridView.setAdapter(adapter);
        // The loading view stays up until the callback. onResponse dismisses it on any reply, and
        // onError swaps it for the failed view.
        loadingView.showLoading();
        request.getMakeFriendsInfo(getIntent().getIntExtra("uid", 0), new ResponseCallback<MakeFriendsEntity>() {
            @Override
            public void onResponse(MakeFriendsEntity response) {
                loadingView.dismissLoadingView();
                // Likers are added only when ret is 0 and both data and its liker list are
                // present. Otherwise the list stays as it was.
                if (response.getRet() == 0 && response.getData() != null && response.getData().getLiker_list() != null) {
                    likers.addAll(response.getData().getLiker_list());
                    adapter.notifyDataSetChanged();
                }
                // The empty check runs after the merge, so a reply with a nonzero ret shows the
                // empty view as well as the server's message toast below.
                if (likers.isEmpty()) {
                    loadingView.showEmpty(R.mipmap.icon_empty, "还没有人喜欢TA", true);
                }
                if (response.getRet() != 0) {
                    Toast.makeText(MyLikeStrangerActiivty.this, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                loadingView.showFailed();
            }
        });
    }
}
