/*
 * Drives four photo screens through Robolectric: a picker capped by the PHOTO_NUM extra, the
 * full-size viewer opened from a profile avatar or from a server URL, the make-friend album that
 * limits photos by MASK_STATUS, and the avatar cropper. Each test builds its activity from an
 * Intent, clicks views directly, and reads the outcome through Robolectric shadows, toasts, the
 * shared selection list in MyApplication, or a file written to disk. The picker test registers the
 * Media provider under the MediaStore authority before building the activity. It also empties the
 * shared selection list first, so earlier contents cannot change the counts.
 */
package com.torvoza.forum.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.CropImageActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.entity.my.PhotoInfoEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import com.facebook.drawee.backends.pipeline.Fresco;
import org.robolectric.annotation.GraphicsMode;

/** 选图、看大图、交友相册、裁剪头像 */
public class PhotoScreensTest extends AppTestCase {

    /** 设备的媒体库（Robolectric 没有）：列出两张图片 */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the projection, selection and sort arguments: every query gets the same cursor,
         * with one DATA column holding two paths in a fixed order, so the picker always sees
         * exactly these two images.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            c.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
            c.addRow(new Object[]{"/sdcard/DCIM/b.jpg"});
            return c;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Writes do nothing here: insert returns null, and delete and update report zero rows.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void picksPhotosUpToTheLimit() {
        // Registers Media under MediaStore.AUTHORITY so that queries on the media URIs reach it;
        // this has to happen before PhotoActivity is built and queries.
        Robolectric.buildContentProvider(Media.class).create(MediaStore.AUTHORITY);
        MyApplication.getmSeletedImg().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
        // With show_take_photo false, the test expects the adapter to hold only the two cursor
        // rows, so child 0 and child 1 are the two images.
        intent.putExtra("show_take_photo", false);
        // A limit of one: the first click fills the quota and shows 完成(1/1), and the second click
        // is refused with a toast.
        intent.putExtra("PHOTO_NUM", 1);
        PhotoActivity a = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recyclerView);
        // A RecyclerView creates no child views until it is measured and laid out; without these
        // two calls, getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        assertTrue(texts(a).contains("完成(1/1)"));
        list.getChildAt(1).performClick();
        assertEquals("最多选择1张图片", ShadowToast.getTextOfLatestToast());
        // Finishing sets RESULT_OK and leaves only the first path in the shared list, because the
        // refused second pick was never added.
        a.findViewById(R.id.tv_finish).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(a).getResultCode());
        assertEquals("/sdcard/DCIM/a.jpg", MyApplication.getmSeletedImg().get(0));
    }

    @Test
    public void showsTheAvatarWithoutSave() {
        // The profile of uid 3 is built after login, and the avatar is tapped only after
        // settle(500).
        login("xiaoming", "ming123456");
        Intent home = new Intent(RuntimeEnvironment.getApplication(), PersonHomeActivity.class);
        home.putExtra("uid", "3");
        PersonHomeActivity person = Robolectric.buildActivity(PersonHomeActivity.class, home).setup().get();
        settle(500);
        person.findViewById(R.id.image_user_head).performClick();
        // The viewer is built from the Intent the avatar tap started. It must show a 1/1 counter
        // and keep its save button GONE.
        Intent next = Shadows.shadowOf(person).getNextStartedActivity();
        PhotoSeeAndSaveActivity see = Robolectric.buildActivity(PhotoSeeAndSaveActivity.class, next).setup().get();
        assertTrue(texts(see).contains("1/1"));
        assertEquals(View.GONE, see.findViewById(R.id.btn_save).getVisibility());
    }

    @Test
    public void lockedMakeFriendPhotosShowOnlyTheFirst() {
        // Three photos with localhost URLs; only how many reach the grid is checked.
        ArrayList<PhotoInfoEntity> photos = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            PhotoInfoEntity p = new PhotoInfoEntity();
            p.setUrl("http://127.0.0.1/p" + i + ".jpg");
            photos.add(p);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MakeFriendPhotoActivity.class);
        intent.putExtra("PHOTO_DETAIL", photos);
        // With MASK_STATUS 1 and review_status_me 0, the grid holds one photo and the under-review
        // notice is shown.
        intent.putExtra("MASK_STATUS", 1);
        intent.putExtra("review_status_me", 0);
        MakeFriendPhotoActivity a = Robolectric.buildActivity(MakeFriendPhotoActivity.class, intent).setup().get();
        assertEquals(1, ((GridView) a.findViewById(R.id.gridView)).getAdapter().getCount());
        assertTrue(texts(a).contains("资料审核中，通过后可查看全部照片"));

        // The same Intent is reused with only MASK_STATUS changed to 3; all three photos then
        // appear.
        intent.putExtra("MASK_STATUS", 3);
        MakeFriendPhotoActivity all = Robolectric.buildActivity(MakeFriendPhotoActivity.class, intent).setup().get();
        assertEquals(3, ((GridView) all.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void cropsTheMiddleSquare() throws Exception {
        // A 200x100 PNG in the cache dir serves as the crop source.
        File src = new File(RuntimeEnvironment.getApplication().getCacheDir(), "src.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CropImageActivity.class);
        intent.putExtra("path", src.getAbsolutePath());
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, intent).setup().get();
        // After confirm, the image saved at AppConstants.FACE_PATH must decode as 100x100, which
        // is the shorter side of the 200x100 source.
        crop.findViewById(R.id.btn_confirm).performClick();
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(crop).getResultCode());
        Bitmap face = BitmapFactory.decodeFile(AppConstants.FACE_PATH);
        assertEquals(100, face.getWidth());
        assertEquals(100, face.getHeight());
    }

    /** 看大图：服务器的图片加载后点保存，存进相册 */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void savesALoadedPhotoToTheAlbum() {
        // A 40x30 PNG is served by the test server as lake.png, and its URL is the only entry of
        // photo_list.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        server().files.put("lake.png", png.toByteArray());
        String url = server().fileUrl("lake.png");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveActivity.class);
        intent.putExtra("photo_list", new ArrayList<>(Arrays.asList(url)));
        PhotoSeeAndSaveActivity see = Robolectric.buildActivity(PhotoSeeAndSaveActivity.class, intent).setup().get();
        // The save click waits until Fresco holds this URL in its bitmap memory cache. NATIVE
        // graphics mode makes Robolectric use real native bitmap decoding and encoding.
        assertTrue(waitUntil(() -> Fresco.getImagePipeline().isInBitmapMemoryCache(Uri.parse(url))));
        see.findViewById(R.id.btn_save).performClick();
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
    }
}
