/*
 * Checks both exits of the capture screen. In video mode, the record button toggles between 录制 and
 * 停止, and the second tap opens the publish screen with the video path and the topic text. In photo
 * mode, a single tap ends the screen and returns the saved photo's path as its result.
 */
package com.torvoza.forum.activity.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.PaiPublishActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/** 拍摄：相机与录像走 Robolectric 的 Camera、MediaRecorder 影子 */
public class RecordVideoActivityTest extends AppTestCase {

    /** 如话题页“拍视频”：录好后带着话题打开发布页 */
    @Test
    public void aRecordedVideoGoesToThePublishScreen() {
        // The content extra carries the topic text, which must reach the publish Intent unchanged.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity.class);
        intent.putExtra("content", "#周末去哪儿#");
        RecordVideoActivity a = Robolectric.buildActivity(RecordVideoActivity.class, intent).setup().get();
        android.widget.TextView record = (android.widget.TextView) a.findViewById(R.id.tv_record);
        assertEquals("录制", record.getText().toString());
        record.performClick();
        assertEquals("停止", record.getText().toString());
        // The second tap stops recording. The screen then starts PaiPublishActivity with a path
        // ending in .mp4 and finishes itself.
        record.performClick();

        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        assertEquals(PaiPublishActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getStringExtra("path").endsWith(".mp4"));
        assertEquals("#周末去哪儿#", next.getStringExtra("content"));
        assertTrue(a.isFinishing());
    }

    /** 如发帖页“拍照”（is_record_video 为 false）：拍下的照片路径作为结果返回 */
    @Test
    public void aPhotoIsReturned() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecordVideoActivity.class);
        // is_record_video false makes the button take a picture, and type_webview is set to 1
        // alongside it.
        intent.putExtra("is_record_video", false);
        intent.putExtra("type_webview", 1);
        RecordVideoActivity a = Robolectric.buildActivity(RecordVideoActivity.class, intent).setup().get();
        a.findViewById(R.id.tv_record).performClick();
        // The result is read only after settle(200). The photo extra must name a file that exists
        // on disk.
        settle(200);
        ShadowActivity shadow = Shadows.shadowOf(a);
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(new java.io.File(shadow.getResultIntent().getStringExtra("photo")).exists());
    }
}
