/*
 * Shows the flat option list of the bean passed under MU_SELECT as a multiple-choice list. Options
 * whose optionid appears in the SELECTED string list from the intent start checked. On commit, the
 * checked items are gathered in list order into two parallel lists, one of ids and one of labels.
 * These are posted in a ClassifySelectEvent of type "mu_commite", and then the screen closes.
 * Commit reads each item's select flag, so any checking done through MultiSelectAdapter counts
 * only if it is written onto these same item objects.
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
import com.torvoza.forum.activity.Forum.adapter.MultiSelectAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.forum.MultiLevelEntity;
import com.torvoza.forum.entity.forum.SortTypeEntity;
import com.torvoza.forum.event.forum.ClassifySelectEvent;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * 分类信息多选
 */
public class MultipleSelectActivity extends BaseActivity {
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

    private List<MultiLevelEntity> items = new ArrayList<>();
    private SortTypeEntity.DataBean selectedBean;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(this);
        setSlidrCanBack();
        selectedBean = (SortTypeEntity.DataBean) getIntent().getSerializableExtra(ForumPublishActivity.MU_SELECT);
        // May be null, and then every option starts unchecked.
        List<String> selected = getIntent().getStringArrayListExtra(ForumPublishActivity.SELECTED);
        if (selectedBean != null) {
            publish_forum_title.setText(selectedBean.getName());
            if (selectedBean.getSelect() != null) {
                items.addAll(selectedBean.getSelect());
            }
        }
        // Each item's flag is set explicitly, so flags carried in from the bean are overwritten.
        // For example, selected ["2"] checks only the item whose optionid equals "2".
        for (MultiLevelEntity item : items) {
            item.setSelect(selected != null && selected.contains(item.getOptionid()));
        }
        rv_select_content.setLayoutManager(new LinearLayoutManager(this));
        rv_select_content.setAdapter(new MultiSelectAdapter(this, items));
        // Backing out posts no event, so the caller keeps its earlier selection.
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_forum_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // values and labels stay index-aligned: values.get(i) is the id behind
                // labels.get(i). With nothing checked, both lists are posted empty.
                List<String> values = new ArrayList<>();
                List<String> labels = new ArrayList<>();
                for (MultiLevelEntity item : items) {
                    if (item.isSelect()) {
                        values.add(item.getOptionid());
                        labels.add(item.getContent());
                    }
                }
                ClassifySelectEvent event = new ClassifySelectEvent();
                // The event type is this literal string, not the MU_SELECT key, so receivers can
                // tell a finished multi-select apart from other ClassifySelectEvent types.
                event.setType("mu_commite");
                event.setSelectValues(values);
                event.setSelectLabels(labels);
                event.setKindid(selectedBean.getKindid());
                event.setEntity(selectedBean);
                MyApplication.getBus().post(event);
                finish();
            }
        });
    }
}
