/*
 * Robolectric tests of the personal-details screen, each logging in as xiaoming and driving the
 * activity against the forum server kept by AppTestCase. Edits go through the screen's own dialogs
 * and are then checked on both sides: the server's record for user 2 and the text views on screen,
 * plus the cached user entity for the nickname. The avatar test skips picking and uploading a
 * photo and instead feeds in the activity result and the upload event by hand.
 */
package com.torvoza.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.event.upload.ImageUploadResultEvent;
import com.torvoza.forum.wedgit.dialog.NicknameEditDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class PersonDetailActivityTest extends AppTestCase {

    /**
     * Only the phone text from index 7 on is compared, so the first seven characters on screen may
     * differ from the server's value while the rest must match. Both later waits are needed
     * because the save and the label update finish asynchronously.
     */
    @Test
    public void changesTheNickname() {
        login("xiaoming", "ming123456");
        PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
        assertEquals(server().user(2).getString("nickname"), detail.tv_nickname.getText().toString());
        assertEquals(server().user(2).getString("phone").substring(7),
                detail.tv_phone.getText().toString().substring(7));

        detail.findViewById(R.id.nickname_view).performClick();
        NicknameEditDialog dialog = (NicknameEditDialog) ShadowDialog.getLatestDialog();
        dialog.getEditText().setText("明明");
        dialog.getConfirmButton().performClick();
        assertTrue(waitUntil(() -> "明明".equals(server().user(2).getString("nickname"))));
        assertTrue(waitUntil(() -> "明明".equals(detail.tv_nickname.getText().toString())));
        assertEquals("明明", MyApplication.getInstance().getUserDataEntity().getNickname());
    }

    /** 生日选择框从现在的生日开始，选定的日期存到服务器 */
    @Test
    public void changesTheBirthday() {
        // Seeds a known birthday before the screen loads so the picker's starting date can be
        // checked against it.
        server().user(2).put("birthday", "1990/05/12");
        login("xiaoming", "ming123456");
        PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
        detail.findViewById(R.id.birthday_view).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertEquals(1990, picker.getDatePicker().getYear());
        assertEquals(12, picker.getDatePicker().getDayOfMonth());
        // DatePicker months are zero-based, so month 5 here is June and the server should store
        // 1991/06/01.
        picker.updateDate(1991, 5, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        assertTrue(waitUntil(() -> "1991/06/01".equals(server().user(2).getString("birthday"))));
        assertTrue(waitUntil(() -> "1991/06/01".equals(detail.tv_birthday.getText().toString())));
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        login("xiaoming", "ming123456");
        PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
        detail.findViewById(R.id.nickname_view).performClick();
        NicknameEditDialog dialog = (NicknameEditDialog) ShadowDialog.getLatestDialog();
        // Whitespace only, so the nickname counts as empty once trimmed.
        dialog.getEditText().setText("  ");
        dialog.getConfirmButton().performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // Gives any stray request time to land before checking that the server still holds the
        // original nickname.
        settle(500);
        assertEquals("小明", server().user(2).getString("nickname"));
    }

    /** 头像已传上去但服务器拒绝（登录已失效）：上传转圈收起，提示服务器的话 */
    @Test
    public void aRefusedAvatarTakesDownTheSpinnerAndShowsTheServersText() {
        login("xiaoming", "ming123456");
        PersonDetailActivity detail = Robolectric.buildActivity(PersonDetailActivity.class).setup().get();
        // the cropped photo comes back: the screen shows its spinner and starts UpLoadService
        detail.onActivityResult(2030, Activity.RESULT_OK, null);
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner.isShowing());

        // Dropping the token makes the server refuse the avatar save even though the upload event
        // below reports success.
        server().dropToken(MyApplication.getInstance().getUserDataEntity().getLogin_token());
        ImageUploadResultEvent uploaded = new ImageUploadResultEvent();
        uploaded.setFromType("type_detail");
        uploaded.setSuccess(true);
        uploaded.setKey("avatar/x.jpg");
        MyApplication.getBus().post(uploaded);
        assertTrue("the upload spinner stays up", waitUntil(() -> !spinner.isShowing()));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
    }
}
