package com.torvoza.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MainTabActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class StartActivityTest extends AppTestCase {

    @Test
    public void startOpensTheMainTabs() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = Shadows.shadowOf(start).getNextStartedActivity()) != null);
        assertNotNull(next[0]);
        assertEquals(MainTabActivity.class.getName(), next[0].getComponent().getClassName());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next[0]).setup().get();
        settle(2000);
        System.out.println("MAIN: " + texts(main));
        assertTrue(texts(main).contains("首页"));
    }
}
