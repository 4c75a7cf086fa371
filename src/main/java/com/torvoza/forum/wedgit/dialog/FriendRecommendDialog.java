/*
 * A bottom sheet that lists PaiHiEntity.PaiHiData entries in a RecyclerView backed by
 * GreetAdapter. The constructor sets up the window and an empty list that it hands to the adapter.
 * updateList passes new data and a position to the adapter and then shows the dialog, so callers
 * display it through updateList. Tapping the root layout dismisses the sheet.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.torvoza.forum.R;
import com.torvoza.forum.entity.pai.PaiHiEntity;
import com.torvoza.forum.util.UiUtil;
import com.torvoza.forum.wedgit.adapter.GreetAdapter;

import java.util.ArrayList;
import java.util.List;

public class FriendRecommendDialog extends Dialog {
    private Context context;
    private String paiKey;

    private View contentView;
    private RecyclerView recyclerView;
    private GreetAdapter adapter;
    private RelativeLayout rootView;

    private List<PaiHiEntity.PaiHiData> dataList;

    public FriendRecommendDialog(Context context, String paiKey) {
        super(context, R.style.DialogTheme);

        this.context = context;
        this.paiKey = paiKey;

        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pai_friend_recommend, null);
        setContentView(contentView);

        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        // The sheet is full screen width with a height that wraps the content, and BOTTOM gravity
        // keeps it against the bottom edge.
        window.setLayout(UiUtil.getScreenWidth(this.context), ViewGroup.LayoutParams.WRAP_CONTENT);

        // The list is created before initViews, because the adapter receives it in its
        // constructor.
        dataList = new ArrayList<>();

        initViews();
    }

    private void initViews() {
        // paiKey is only passed through to the adapter and is used nowhere else in this class.
        adapter = new GreetAdapter(context, dataList, paiKey);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // This tells RecyclerView that adapter changes do not change its own size, so it can skip
        // re-measuring itself when items change.
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);

        rootView = (RelativeLayout) contentView.findViewById(R.id.root_view);
        // Clicks on the root layout close the dialog.
        rootView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                    }
                }
        );
    }


    /**
     * position is only forwarded to GreetAdapter.setData. show() runs on every call, and calling
     * it while the dialog is already showing keeps it on screen.
     */
    public void updateList(int position, List<PaiHiEntity.PaiHiData> data) {
        adapter.setData(position, data);
        show();
    }
}
