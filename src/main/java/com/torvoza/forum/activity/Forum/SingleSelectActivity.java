/*
 * Shows the options of one single-choice field passed in the "SINGLE_SELECT" extra, and reports
 * the tapped option back. A tap posts a ClassifySelectEvent marked "single_select" that carries
 * the option's content and id, the field's kind id and the original bean, and then the screen
 * closes. Leaving by back or the close button posts nothing.
 */
package com.torvoza.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.adapter.MultiLevelAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.forum.ClassifySelectEvent;
import com.torvoza.forum.entity.forum.MultiLevelEntity;
import com.torvoza.forum.entity.forum.SortTypeEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 单选项
 */
public class SingleSelectActivity extends BaseActivity {
    private List<MultiLevelEntity> items;//选项的集合
    private SortTypeEntity.DataBean selectedBean;//单选的bean
    /**
     * Stays -1 when no bean is passed in; otherwise it holds the bean's kind id.
     */
    private int selectedKind = -1;
    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;
    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;
    //适配器
    private MultiLevelAdapter adapter;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);//设置toolbar
        toolbar.setContentInsetsAbsolute(0, 0);
        tv_forum_commit.setVisibility(View.GONE);
        // The layout is shared with SelectTypeActivity, so only the title text tells the two
        // screens apart.
        publish_forum_title.setText(getResources().getString(R.string.publish_single_select));
        items = new ArrayList<>();
        // A null bean leaves the list empty and the kind at -1.
        selectedBean = (SortTypeEntity.DataBean) getIntent().getSerializableExtra("SINGLE_SELECT");//获取到单选的bean

        if (selectedBean != null) {
            List<MultiLevelEntity> contentList = selectedBean.getSelect();
            // A null or empty option list also leaves items empty, so no row can be tapped.
            if (contentList != null && contentList.size() > 0) {
                items.addAll(contentList);
            }
            selectedKind = selectedBean.getKindid();
        }
        adapter = new MultiLevelAdapter(this, items);
        LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_select_content.setLayoutManager(manager);
        rv_select_content.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiLevelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //点击事件
                ClassifySelectEvent classifySelectEvent = new ClassifySelectEvent();
                classifySelectEvent.setSelectType("single_select");
                // The position indexes items, which is the same list the adapter displays.
                classifySelectEvent.setContent(items.get(position).getContent());
                classifySelectEvent.setOptionId(items.get(position).getOptionid());
                classifySelectEvent.setKindId(selectedKind);
                classifySelectEvent.setDataBean(selectedBean);
                // The whole bean travels with the event, so the receiver gets the field as well as
                // the chosen option.
                MyApplication.getBus().post(classifySelectEvent);
                finish();
            }
        });
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back closes the screen without posting an event.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
