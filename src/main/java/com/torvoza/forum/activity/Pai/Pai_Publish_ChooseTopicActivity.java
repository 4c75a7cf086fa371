/*
 * Lets the user pick a topic while writing a post. loadTopics shows the loading view and requests
 * page 1 of new topics. Each topic's id, name, icon and introduction are copied into a HotEntity
 * of type 2. The adapter is then cleared and refilled with that list. The adapter also holds the
 * handler, and any message on it runs the same load again.
 */
package com.torvoza.forum.activity.Pai;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.adapter.PaiChooseTopicAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.pai.PaiNewTopicEntity;
import com.torvoza.forum.entity.pai.PaiPublishChooseTopicAdapterEntity;
import com.torvoza.forum.entity.pai.Pai_Publish_ChooseTopic_DefaultEntity;
import com.torvoza.forum.request.ApiRequest2;

import java.util.ArrayList;
import java.util.List;

/** 发布拍拍时选择话题：列出最新话题，点选后以 pai_name（“#名称#”）返回 */
public class Pai_Publish_ChooseTopicActivity extends BaseActivity {
    private PaiChooseTopicAdapter adapter;
    private ApiRequest2<PaiNewTopicEntity> loader;

    /**
     * Every message reloads the list, whatever its what value.
     */
    private final Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            loadTopics();
            return true;
        }
    });

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_choose_topic);
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Besides the empty list and the handler, the adapter is given this activity.
        adapter = new PaiChooseTopicAdapter(this, new ArrayList<PaiPublishChooseTopicAdapterEntity>(), handler, this);
        recyclerView.setAdapter(adapter);
        loader = new ApiRequest2<>();
        loadTopics();
    }

    private void loadTopics() {
        loadingView.showLoading(false);
        // Always page 1; there is no paging here, and each load rebuilds the whole list.
        loader.load(1, new ResponseCallback<PaiNewTopicEntity>() {
            @Override
            public void onResponse(PaiNewTopicEntity response) {
                super.onResponse(response);
                loadingView.dismissLoadingView();
                // An error or missing data sets footer state 3 and keeps whatever the list already
                // shows.
                if (response.getRet() != 0 || response.getData() == null) {
                    adapter.setFooterState(3);
                    return;
                }
                List<Pai_Publish_ChooseTopic_DefaultEntity.DataEntity.HotEntity> hot = new ArrayList<>();
                for (PaiNewTopicEntity.DataEntity topic : response.getData()) {
                    Pai_Publish_ChooseTopic_DefaultEntity.DataEntity.HotEntity entity = new Pai_Publish_ChooseTopic_DefaultEntity.DataEntity.HotEntity();
                    entity.setId(topic.getId());
                    entity.setName(topic.getName());
                    entity.setIcon(topic.getIcon());
                    entity.setIntroduce(topic.getIntroduce());
                    // Every converted topic gets type 2; only these four fields are copied across.
                    entity.setType(2);
                    hot.add(entity);
                }
                // Clearing right before adding stops repeated loads from duplicating topics.
                adapter.clearItems();
                // A null first list and position 1 are passed, so only the converted topics fill
                // the adapter; footer state 2 follows.
                adapter.addTopics(null, hot, 1);
                adapter.setFooterState(2);
            }
        });
    }
}
