/*
 * Hosts GuideSurfaceViewFragment in a plain FragmentActivity and checks that its surface stays
 * disabled until the fragment's MediaPlayer reports completion. After that, a click starts
 * MainTabActivity and finishes the host.
 */
package com.torvoza.forum.activity.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** 引导页视频：放完后才能点，点了进主界面 */
public class GuideSurfaceViewFragmentTest extends AppTestCase {

    @Test
    public void afterTheVideoAClickOpensTheMainTabs() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        GuideSurfaceViewFragment guide = new GuideSurfaceViewFragment();
        // commitNow attaches the fragment synchronously, so getView() is non-null on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, guide).commitNow();
        View surface = guide.getView().findViewById(R.id.surfaceview);
        assertFalse(surface.isEnabled());

        // Reads the fragment's private field by name, so renaming that field breaks this lookup;
        // the completion listener is then fired through the Robolectric shadow instead of playing
        // the video.
        MediaPlayer player = ReflectionHelpers.getField(guide, "player");
        Shadows.shadowOf(player).invokeCompletionListener();
        assertTrue(surface.isEnabled());
        surface.performClick();
        assertEquals(MainTabActivity.class.getName(),
                Shadows.shadowOf(host).getNextStartedActivity().getComponent().getClassName());
        assertTrue(host.isFinishing());
    }
}
