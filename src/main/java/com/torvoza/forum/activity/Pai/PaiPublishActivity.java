/*
 * Builds a pai post from text, images chosen in PhotoActivity, or a video from the path extra,
 * then hands it to UpLoadService. init reads the extras, can reload a failed draft from the local
 * table by id, and opens the image picker at once unless the post is text-only, a video is given,
 * or the extra says not to. Results from the topic and photo pickers come back through
 * onActivityResult into the text field and imagePaths. publish saves the entity, its video record
 * and one image row per path locally, then starts the service with the saved id and finishes.
 */
package com.torvoza.forum.activity.Pai;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.activeandroid.query.Select;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.photo.PhotoActivity;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.pai.Pai_PublishEntity;
import com.torvoza.forum.entity.pai.PublishVideoEntity;
import com.torvoza.forum.service.UpLoadService;
import com.torvoza.forum.util.VideoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布拍拍：写正文（可带话题“#名称#”或录好的视频），保存到本地发布表后交给 UpLoadService 上传并发布
 * extras：content 预填正文，path 视频路径，long_click_publish_text 纯文字发布，
 * need_start_photo_select_activity 为 false 时不先打开选图，edit_item_database_id 重新编辑发送失败的那条
 */
public class PaiPublishActivity extends BaseActivity {
    /**
     * Request codes that tell the two picker results apart in onActivityResult.
     */
    private static final int REQUEST_TOPIC = 1;
    private static final int REQUEST_PHOTO = 2;

    private EditText contentView;
    /**
     * When this is non-empty, the image picker is skipped at start and publish stores a video
     * record.
     */
    private String videoPath;
    /**
     * Saved on the entity as fromEdit; when true it also skips the image picker at start.
     */
    private boolean textOnly;
    /**
     * Replaced as a whole each time the photo picker returns; publish saves one image row per
     * entry.
     */
    private final List<String> imagePaths = new ArrayList<>();
    private TextView imageCountView;
    /**
     * The draft being re-sent. publish deletes it just before saving the new entity, so the retry
     * replaces the draft instead of adding a second row.
     */
    private Pai_PublishEntity failedPai;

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
            // Putting the cursor at the end means a chosen topic is inserted after the prefilled
            // text.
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
        imageCountView = (TextView) findViewById(R.id.tv_image_count);
        imageCountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickImages();
            }
        });
        String failedId = getIntent().getStringExtra("edit_item_database_id");
        if (failedId != null) {
            // The failed post is found by its row id, and its text and image paths are copied into
            // the form; the image count is refreshed to match.
            failedPai = new Select().from(Pai_PublishEntity.class).where(" id = ? ", failedId).executeSingle();
            contentView.setText(failedPai.getContent());
            for (Pai_PublishEntity.ImagePathEntity image : failedPai.imagePaths()) {
                imagePaths.add(image.getPath());
            }
            imageCountView.setText(imagePaths.size() + " 张图片");
        }
        // The picker opens only when the post is not text-only, has no video, and the extra is
        // true or absent.
        if (!textOnly && TextUtils.isEmpty(videoPath)
                && getIntent().getBooleanExtra("need_start_photo_select_activity", true)) {
            pickImages();
        }
        TextView publishView = (TextView) findViewById(R.id.tv_publish);
        publishView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
    }

    private void pickImages() {
        Intent intent = new Intent(this, PhotoActivity.class);
        intent.putExtra("show_take_photo", true);
        intent.putExtra("PHOTO_NUM", 9);
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    private void publish() {
        String content = contentView.getText().toString().trim();
        // The post is refused only when text, video and images are all empty; any one of them is
        // enough.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(videoPath) && imagePaths.isEmpty()) {
            Toast.makeText(this, "说点什么吧", Toast.LENGTH_SHORT).show();
            return;
        }
        Pai_PublishEntity entity = new Pai_PublishEntity();
        entity.setUid("" + MyApplication.getInstance().getUid());
        entity.setContent(content);
        entity.setAddress("");
        entity.setLongitude("");
        entity.setLatitude("");
        // State 1 is stored; UploadVideoActivity lists rows that have a video and a state other
        // than 0.
        entity.setState(1);
        entity.setFromEdit(textOnly);
        if (!TextUtils.isEmpty(videoPath)) {
            PublishVideoEntity video = new PublishVideoEntity();
            video.setUrl(videoPath);
            // Width and height come from the first frame; if no frame can be read, they stay
            // unset.
            Bitmap frame = VideoUtil.getFirstFrame(videoPath);
            if (frame != null) {
                video.setW(frame.getWidth());
                video.setH(frame.getHeight());
            }
            // The duration is treated as milliseconds and rounded to whole seconds; for example,
            // 12,600 ms gives 12.6, which rounds to 13.
            video.setTime_length((int) Math.round(VideoUtil.getDuration(videoPath) / 1000.0));
            // The video row is saved before the entity that refers to it, so the reference points
            // at a stored row.
            video.save();
            entity.setVideo(video);
        }
        if (failedPai != null) {
            failedPai.delete();
        }
        // save returns the new row id, which is sent to the service. The image rows are saved
        // afterwards because each one points at this entity.
        long id = entity.save();
        for (String path : imagePaths) {
            Pai_PublishEntity.ImagePathEntity image = new Pai_PublishEntity.ImagePathEntity();
            image.setPaiPublish(entity);
            image.setPath(path);
            image.save();
        }
        Intent intent = new Intent(this, UpLoadService.class);
        // Type 3 and the video path travel with the id; the service does the upload after this
        // activity has finished.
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
        } else if (requestCode == REQUEST_PHOTO && MyApplication.getmSeletedImg() != null) {
            imagePaths.clear();
            imagePaths.addAll(MyApplication.getmSeletedImg());
            imageCountView.setText(imagePaths.size() + " 张图片");
        }
    }
}
