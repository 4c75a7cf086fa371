package com.torvoza.forum;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torvoza.forum.activity.StartActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app from its manifest (MyApplication, the launcher StartActivity) against
 * the forum server stand-in, follows it into MainTabActivity, prints the texts on screen and saves
 * target/app-start.png. Not a test (surefire runs it only when named: -Dtest=AppStart).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

    @Test
    public void start() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // A one-element array lets the lambda hand back the intent it finds.
        final Intent[] next = new Intent[1];
        // This runs the looper until StartActivity has started its next screen; that intent then
        // opens MainTabActivity.
        waitUntil(() -> (next[0] = Shadows.shadowOf(start).getNextStartedActivity()) != null);
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next[0]).setup().get();
        // Three seconds for the server's answers and delayed posts to reach the screen before its
        // texts are read.
        settle(3000);
        System.out.println("On screen: " + texts(main));

        View root = main.getWindow().getDecorView();
        // createBitmap rejects a zero size, which a window without layout would have, so each side
        // is at least 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/app-start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so quality 100 changes nothing. The file is written relative to the
            // working directory.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }
}
