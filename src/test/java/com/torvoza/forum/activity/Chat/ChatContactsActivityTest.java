package com.torvoza.forum.activity.Chat;

import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ChatContactsActivityTest extends AppTestCase {

    /** 联系人：我关注的人，按首字母分组 */
    @Test
    public void listsThePeopleIFollowByLetter() {
        login("xiaoming", "ming123456");
        JSONObject hong = server().userByName("xiaohong");
        ChatContactsActivity a = Robolectric.buildActivity(ChatContactsActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains(hong.getString("nickname"))));
        assertTrue(texts(a), texts(a).contains(hong.getString("letter")));
    }
}
