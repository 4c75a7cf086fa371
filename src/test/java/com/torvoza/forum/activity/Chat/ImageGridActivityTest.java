/*
 * Replaces the device's media store with a content provider that always returns two image paths,
 * then opens the image picker and checks that it lists both and returns the tapped image's path as
 * its result.
 */
package com.torvoza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;

import com.torvoza.forum.AppTestCase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

public class ImageGridActivityTest extends AppTestCase {

    /** 本机的两张图片（媒体库，新的在前） */
    public static class Images extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Registered under MediaStore.AUTHORITY, so the picker's media query lands here; it
            // ignores the projection, selection and sort order and always yields these two rows in
            // this order, while insert, update and delete do nothing.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{"/sdcard/DCIM/b.jpg"});
            cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** 列出本机图片，点一张把它的路径交回 */
    @Test
    public void returnsThePathOfThePickedImage() {
        Robolectric.buildContentProvider(Images.class).create(MediaStore.AUTHORITY);

        ImageGridActivity a = Robolectric.buildActivity(ImageGridActivity.class).setup().get();
        // The grid is the root view of the fragment added under the tag "ImageGridActivity".
        GridView grid = (GridView) a.getSupportFragmentManager().findFragmentByTag("ImageGridActivity").getView();
        assertEquals(2, grid.getAdapter().getCount());
        // Position 1 is the second cursor row: the rows go b.jpg and then a.jpg, so the expected
        // path is a.jpg, returned with RESULT_OK under "path".
        grid.performItemClick(null, 1, 1);
        ShadowActivity shadow = Shadows.shadowOf(a);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("/sdcard/DCIM/a.jpg", shadow.getResultIntent().getStringExtra("path"));
    }
}
