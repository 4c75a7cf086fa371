package com.torvoza.forum.fragment.discover;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.R;
import com.torvoza.forumserver.ForumServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** 发现 tab：服务器的发现分组；请求出错时显示加载失败，点击重试 */
@Config(qualifiers = "w360dp-h1000dp")
public class DiscoveryFragmentTest extends AppTestCase {

    @Test
    public void failedLoadIsRetriedByAClick() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainTabActivity.class)).setup().get();
        settle(500);
        ForumServer.stop();
        main.findViewById(R.id.ll_discovery).performClick();
        DiscoveryFragment fragment = ReflectionHelpers.getField(main, "discoveryFragment");
        assertTrue(waitUntil(() -> texts(fragment.getView()).contains("加载失败，点击重试")));

        ForumServer.start(Integer.getInteger("forum.port", ForumServer.DEFAULT_PORT), null);
        JSONArray groups = server().settings.getJSONArray("discover");
        JSONObject cell = groups.getJSONObject(0).getJSONArray("val").getJSONObject(0);
        ((android.view.View) ReflectionHelpers.getField(fragment, "loadingView")).performClick();
        assertTrue(texts(fragment.getView()), waitUntil(() -> texts(fragment.getView()).contains(cell.getString("title"))
                && !texts(fragment.getView()).contains("加载失败")));
    }
}
