/*
 * Reads a barcode from an image. The image comes from the intent's data URI or, when there is
 * none, from a picker started with ACTION_GET_CONTENT. The bitmap is turned into ARGB pixels and
 * decoded with ZXing. With type 0, an http or https result opens in WebviewActivity; every other
 * result goes out as a CaptureEvent on the application bus, carrying the caller's function_name
 * and tag extras. A failed decode or a cancelled pick posts NO_RESULT, and the screen finishes
 * after each of these outcomes.
 */
package com.torvoza.forum.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.CaptureEvent;

import java.io.InputStream;

/**
 * 扫一扫：识别所给图片（intent 的 data，没有时让用户选一张）里的二维码。
 * type 1：结果经 CaptureEvent 交回网页；type 0：网址用内置浏览器打开
 */
public class CaptureActivity extends BaseActivity {
    /** 取消或识别失败时交回网页的结果 */
    private static final String NO_RESULT = "qianfan##1024";
    /**
     * Request code that onActivityResult matches to tell the picker's reply apart.
     */
    private static final int PICK_IMAGE = 1;

    private int type;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Defaults to 0 when the extra is absent, so by default links open in the in-app browser.
        type = getIntent().getIntExtra("type", 0);
        if (getIntent().getData() != null) {
            handleImage(getIntent().getData());
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE) {
            // A cancel, or a reply with no URI, still posts NO_RESULT, so the caller always gets
            // an answer.
            if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
                handleImage(data.getData());
            } else {
                postResult(NO_RESULT);
                finish();
            }
        }
    }

    private void handleImage(Uri uri) {
        String result = decode(uri);
        if (result == null) {
            Toast.makeText(this, R.string.capture_failed, Toast.LENGTH_SHORT).show();
            postResult(NO_RESULT);
        } else if (type == 0 && (result.startsWith("http://") || result.startsWith("https://"))) {
            Intent intent = new Intent(this, WebviewActivity.class);
            intent.putExtra("url", result);
            startActivity(intent);
        } else {
            postResult(result);
        }
        finish();
    }

    private void postResult(String result) {
        CaptureEvent event = new CaptureEvent(result);
        // Either extra may be null; it is copied into the event as it stands.
        event.setFunctionName(getIntent().getStringExtra("function_name"));
        event.setTag(getIntent().getStringExtra("tag"));
        MyApplication.getBus().post(event);
    }

    /**
     * 识别图片里的二维码，识别不出时返回 null
     */
    private String decode(Uri uri) {
        try {
            InputStream in = getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // The stream is closed before the null check, so it is released even when the bytes
            // are not an image.
            in.close();
            if (bitmap == null) {
                return null;
            }
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            // One ARGB int per pixel, so a 1000×800 image fills 800,000 entries.
            int[] pixels = new int[width * height];
            // A stride equal to width packs the rows back to back, which is the layout
            // RGBLuminanceSource expects.
            bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
            // When no code is found, ZXing throws a ReaderException subclass. The catch below
            // turns it into null.
            return new MultiFormatReader().decode(binaryBitmap).getText();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
