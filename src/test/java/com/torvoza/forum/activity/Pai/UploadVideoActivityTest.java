/*
 * Publishes a video post from the publish screen with a cache path, then opens the upload screen
 * and checks that its list holds that one post. The upload service is bound by hand: the test
 * builds the service and registers its binder for the service's component, so the upload screen's
 * bind call reaches that instance.
 */
package com.torvoza.forum.activity.Pai;

import static org.junit.Assert.assertEquals;

import android.content.ComponentName;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.service.UpLoadService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

public class UploadVideoActivityTest extends AppTestCase {

    /** 录好视频后（RecordVideoActivity 带 path 打开发布页）发布：未传完的视频拍拍列在上传页 */
    @Test
    public void listsTheVideoPostsStillUploading() {
        login("xiaoming", "ming123456");
        Intent publish = new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class);
        // The path only names a file in the cache directory; the test does not create it.
        publish.putExtra("path", RuntimeEnvironment.getApplication().getCacheDir() + "/video_1.mp4");
        publish.putExtra("content", "骑行");
        PaiPublishActivity p = Robolectric.buildActivity(PaiPublishActivity.class, publish).setup().get();
        p.findViewById(R.id.tv_publish).performClick();

        // Robolectric 绑定服务时给不出 binder：交给它上传服务自己的 LocalBinder
        UpLoadService service = Robolectric.buildService(UpLoadService.class).get();
        // The binder is registered before the upload screen is built, so the screen's bind during
        // setup gets it.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UpLoadService.class), service.onBind(null));
        UploadVideoActivity a = Robolectric.buildActivity(UploadVideoActivity.class).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // One row is expected: the post just published is the only one still uploading.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
