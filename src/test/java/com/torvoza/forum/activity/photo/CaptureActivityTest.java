/*
 * Tests CaptureActivity by feeding it PNG files that zxing's QRCodeWriter encodes, and skips the
 * camera through the gallery result path. With type 0, a scanned link opens WebviewActivity and
 * the activity finishes. With type 1, each result is posted on the app bus as a CaptureEvent that
 * echoes the caller's function name and tag. A blank image gives a failure toast and a failure
 * event.
 */
package com.torvoza.forum.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.event.CaptureEvent;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** 扫一扫：识别选来的图片里的二维码（zxing） */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest extends AppTestCase {

    /**
     * Bus subscriber that records every CaptureEvent in arrival order, so the second scan's event
     * is at index 1.
     */
    public static class Page {
        public final List<CaptureEvent> results = new ArrayList<>();

        public void onEvent(CaptureEvent event) {
            results.add(event);
        }
    }

    private final Page page = new Page();

    @After
    public void unregister() {
        // Unregistered after each test so the subscriber does not stay on the shared app bus.
        MyApplication.getBus().unregister(page);
    }

    /** 一张图片：text 不为 null 时是它的二维码，否则是白图 */
    private static Uri image(String text) throws Exception {
        // Each 300x300 pixel is black where the QR matrix bit is set and white otherwise; with
        // null text the matrix is null and the whole image is white, so no code can be found.
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        BitMatrix matrix = text == null ? null : new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                image.setRGB(x, y, matrix != null && matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        // nanoTime keeps file names distinct when one test writes two images.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "code" + System.nanoTime() + ".png");
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    /** 按调用方的 intent 打开扫一扫，再从相册选回图片 */
    private static CaptureActivity scan(Intent intent, Uri picked) {
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, intent).setup().get();
        ShadowActivity shadow = Shadows.shadowOf(capture);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        return capture;
    }

    @Test
    public void aScannedLinkOpensInTheBrowser() throws Exception {
        // The link is built from BASE_URL and the first post's tid, and must reach WebviewActivity
        // unchanged.
        String url = AppConstants.BASE_URL + "wap/thread?tid=" + server().posts.get(0).getIntValue("tid");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        intent.putExtra("type", 0);
        CaptureActivity capture = scan(intent, image(url));
        Intent next = Shadows.shadowOf(capture).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(url, next.getStringExtra("url"));
        assertTrue(capture.isFinishing());
    }

    @Test
    public void aPageGetsTheScannedTextOrTheFailure() throws Exception {
        MyApplication.getBus().register(page);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CaptureActivity.class);
        // With type 1, the scan goes back to the calling page: the function name and tag are
        // echoed in the event.
        intent.putExtra("type", 1);
        intent.putExtra("function_name", "onScan");
        intent.putExtra("tag", "page-1");
        scan(intent, image("member 20261210"));
        assertEquals("member 20261210", page.results.get(0).getResult());
        assertEquals("onScan", page.results.get(0).getFunctionName());
        assertEquals("page-1", page.results.get(0).getTag());

        // The blank image makes decoding fail: the capture_failed toast appears and a second event
        // carries a fixed failure text as its result.
        scan(intent, image(null));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.capture_failed), ShadowToast.getTextOfLatestToast());
        assertEquals("qianfan##1024", page.results.get(1).getResult());
    }
}
