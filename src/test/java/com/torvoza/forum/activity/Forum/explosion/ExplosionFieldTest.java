/*
 * Runs ExplosionField under Robolectric with a plain Application, so nothing app-specific is set
 * up. Built from an Activity, the field puts itself into the activity's content view; built with
 * an attribute set, it is left for a layout to add. The explode tests lay out a 400x400 content
 * view so the exploded view has real bounds. They then step the main looper through a second of
 * frames and check that the view ends fully visible.
 */
package com.torvoza.forum.activity.Forum.explosion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExplosionFieldTest {

    @Test
    public void explodeCoversTheActivityAndLeavesTheViewVisible() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View icon = new View(activity);
        activity.setContentView(icon, new FrameLayout.LayoutParams(40, 40));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Without this exact 400x400 measure and layout, the icon would have zero width and height
        // when explode reads its bounds.
        content.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 400, 400);

        ExplosionField field = new ExplosionField(activity);
        // The single-argument constructor has already attached the field to the content view, so
        // no addView call is needed.
        assertSame(content, field.getParent());

        field.explode(icon);
        runFrames(1000);
        // After 1000 ms of frames the icon's alpha must be back at 1 within 0.01, so the animation
        // must not leave it faded or hidden.
        assertEquals(1f, icon.getAlpha(), 0.01f);
    }

    /** Declared in a layout, the field is placed by the layout (the inflater adds it), not by itself. */
    @Test
    public void aFieldFromALayoutIsPlacedByTheLayout() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        ExplosionField field = new ExplosionField(activity, Robolectric.buildAttributeSet().build());
        // The test adds the field itself, standing in for the inflater, and checks that the field
        // did not attach anywhere else first.
        layout.addView(field);
        assertSame(layout, field.getParent());
    }

    /**
     * Advances the main looper in 10 ms steps so frame callbacks run as they would in real time;
     * 1000 ms gives 100 steps, and a value that is not a multiple of 10 runs one extra step.
     */
    private static void runFrames(int millis) {
        for (int i = 0; i < millis; i += 10) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
        }
    }

    /** A view smaller than one 8 px particle explodes too. */
    @Test
    public void explodesAViewSmallerThanOneParticle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View dot = new View(activity);
        activity.setContentView(dot, new FrameLayout.LayoutParams(6, 6));
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        content.layout(0, 0, 400, 400);

        // Explode runs on a 6x6 view; the assertion below checks that it still restores the view's
        // alpha.
        new ExplosionField(activity).explode(dot);
        runFrames(1000);
        assertEquals(1f, dot.getAlpha(), 0.01f);
    }
}
