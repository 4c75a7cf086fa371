/*
 * Process-wide singleton around one OkHttpClient. The client keeps every cookie, so a captcha
 * image and its later check travel in one session. Static post helpers encode forms, send them
 * asynchronously, and deliver onBefore, then onResponse or onError, then onAfter to a
 * ResponseCallback on the main thread. Instance methods load bitmaps into an ImageView, download
 * to disk and upload multipart files, reporting to a ResultCallback through sendResult. Results
 * are always posted to mainHandler. Requests given a tag can be cancelled through any of the three
 * cancel methods.
 */
package com.torvoza.forum.base;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.FormEncodingBuilder;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.ResultCallback;
import com.torvoza.forum.entity.forum.ResultUploadImageEntity;
import com.torvoza.forum.util.LogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;

/**
 * 网络请求工具（OkHttp）：表单提交、文件上传下载、验证码图片与 Fresco 图片加载
 */
public class ImageLoader {

    private static final String TAG = "ImageLoader";

    /**
     * Created on the first getInstance call and kept for the life of the process.
     */
    private static ImageLoader instance;

    private final OkHttpClient client;

    /**
     * Bound to the main looper, so every callback posted through it runs on the UI thread in
     * posting order.
     */
    private final Handler mainHandler;

    private ImageLoader() {
        client = new OkHttpClient();
        // 保存会话 cookie（图形验证码与其校验在同一会话里）
        client.setCookieHandler(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * synchronized so concurrent first calls still create only one client and cookie store.
     */
    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    /**
     * Both getters return the shared client, so callers share its cookies and its cancel-by-tag
     * set.
     */
    public static OkHttpClient getClient() {
        return getInstance().client;
    }

    public static OkHttpClient getOkHttpClient() {
        return getInstance().client;
    }

    /**
     * 表单参数
     */
    public static class Param {
        public String key;
        public String value;

        public Param() {
        }

        public Param(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public static void post(String url, Param[] params, ResponseCallback callback) {
        postWithTag(url, params, callback, null);
    }

    /**
     * A non-null tag lets cancelTag, cancelRequests or cancel abort the call; with a null tag it
     * cannot be cancelled by tag.
     */
    public static void postWithTag(String url, Param[] params, ResponseCallback callback, Object tag) {
        Request.Builder builder = new Request.Builder().url(url).post(buildForm(params));
        if (tag != null) {
            builder.tag(tag);
        }
        getInstance().deliver(builder.build(), callback);
    }

    /**
     * The three cancel methods are identical. OkHttp cancels queued and running calls carrying
     * that tag.
     */
    public static void cancelTag(Object tag) {
        getClient().cancel(tag);
    }

    public static void cancelRequests(Object tag) {
        getClient().cancel(tag);
    }

    public static void cancel(Object tag) {
        getClient().cancel(tag);
    }

    /**
     * 用 Fresco 加载图片
     */
    public static void load(SimpleDraweeView draweeView, Uri uri) {
        draweeView.setImageURI(uri);
    }

    /**
     * A null array gives an empty form, null entries are skipped, and a null value is sent empty.
     * For example, [("a","1"), null, ("b",null)] encodes as a=1&b=.
     */
    private static RequestBody buildForm(Param[] params) {
        FormEncodingBuilder form = new FormEncodingBuilder();
        if (params != null) {
            for (Param param : params) {
                if (param != null) {
                    form.add(param.key, param.value == null ? "" : param.value);
                }
            }
        }
        return form.build();
    }

    /**
     * onBefore runs on the main thread, directly if already there, otherwise posted. Since the
     * result is posted later to the same handler, onBefore still runs before onResponse or
     * onError.
     */
    private void deliver(final Request request, final ResponseCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.onBefore(request);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onBefore(request);
                }
            });
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendFailure(request, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    // A non-2xx status becomes an IOException such as "HTTP 404" and reaches
                    // onError through the catch below.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    String body = response.body().string();
                    // With mType null or String.class the raw body is delivered. Otherwise
                    // fastjson parses it into mType, and a parse failure goes to onError like a
                    // network error.
                    Object result = callback.mType == null || callback.mType == String.class ? body : JSON.parseObject(body, callback.mType);
                    sendSuccess(result, callback);
                } catch (Exception e) {
                    LogUtils.logError(TAG, "" + e);
                    sendFailure(request, e, callback);
                }
            }
        });
    }

    /**
     * onAfter follows onResponse in the same main-thread task, so it runs exactly once per
     * success.
     */
    private void sendSuccess(final Object result, final ResponseCallback callback) {
        mainHandler.post(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                callback.onResponse(result);
                callback.onAfter();
            }
        });
    }

    /**
     * Failure mirrors success: onError then onAfter, on the main thread.
     */
    private void sendFailure(final Request request, final Exception e, final ResponseCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onError(request, e);
                callback.onAfter();
            }
        });
    }

    /**
     * A null exception selects onResponse, anything else onError. onAfter runs in both cases.
     */
    private void sendResult(final Request request, final Object result, final Exception e, final ResultCallback callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (e == null) {
                    callback.onResponse(result);
                } else {
                    callback.onError(request, e);
                }
                callback.onAfter();
            }
        });
    }

    /**
     * 加载图片（如图形验证码）到 ImageView
     */
    public void displayImage(final ImageView imageView, String url) {
        // A network failure is only logged and the ImageView keeps its old content. The response
        // status is not checked, and if the body cannot be decoded, decodeStream returns null and
        // the view's bitmap is set to null.
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request request, IOException e) {
                LogUtils.logError(TAG, "load image failed: " + e);
            }

            @Override
            public void onResponse(Response response) throws IOException {
                InputStream in = response.body().byteStream();
                final Bitmap bitmap = BitmapFactory.decodeStream(in);
                in.close();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setImageBitmap(bitmap);
                    }
                });
            }
        });
    }

    public void display(ImageView imageView, String url) {
        displayImage(imageView, url);
    }

    public void loadImage(ImageView imageView, String url) {
        displayImage(imageView, url);
    }

    /**
     * 下载图片到目录，答复本地路径
     */
    public Call downloadImage(String url, String destDir, ResultCallback callback) {
        // new File(name).getName() keeps only the last name part. A missing, empty, "." or ".."
        // name becomes the current milliseconds plus ".jpg".
        String name = Uri.parse(url).getLastPathSegment();
        if (name != null) {
            name = new File(name).getName();
        }
        if (name == null || name.length() == 0 || name.equals(".") || name.equals("..")) {
            name = System.currentTimeMillis() + ".jpg";
        }
        return download(url, destDir, name, callback);
    }

    /**
     * 下载安装包：文件名为 名称_版本.apk，答复本地路径
     */
    public Call downloadFile(String url, String name, String versionName, String destDir, ResultCallback callback) {
        // A name n and version v give the file n_v.apk in destDir.
        return download(url, destDir, name + "_" + versionName + ".apk", callback);
    }

    /**
     * Unlike deliver, onBefore runs directly on the calling thread. The returned Call lets the
     * caller cancel. An existing file with the same name is overwritten, and any failure,
     * including a non-2xx status or an unwritable directory, ends in onError with a null result.
     */
    private Call download(String url, final String destDir, final String fileName, final ResultCallback callback) {
        final Request request = new Request.Builder().url(url).build();
        callback.onBefore(request);
        Call call = client.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendResult(request, null, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    File dir = new File(destDir);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    File file = new File(dir, fileName);
                    InputStream in = response.body().byteStream();
                    OutputStream out = new FileOutputStream(file);
                    // Copies in 8 KB chunks until read returns -1.
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        out.write(buf, 0, len);
                    }
                    out.close();
                    in.close();
                    sendResult(request, file.getAbsolutePath(), null, callback);
                } catch (Exception e) {
                    sendResult(request, null, e, callback);
                }
            }
        });
        return call;
    }

    /**
     * 上传附件（multipart），答复解析为 ResultUploadImageEntity
     */
    public void uploadFile(String url, String fileField, File file, Param[] params, final ResultCallback callback, Object tag) {
        // Form fields go in before the file part, with null values sent empty and null entries
        // skipped as in buildForm.
        MultipartBuilder body = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params != null) {
            for (Param param : params) {
                if (param != null) {
                    body.addFormDataPart(param.key, param.value == null ? "" : param.value);
                }
            }
        }
        // The file is sent under its own name as application/octet-stream, whatever its real type.
        body.addFormDataPart(fileField, file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        Request.Builder builder = new Request.Builder().url(url).post(body.build());
        if (tag != null) {
            builder.tag(tag);
        }
        final Request request = builder.build();
        // onBefore runs on the calling thread before the call is queued. The tag, if given, allows
        // cancellation like postWithTag.
        callback.onBefore(request);
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Request req, IOException e) {
                sendResult(request, null, e, callback);
            }

            @Override
            public void onResponse(Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    // The body is parsed into ResultUploadImageEntity; a parse error or non-2xx
                    // status goes to onError.
                    sendResult(request, JSON.parseObject(response.body().string(), ResultUploadImageEntity.class), null, callback);
                } catch (Exception e) {
                    sendResult(request, null, e, callback);
                }
            }
        });
    }
}
