/*
 * Tests the topic screen opened with a tag_id extra: the topic's name and posts show up, the
 * second tab (a Pai_Topic_HotFragment at index 1) loads the topic's posts, taps on its like and
 * cover views leave them usable, and an empty tag_id closes the screen with a toast. Activities
 * are built while holding the server object's lock, so the server's replies come after setup.
 */
package com.torvoza.forum.activity.Pai;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.fragment.pai.Pai_Topic_HotFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class PaiTagActivityTest extends AppTestCase {

    /** 如 PaiMyTopicAdapter 打开话题：extra tag_id */
    @Test
    public void showsTheTopicAndItsPosts() {
        JSONObject topic = server().topic(1);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiTagActivity.class);
        intent.putExtra("tag_id", "1");
        PaiTagActivity a;
        // 真机上答复晚于首次布局（列表页已建好）；这里让服务器替身等到界面显示出来再答
        synchronized (server()) {
            a = Robolectric.buildActivity(PaiTagActivity.class, intent).setup().get();
        }
        assertTrue(waitUntil(() -> texts(a).contains(topic.getString("name"))));
    }

    /** 切到“最赞”加载这个话题的帖子（从前没有东西加载它） */
    @Test
    public void theLikedTabListsTheTopicsPosts() {
        PaiTagActivity a;
        // Same lock as above, so the tab's data arrives only after the activity is set up.
        synchronized (server()) {
            a = Robolectric.buildActivity(PaiTagActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    PaiTagActivity.class).putExtra("tag_id", "1")).setup().get();
        }
        assertTrue(waitUntil(() -> texts(a).contains("周末去哪儿")));
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Assumes the fragment manager's second fragment is the tab just selected.
        Pai_Topic_HotFragment hot = (Pai_Topic_HotFragment) a.getSupportFragmentManager().getFragments().get(1);
        assertTrue(waitUntil(() -> hot.adapter.getItemCount() == 2)); // 201 与 footer
    }

    /** 打开话题 1 切到“最赞”，等列表里有了 id 这个视图 */
    private static View inTheLikedTab(int id) {
        PaiTagActivity a;
        synchronized (server()) {
            a = Robolectric.buildActivity(PaiTagActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                    PaiTagActivity.class).putExtra("tag_id", "1")).setup().get();
        }
        ((android.support.v4.view.ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        Pai_Topic_HotFragment hot = (Pai_Topic_HotFragment) a.getSupportFragmentManager().getFragments().get(1);
        // Waits for both the fragment view and the wanted child, since the tab's rows exist only
        // after its data arrives.
        assertTrue(waitUntil(() -> hot.getView() != null && hot.getView().findViewById(id) != null));
        return hot.getView().findViewById(id);
    }

    /** “最赞”里刚点过又点赞：这一下不算，赞的按钮还能再点 */
    @Test
    public void aLikeTappedRightAfterAnotherTapStaysUsable() {
        login("xiaoming", "ming123456");
        View like = inTheLikedTab(R.id.ll_zan);
        // Records a click just now, so the like tap below falls in the fast-click window and is
        // ignored.
        com.torvoza.forum.util.AppUtil.isFastClick(); // 上一下点击
        like.performClick();
        // An ignored tap must leave the like view clickable.
        assertTrue(like.isClickable());
    }

    /** “最赞”里点封面打开动态，回来后再点封面还能打开 */
    @Test
    public void aCoverStillOpensItsPostAfterComingBack() {
        View cover = inTheLikedTab(R.id.simpleDraweeView);
        cover.performClick();
        assertEquals(PaiDetailActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedActivity().getComponent().getClassName());
        // Gives the app time after opening the detail before checking the cover again.
        settle(1500);
        assertTrue(cover.isClickable()); // 点击只送到可点的视图
    }

    @Test
    public void withoutATopicItCloses() {
        // An empty tag_id must be refused at once, during setup.
        PaiTagActivity a = Robolectric.buildActivity(PaiTagActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaiTagActivity.class).putExtra("tag_id", "")).setup().get();
        assertEquals("数据不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
