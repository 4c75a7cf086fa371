/*
 * Lets the user walk down a tree of options passed in the intent under MU_LEV_SELECT until they
 * reach an option with no children. Tapping an option that has children replaces the list contents
 * with those children. Tapping a leaf posts a ClassifySelectEvent on the application bus and
 * closes the screen. The chosen labels build up in showText, joined by "-": tapping "A", then "B",
 * then leaf "C" gives "A-B-C". items is the same list object the adapter holds, so each level is
 * swapped in place and then the adapter is notified.
 */
package com.torvoza.forum.activity.Forum;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Forum.adapter.SelectTypeAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.forum.MultiLevelEntity;
import com.torvoza.forum.entity.forum.SortTypeEntity;
import com.torvoza.forum.event.forum.ClassifySelectEvent;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 分类信息多级选择：逐级选到没有下级的选项为止
 */
public class MultiLevelSelectActivity extends BaseActivity {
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

    /**
     * The adapter is built with this exact list reference, so it must be cleared and refilled,
     * never reassigned, or the adapter would keep showing the old level.
     */
    private List<MultiLevelEntity> items = new ArrayList<>();
    private SortTypeEntity.DataBean selectedBean;
    private SelectTypeAdapter adapter;
    /**
     * Keeps every label tapped on the way down and is never reset while the activity lives.
     */
    private StringBuilder showText = new StringBuilder();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        // Reaching a leaf finishes the selection on its own, so this screen has no use for a
        // commit button.
        tv_forum_commit.setVisibility(View.GONE);
        // When the extra is absent, the title stays unset and items stays empty, so the click
        // handler below can never run.
        selectedBean = (SortTypeEntity.DataBean) getIntent().getSerializableExtra(ForumPublishActivity.MU_LEV_SELECT);
        if (selectedBean != null) {
            publish_forum_title.setText(selectedBean.getName());
            if (selectedBean.getSelect() != null) {
                items.addAll(selectedBean.getSelect());
            }
        }
        rv_select_content.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SelectTypeAdapter(this, items);
        rv_select_content.setAdapter(adapter);
        adapter.setOnItemClickListener(new SelectTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                MultiLevelEntity item = items.get(position);
                // The "-" goes in only when a label is already there, so the first label has no
                // leading separator.
                showText.append(showText.length() > 0 ? "-" : "").append(item.getContent());
                if (item.getChildren() != null && item.getChildren().size() > 0) {
                    // Children are copied into a new list first, then items is cleared and
                    // refilled in place, so the adapter keeps the same list object.
                    List<MultiLevelEntity> children = new ArrayList<>(item.getChildren());
                    items.clear();
                    items.addAll(children);
                    adapter.notifyDataSetChanged();
                } else {
                    // A leaf sends the MU_LEV_SELECT type, the bean's kindid, the joined label
                    // path, the leaf's optionid and the original bean, then closes.
                    ClassifySelectEvent event = new ClassifySelectEvent();
                    event.setType(ForumPublishActivity.MU_LEV_SELECT);
                    event.setKindid(selectedBean.getKindid());
                    event.setShowText(showText.toString());
                    event.setValue(item.getOptionid());
                    event.setEntity(selectedBean);
                    MyApplication.getBus().post(event);
                    finish();
                }
            }
        });
        // Closing here posts no event, so the caller gets nothing when the user backs out partway
        // down.
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
