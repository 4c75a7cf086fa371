/*
 * Checks the "my pai" list for user 2. It waits until the user's own post 201 is shown, and post
 * 202's content must be absent. It then walks from that text up to the first clickable ancestor to
 * click the row, and builds the started PaiDetailActivity to confirm it shows the same content.
 */
package com.torvoza.forum.activity.My.mypai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class MyPaiActivityTest extends AppTestCase {

    /** “我的拍拍”（MainTabActivity 打开）：我发的动态，点开是它的详情 */
    @Test
    public void listsMyPostsAndOpensOne() {
        login("xiaoming", "ming123456");
        JSONObject mine = server().paiPost(201);
        MyPaiActivity a = Robolectric.buildActivity(MyPaiActivity.class).setup().get();
        assertTrue(waitUntil(() -> texts(a).contains(mine.getString("content"))));
        assertTrue(!texts(a).contains(server().paiPost(202).getString("content")));

        // The text view itself may not be clickable, so the loop climbs to the first ancestor with
        // a click listener, which is the list row.
        View row = find(a.getWindow().getDecorView(), mine.getString("content"));
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        Intent next = Shadows.shadowOf(a).getNextStartedActivity();
        // The click must start PaiDetailActivity; that Intent is then used to build the detail
        // screen.
        assertEquals(PaiDetailActivity.class.getName(), next.getComponent().getClassName());
        PaiDetailActivity detail = Robolectric.buildActivity(PaiDetailActivity.class, next).setup().get();
        assertTrue(waitUntil(() -> texts(detail).contains(mine.getString("content"))));
    }

    /**
     * Depth-first search for a TextView whose text equals the given string. contentEquals compares
     * the CharSequence directly, the first match in child order is returned, and null comes back
     * when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
