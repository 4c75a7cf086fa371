package com.torvoza.forum.activity.Pai;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.pai.Pai_PublishEntity;
import com.torvoza.forum.entity.pai.PublishVideoEntity;
import com.torvoza.forum.service.UpLoadService;

/**
 * 发布拍拍：写正文（可带话题“#名称#”或录好的视频），保存到本地发布表后交给 UpLoadService 上传并发布
 * extras：content 预填正文，path 视频路径，long_click_publish_text 纯文字发布
 */
public class PaiPublishActivity extends BaseActivity {
    private static final int REQUEST_TOPIC = 1;

    private EditText contentView;
    private String videoPath;
    private boolean textOnly;

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_publish);
        loadingView.dismissLoadingView();
        contentView = (EditText) findViewById(R.id.et_content);
        videoPath = getIntent().getStringExtra("path");
        textOnly = getIntent().getBooleanExtra("long_click_publish_text", false);
        String content = getIntent().getStringExtra("content");
        if (!TextUtils.isEmpty(content)) {
            contentView.setText(content);
            contentView.setSelection(content.length());
        }
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_topic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PaiPublishActivity.this, Pai_Publish_ChooseTopicActivity.class), REQUEST_TOPIC);
            }
        });
        TextView publishView = (TextView) findViewById(R.id.tv_publish);
        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    private void publish() {
        String content = contentView.getText().toString().trim();
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(videoPath)) {
            Toast.makeText(this, "说点什么吧", Toast.LENGTH_SHORT).show();
            return;
        }
        Pai_PublishEntity entity = new Pai_PublishEntity();
        entity.setUid("" + MyApplication.getInstance().getUid());
        entity.setContent(content);
        entity.setAddress("");
        entity.setLongitude("");
        entity.setLatitude("");
        entity.setState(1);
        entity.setFromEdit(textOnly);
        if (!TextUtils.isEmpty(videoPath)) {
            PublishVideoEntity video = new PublishVideoEntity();
            video.setUrl(videoPath);
            video.save();
            entity.setVideo(video);
        }
        long id = entity.save();
        Intent intent = new Intent(this, UpLoadService.class);
        intent.putExtra("type", 3);
        intent.putExtra("upload_entity_id", id);
        intent.putExtra("upload_video_path", videoPath);
        startService(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_TOPIC && resultCode == RESULT_OK && data != null) {
            contentView.getText().insert(contentView.getSelectionStart(), "" + data.getStringExtra("pai_name"));
        }
    }
}
