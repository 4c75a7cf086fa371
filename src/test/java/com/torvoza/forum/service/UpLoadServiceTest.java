/*
 * Runs UpLoadService against the server() data after starting it the way the user does. On
 * PaiPublishActivity the test picks images or opens a video, writes text and taps publish. It then
 * takes the service intent the screen started and runs the service itself. A Screen registered on
 * the app bus collects the result events, and the tests read what the server stored: the post, its
 * attaches and the uploaded bytes in server().files. The draft test instead builds a saved forum
 * draft and its start intent by hand, and it waits on the server's post count.
 */
package com.torvoza.forum.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.PaiPublishActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.pai.PaiRecommendEntity;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.event.publish.UploadPaiFailedEvent;
import com.torvoza.forum.event.publish.UploadPaiSuccessEvent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import com.torvoza.forum.entity.forum.Forum_PublishEntity;

/** 发布拍拍：UpLoadService 压缩图片、取七牛上传凭证、上传到服务器替身，再发布并发出结果事件 */

public class UpLoadServiceTest extends AppTestCase {

    /** 发布页收听的结果事件 */
    public static class Screen {
        /**
         * Events are kept in arrival order; tests take index 0 as the first result and tell
         * success from failure by its type.
         */
        public final List<Object> events = new ArrayList<>();

        public void onEvent(UploadPaiSuccessEvent event) {
            events.add(event);
        }

        public void onEvent(UploadPaiFailedEvent event) {
            events.add(event);
        }
    }

    private final Screen screen = new Screen();

    /**
     * Runs after every test, so a screen registered in one test collects nothing in the next.
     */
    @After
    public void unregister() {
        MyApplication.getBus().unregister(screen);
    }

    /**
     * Writes a solid red JPEG of the given size to the cache dir, named by width. Two calls with
     * width 400, as in the draft loop, write the same file photo400.jpg and return the same path.
     */
    private static String photo(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + width + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** 在发布页写正文、选图、点发布，返回发布页启动 UpLoadService 的 intent */
    private static Intent publishOnScreen(String content, String... imagePaths) {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class);
        start.putExtra("need_start_photo_select_activity", false);
        PaiPublishActivity activity = Robolectric.buildActivity(PaiPublishActivity.class, start).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        // The tap starts an activity for result. Its reply below carries an empty intent, so the
        // chosen paths reach the screen only through the app-wide selected list filled in between.
        activity.findViewById(R.id.tv_image_count).performClick();
        MyApplication.getmSeletedImg().clear();
        MyApplication.getmSeletedImg().addAll(java.util.Arrays.asList(imagePaths));
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent());
        ((EditText) activity.findViewById(R.id.et_content)).setText(content);
        activity.findViewById(R.id.tv_publish).performClick();
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
    }

    @Test
    public void publishesAPaiPostWithTheUploadedImages() throws Exception {
        login("xiaoming", "ming123456");
        MyApplication.getBus().register(screen);
        int before = server().pai.size();
        Intent intent = publishOnScreen("新拍的照片", photo(1600, 1200), photo(400, 300));
        // The pai screen marks its upload as type 3; the draft test starts a type 2 upload by
        // hand.
        assertEquals(3, intent.getIntExtra("type", -1));

        // create runs onCreate, and startCommand(0, 1) runs onStartCommand with flags 0 and start
        // id 1.
        Robolectric.buildService(UpLoadService.class, intent).create().startCommand(0, 1);
        assertTrue(waitUntil(() -> !screen.events.isEmpty()));
        UploadPaiSuccessEvent event = (UploadPaiSuccessEvent) screen.events.get(0);
        assertEquals(before + 1, server().pai.size());
        JSONObject post = server().pai.get(server().pai.size() - 1);
        assertEquals(event.getId(), post.getIntValue("id"));
        assertEquals("新拍的照片", post.getString("content"));
        JSONObject image = post.getJSONArray("attaches").getJSONObject(0);
        // The attach url is the upload key, under which server().files keeps the bytes.
        String key = image.getString("url");
        assertNotNull(server().files.get(key));
        // Attach 0 is the 1600x1200 photo. A stored width below 1600 and above 0 shows it was
        // scaled down before upload and that its width was sent.
        assertTrue("compressed: " + image, image.getIntValue("w") < 1600 && image.getIntValue("w") > 0);
        assertEquals(2, post.getJSONArray("attaches").size());
        assertNotNull(server().files.get(post.getJSONArray("attaches").getJSONObject(1).getString("url")));

        // 拍拍列表（推荐）里的新动态带着上传文件的地址
        final PaiRecommendEntity[] list = new PaiRecommendEntity[1];
        new ApiRequest2<PaiRecommendEntity>().request(1, 0, new ResponseCallback<PaiRecommendEntity>() {
            @Override
            public void onResponse(PaiRecommendEntity response) {
                list[0] = response;
            }
        });
        assertTrue(waitUntil(() -> list[0] != null));
        PaiRecommendEntity.DataEntity.ListEntity first = list[0].getData().getList().get(0);
        assertEquals(event.getId(), first.getId());
        // The feed gives the full address from server().fileUrl, not the bare key stored in the
        // post.
        assertEquals(server().fileUrl(key), first.getAttaches().get(0).getUrl());
    }

    @Test
    public void withoutAnUploadTokenThePublishFailsWithTheServersReason() throws Exception {
        // Nobody is logged in, so the upload token is refused, the pai list keeps its size and the
        // toast ends with the server's reason.
        MyApplication.getBus().register(screen);
        int before = server().pai.size();
        Intent intent = publishOnScreen("没登录时发的", photo(200, 200));
        Robolectric.buildService(UpLoadService.class, intent).create().startCommand(0, 1);
        assertTrue(waitUntil(() -> !screen.events.isEmpty()));
        assertTrue(screen.events.get(0) instanceof UploadPaiFailedEvent);
        assertEquals(before, server().pai.size());
        String reason = "发布" + RuntimeEnvironment.getApplication().getString(R.string.pai_name) + "失败,";
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith(reason));
        // A toast longer than the prefix means text followed the comma, which is the reason from
        // the server.
        assertTrue(ShadowToast.getTextOfLatestToast().length() > reason.length());
    }

    @Test
    public void publishesAPaiPostWithTheUploadedVideoAndItsCover() throws Exception {
        login("xiaoming", "ming123456");
        MyApplication.getBus().register(screen);
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // These are 300 KB of random bytes; the fixed seed 7 makes them the same on each run, and
        // they must come back byte for byte from server().files.
        byte[] bytes = new byte[300 * 1024];
        new java.util.Random(7).nextBytes(bytes);
        java.nio.file.Files.write(video.toPath(), bytes);
        // 设备上由解码器取出首帧
        ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 0, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // A duration of 4200 ms must come back as time_length 4, so the fraction of a second is
        // dropped. The width and height come from the 320x240 frame above.
        ShadowMediaMetadataRetriever.addMetadata(video.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "4200");

        Intent start = new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class);
        // The screen is started with the video path instead of picked images.
        start.putExtra("path", video.getAbsolutePath());
        PaiPublishActivity activity = Robolectric.buildActivity(PaiPublishActivity.class, start).setup().get();
        ((EditText) activity.findViewById(R.id.et_content)).setText("一段视频");
        activity.findViewById(R.id.tv_publish).performClick();
        Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();

        Robolectric.buildService(UpLoadService.class, intent).create().startCommand(0, 1);
        assertTrue(waitUntil(() -> !screen.events.isEmpty()));
        assertTrue(screen.events.get(0) instanceof UploadPaiSuccessEvent);
        JSONObject post = server().pai.get(server().pai.size() - 1);
        assertEquals("一段视频", post.getString("content"));
        String videoKey = post.getJSONObject("video").getString("url");
        assertTrue(java.util.Arrays.equals(bytes, server().files.get(videoKey)));
        // 录好的视频的大小与时长（秒）
        assertEquals(320, post.getJSONObject("video").getIntValue("w"));
        assertEquals(240, post.getJSONObject("video").getIntValue("h"));
        assertEquals(4, post.getJSONObject("video").getIntValue("time_length"));
        // The cover is uploaded as the post's first attach.
        String coverKey = post.getJSONArray("attaches").getJSONObject(0).getString("url");
        assertNotNull(server().files.get(coverKey));
    }

    /** 重发帖子草稿：第一张图已有附件 id，只上传第二张，帖子带着两张图发出 */
    @Test
    public void aDraftWithAnUploadedFirstImagePublishesBothImages() throws Exception {
        login("xiaoming", "ming123456");
        int before = server().posts.size();
        Forum_PublishEntity draft = new Forum_PublishEntity();
        draft.setFid(12);
        draft.setForumTitle("湖边");
        draft.setForumContent("湖边的风景");
        // The draft is saved before its images, so it has the id that they point at and that the
        // intent carries.
        draft.save();
        // Both images use the same photo400.jpg path; only the aid differs.
        for (String aid : new String[]{"777", null}) {
            Forum_PublishEntity.ForumImagePathEntity image = new Forum_PublishEntity.ForumImagePathEntity();
            image.setForumPublish(draft);
            image.setLocalImagePath(photo(400, 300));
            image.setAid(aid);
            image.save();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpLoadService.class);
        intent.putExtra("type", 2);
        intent.putExtra("upload_entity_id", (long) draft.getId());
        Robolectric.buildService(UpLoadService.class, intent).create().startCommand(0, 1);
        // No Screen is registered in this test, so it waits on the server's post count instead of
        // on an event.
        assertTrue(waitUntil(() -> server().posts.size() == before + 1));
        com.alibaba.fastjson.JSONArray attaches = server().posts.get(before).getJSONArray("attaches");
        assertEquals(2, attaches.size());
        assertEquals(777, attaches.getJSONObject(0).getIntValue("aid"));
        // The second aid must be the newest attachment the server made, which is the one this
        // upload created.
        assertEquals(server().attachments.get(server().attachments.size() - 1).getIntValue("aid"),
                attaches.getJSONObject(1).getIntValue("aid"));
    }
}
