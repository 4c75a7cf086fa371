/*
 * Checks that the reward-text screen shows the current text from the application's gold-level
 * entity and saves an edited text to the server. A blank entry is replaced by the default reward
 * text, both on the server and in the shared entity.
 */
package com.torvoza.forum.activity.Setting;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.entity.gold.ResultGoldLevelEntity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SettingRewardActivityTest extends AppTestCase {

    @Test
    public void rewardTextIsSavedOnTheServer() {
        login("xiaoming", "ming123456");
        ResultGoldLevelEntity.GoldLevelEntity gold = new ResultGoldLevelEntity.GoldLevelEntity();
        gold.setReward_txt("谢谢打赏");
        // The screen reads its starting text from this entity, so it is set before the activity is
        // built.
        MyApplication.getInstance().setGoldLevelEntity(gold);
        SettingRewardActivity a = Robolectric.buildActivity(SettingRewardActivity.class).setup().get();
        EditText text = (EditText) a.findViewById(R.id.reward_content);
        assertEquals("谢谢打赏", text.getText().toString());

        // Only spaces are entered, so whitespace alone has to count as an empty text.
        text.setText("   ");
        a.findViewById(R.id.btn_save).performClick();
        // Saving goes through the server and the screen finishes afterwards, so the checks wait
        // for it to finish.
        waitUntil(a::isFinishing);
        // 空的打赏语换成默认的
        assertEquals(a.getString(R.string.default_reward_setting_title), server().userByName("xiaoming").getString("reward_text"));
        // The same object given to the application is updated too, so other screens see the
        // default without a reload.
        assertEquals(a.getString(R.string.default_reward_setting_title), gold.getReward_txt());
    }
}
