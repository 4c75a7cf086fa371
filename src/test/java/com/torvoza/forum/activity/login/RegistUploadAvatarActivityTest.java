/*
 * Runs the final registration step for a logged-in user: clicking finish starts UpLoadService with
 * the default avatar. The service is then run by hand, and the new face URL must appear on the
 * server, in the app session and in the local table.
 */
package com.torvoza.forum.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.activeandroid.query.Select;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.service.UpLoadService;

import butterknife.internal.DebouncingOnClickListener;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** 注册最后一步：默认头像上传后成为新用户的头像 */
public class RegistUploadAvatarActivityTest extends AppTestCase {

    @Before
    public void clicksEnabledAndStorage() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // AppConstants 的路径在第一个测试时定下，它的外部存储目录之后会被 Robolectric 删掉
        new File(AppConstants.ROOT_PATH).getParentFile().mkdirs();
    }

    @Test
    public void finishingUploadsTheDefaultAvatarForTheNewUser() {
        // A logged-in user must exist so the uploaded avatar has an account to attach to.
        assertEquals(0, login("xiaohong", "hong123456").getRet());
        JSONObject user = server().userByName("xiaohong");
        Intent intent = new Intent().putExtra("regist_key_gender", user.getIntValue("gender"));
        RegistUploadAvatarActivity a = Robolectric.buildActivity(RegistUploadAvatarActivity.class, intent).setup().get();
        // Lets the activity settle for 500 ms before the finish button is clicked.
        settle(500);
        a.findViewById(R.id.btn_finish_regist).performClick();

        Intent[] service = new Intent[1];
        assertTrue(waitUntil(() -> (service[0] = Shadows.shadowOf(a).getNextStartedService()) != null));
        assertEquals(UpLoadService.class.getName(), service[0].getComponent().getClassName());
        // The activity asks the service for upload type 4; the service reads the type from this
        // extra.
        assertEquals(4, service[0].getIntExtra("type", -1));
        // Robolectric only records started services, so the test creates it and calls startCommand
        // (flags 0, startId 1) to run the upload.
        Robolectric.buildService(UpLoadService.class, service[0]).create().startCommand(0, 1);

        assertTrue(waitUntil(a::isFinishing));
        String face = user.getString("faceurl");
        assertFalse(face.isEmpty());
        // The server stores uploads by file name, which is the last path segment of the face URL.
        assertNotNull(server().files.get(face.substring(face.lastIndexOf('/') + 1)));
        assertEquals(face, MyApplication.getInstance().getUserDataEntity().getFaceurl());
        assertEquals(face, new Select().from(UserDataEntity.class).<UserDataEntity>executeSingle().getFaceurl());
    }
}
