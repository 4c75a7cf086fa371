/*
 * Runs the avatar step of registration: it shows a starting avatar, lets the user replace it, then
 * uploads the result and stores the new face URL. On start it decodes a gender-based bundled
 * bitmap. It then downloads either a third-party avatar URL passed in the Intent or a default
 * avatar URL fetched from the server. A successful download sets avatarSource to 1 and starts
 * UpLoadService tagged "type_regist". A gallery pick or camera shot goes through cropAvatarImage
 * and CropImageActivity, while finishing or skipping runs saveAndFinish, which can start an upload
 * tagged "type_regist_add" directly or via saveBitmapTask and the handler. Upload results arrive
 * on the application bus in onEvent, which registers the key with the server, clears Fresco caches
 * and updates the stored user's faceurl.
 */
package com.torvoza.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.activity.My.CropImageActivity;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.event.upload.AvatarUpdatedEvent;
import com.torvoza.forum.event.upload.ImageUploadResultEvent;
import com.torvoza.forum.entity.ResultCallback;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.login.UserDefaultAvatarEntity;
import com.torvoza.forum.entity.my.ResultUploadAvatarEntity;
import com.torvoza.forum.service.UpLoadService;
import com.torvoza.forum.util.ActivityCollector;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.FileUtil;
import com.torvoza.forum.util.ImageUtil;
import com.torvoza.forum.util.ImageUtils;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.util.StatusBarUtil;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.dialog.AvatarChooseDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * Its state is shared by UI callbacks, network callbacks, the worker thread running saveBitmapTask
 * and the bus subscriber onEvent, so the fields below are read and written from several places.
 */
public class RegistUploadAvatarActivity extends BaseActivity {


    /**
     * Read from the "regist_key_gender" extra with a default of 2; only the value 1 picks the male
     * default image, and every other value, including the default, picks the female one.
     */
    private int gender;

    /**
     * As an int field it starts at 0 and is set to 1 only in the two download success callbacks;
     * saveBitmapTask writes and uploads defaultAvatar only while it is 0.
     */
    private int avatarSource;//头像来源 0为本地默认头像 1为下载的头像

    /**
     * Set true only when a crop returns RESULT_OK (request 2030); saveAndFinish then uploads the
     * existing FACE_PATH file instead of writing the default bitmap.
     */
    private boolean avatarChanged = false;//是否改变头像

    /**
     * Decoded in loadDefaultAvatar before any network work, so saveBitmapTask and the recycle in
     * onDestroy have a bitmap whatever the network outcome.
     */
    private Bitmap defaultAvatar;//默认头像的Bitmap数据

    /**
     * Shown by saveAndFinish and dismissed by saveBitmapTask's downloaded branch or exception, or
     * by the upload result handling in onEvent.
     */
    private ProgressDialog progressDialog;

    private EntityRequest<UserDefaultAvatarEntity> defaultAvatarRequest;//获取默认头像的请求

    private AvatarChooseDialog chooseDialog;

    /**
     * Used by both branches of onEvent to send the uploaded image key to the server.
     */
    private EntityRequest<ResultUploadAvatarEntity> uploadRequest;

    @BindView(R.id.btn_finish_regist)
    Button btn_finish_regist;
    @BindView(R.id.rl_change_avatar)
    RelativeLayout rl_change_avatar;
    @BindView(R.id.rl_step_over)
    RelativeLayout rl_step_over;
    @BindView(R.id.icon_avatar)
    SimpleDraweeView icon_avatar;

    /**
     * Filled from the "THIRD_AVATER" extra; when it is non-empty, the server default-avatar
     * request is skipped entirely.
     */
    private String thirdAvatarUrl;


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, otherwise the bound views would not be
        // found.
        setContentView(R.layout.activity_regist_upload_avatar);
        ButterKnife.bind(this);

        setSlidrCanBack();

        ActivityCollector.getInstance().closeActivities();

        // Registration comes before loading starts, so an upload started from a download callback
        // can deliver its ImageUploadResultEvent to onEvent; onDestroy unregisters.
        MyApplication.getBus().register(this);

        clearCurrentActivity();
    }

    /**
     * 页面初始化处理，获取默认头像资源
     */
    private void clearCurrentActivity() {

        // Example: no extra gives 2, so loadDefaultAvatar and showDefaultAvatar use the female
        // resource.
        gender = getIntent().getIntExtra("regist_key_gender", 2);
        thirdAvatarUrl=getIntent().getStringExtra("THIRD_AVATER");
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Touching outside does not close the spinner, so it stays until an upload or save path
        // dismisses it.
        progressDialog.setCanceledOnTouchOutside(false);

        // Built once and reused on every change-avatar click.
        chooseDialog = new AvatarChooseDialog(context);

        defaultAvatarRequest = new EntityRequest<>();
        uploadRequest = new EntityRequest<>();

        loadDefaultAvatar();

    }

    /**
     * Picks the bundled bitmap, then tries one remote source, and falls back to showDefaultAvatar
     * on any failure.
     */
    private void loadDefaultAvatar() {

        if (gender == 1) {
            defaultAvatar= BitmapFactory.decodeResource(getResources(),R.mipmap.icon_default_avatar_male);
        } else {
            defaultAvatar= BitmapFactory.decodeResource(getResources(),R.mipmap.icon_default_avatar_female);
        }

        // A third-party URL takes precedence over the server's configured default.
        if(!StringUtils.isEmpty(thirdAvatarUrl)){//请求第三方头像作为默认头像
            ImageLoader.getInstance().downloadImage(thirdAvatarUrl, AppConstants.AVATAR_DOWNLOAD_PATH, new ResultCallback() {
                @Override
                public void onError(Request request, Exception e) {
                    showDefaultAvatar();
                }
                @Override
                public void onResponse(Object response) {
                    // The download result is cast to a String and treated as the local file path;
                    // it is stored in MyApplication before UpLoadService starts with type 4,
                    // INIT_AVATAR 8 and from_type "type_regist", the tag onEvent's first branch
                    // handles.
                    avatarSource = 1;
                    MyApplication.setInit_avatar_path((String) response);
                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("INIT_AVATAR", 8);
                    intent.putExtra("from_type", "type_regist");
                    startService(intent);
                    // The downloaded file is displayed directly from its path as a file URI.
                    icon_avatar.setImageURI(Uri.fromFile(new File((String) response)));
                }
            });
        }else{
            // Asks the server for a configured default avatar when no third-party URL was given.
            defaultAvatarRequest.requestDefaultAvatar(new ResponseCallback<UserDefaultAvatarEntity>() {
                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                }
                @Override
                public void onAfter() {
                    super.onAfter();
                }
                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                    showDefaultAvatar();
                }

                @Override
                public void onResponse(UserDefaultAvatarEntity response) {
                    super.onResponse(response);
                    // Only ret 0 is treated as success; any other ret falls back to the bundled
                    // image.
                    if (response.getRet() == 0) {
                        String avatarUrl = response.getData().getAvatar_url();

                        if (StringUtils.isEmpty(avatarUrl)) {//服务器未配置默认头像
                            avatarSource = 0;
                            showDefaultAvatar();
                        } else {
                            // Same download-and-upload sequence as the third-party path, applied
                            // to the server's URL.
                            ImageLoader.getInstance().downloadImage(avatarUrl, AppConstants.AVATAR_DOWNLOAD_PATH, new ResultCallback() {
                                @Override
                                public void onError(Request request, Exception e) {
                                    showDefaultAvatar();
                                }
                                @Override
                                public void onResponse(Object response) {
                                    avatarSource = 1;
                                    MyApplication.setInit_avatar_path((String) response);
                                    Intent intent = new Intent(context, UpLoadService.class);
                                    intent.putExtra("type", 4);
                                    intent.putExtra("INIT_AVATAR", 8);
                                    intent.putExtra("from_type", "type_regist");
                                    startService(intent);
                                    icon_avatar.setImageURI(Uri.fromFile(new File((String) response)));
                                }
                            });
                        }
                    } else {
                        showDefaultAvatar();
                    }
                }
            });
        }

    }

    /**
     * Shows the gender-matched bundled image and re-decodes defaultAvatar from the same resource;
     * avatarSource is not changed here.
     */
    private void showDefaultAvatar() {

        String path = null;

        if (gender == 1) {
            path = "res://" + context.getPackageName() + "/" + R.mipmap.icon_default_avatar_male;
            defaultAvatar = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon_default_avatar_male);
        } else {
            path = "res://" + context.getPackageName() + "/" + R.mipmap.icon_default_avatar_female;
            defaultAvatar = BitmapFactory.decodeResource(getResources(),
                    R.mipmap.icon_default_avatar_female);
        }

        // Evicts any cached copy for the same URI string before displaying it.
        loadAvatarFromPath(path);
        icon_avatar.setImageURI(Uri.parse(path));
    }

    @OnClick({R.id.rl_finish, R.id.rl_change_avatar, R.id.rl_step_over, R.id.btn_finish_regist})
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves the page without saving or uploading anything.
            case R.id.rl_finish://返回
                finish();
                break;
            // Skip and the finish button both run saveAndFinish, so the two behave identically.
            case R.id.rl_step_over://跳过
                saveAndFinish();
                break;
            case R.id.rl_change_avatar://选择相册或者弹出相机拍照
                // Listeners are attached on each click; setOnClickListener replaces the previous
                // listener, so repeated clicks do not stack handlers.
                chooseDialog.show();

                chooseDialog.getGalleryView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        chooseDialog.dismiss();
                        pickFromGallery();
                    }
                });
                chooseDialog.getCameraView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        chooseDialog.dismiss();
                        openCamera();
                    }
                });

                break;
            case R.id.btn_finish_regist://完成
                saveAndFinish();
                break;

            default:
                break;
        }
    }


    /**
     * Chooses the upload path from avatarChanged and the FACE_PATH file. Example: after a crop,
     * avatarChanged is true and the file exists, so message 1002 uploads it at once; with no
     * change, saveBitmapTask decides by avatarSource.
     */
    private void saveAndFinish() {

        // The spinner stays up until an upload outcome or saveBitmapTask closes it.
        progressDialog.show();

        ActivityCollector.getInstance().closeActivities();

        if (avatarChanged) {
            File file = new File(AppConstants.FACE_PATH);
            if (file.exists()) {
                handler.sendEmptyMessage(1002);
            } else {
                // A changed avatar whose file is missing is handled by saveBitmapTask, which
                // decides by avatarSource.
                new Thread(saveBitmapTask).start();
            }
        } else {
            new Thread(saveBitmapTask).start();
        }

    }

    // 保存头像图片，本地默认头像保存后上传，下载的头像保存后关闭页面
    private Runnable saveBitmapTask = new Runnable() {
        // Runs on the plain Thread started by saveAndFinish, so file I/O stays off the main
        // thread.
        @Override
        public void run() {
            FileOutputStream out = null;
            try {

                // Each folder is created only when it does not already exist.
                File imageFolder = new File(AppConstants.IMAGE_FOLDER);
                if (!imageFolder.exists()) {
                    imageFolder.mkdir();
                }
                File rootPath = new File(AppConstants.ROOT_PATH);
                if (!rootPath.exists()) {
                    rootPath.mkdir();
                }
                File cachePath = new File(AppConstants.CACHE_PATH);
                if (!cachePath.exists()) {
                    cachePath.mkdir();
                }

                AppUtil.prepareDir(AppConstants.CACHE_PATH);

                // The old face file is removed before branching, in both branches.
                File faceFile = new File(AppConstants.FACE_PATH);
                if (faceFile.exists()) {
                    faceFile.delete();
                }


                // For the bundled image the bitmap is written as PNG, where the quality argument
                // of 80 has no effect since PNG is lossless.
                if (avatarSource == 0) {
                    out = new FileOutputStream(AppConstants.FACE_PATH);
                    defaultAvatar.compress(Bitmap.CompressFormat.PNG, 80, out);
                    out.flush();
                    // Sent from the worker thread; the handler was created during construction on
                    // the main thread, so the upload service is started from that thread's looper.
                    handler.sendEmptyMessage(1002);
                } else {
                    // A downloaded avatar was already handed to UpLoadService when the download
                    // finished, so nothing is written and the page simply closes.
                    progressDialog.dismiss();
                    finish();
                }

            } catch (Exception e) {
                // On failure only the spinner is closed; nothing is retried and the page stays
                // open.
                e.printStackTrace();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            } finally {
                // The stream is closed whether or not writing succeeded, and the log records
                // whether FACE_PATH exists afterwards.
                try {
                    if (out != null) {
                        out.close();
                    }
                    LogUtils.logWarning("saveBitmap", "File save Success===>" + new File(AppConstants.FACE_PATH).exists());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Handles only message 1002, starting UpLoadService with from_type "type_regist_add", which
     * onEvent routes to the branch that finishes the page on success.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {

            switch (message.what) {
                case 1002:// 上传头像
                    Intent intent = new Intent(context, UpLoadService.class);
                    intent.putExtra("type", 4);
                    intent.putExtra("from_type", "type_regist_add");
                    startService(intent);
                    break;
            }

            // Returning false lets the Handler's own handleMessage run as well.
            return false;
        }
    });

    /**
     * Result code 2020 returns to onActivityResult, which passes the chosen URI to
     * cropAvatarImage.
     */
    private void pickFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 2020);
    }


    /**
     * Requires mounted external storage and an app that can handle image capture; otherwise a
     * toast is shown and nothing starts.
     */
    private void openCamera() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                mIntent.addCategory(Intent.CATEGORY_DEFAULT);
                if (mIntent.resolveActivity(getPackageManager()) != null) {
                    String cameraPath = FileUtil.createTmpFile(RegistUploadAvatarActivity.this).getAbsolutePath();
                    LogUtils.logWarning("openCamera", "mTmpFile==>" + cameraPath);
                    // The temp path is saved in settings because the camera may return no data,
                    // and onActivityResult and cropAvatarImage then fall back to it.
                    SettingsManager.putString("temppath", cameraPath);
                    mIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(cameraPath)));
                    startActivityForResult(mIntent, 2040);
                } else {
                    Toast.makeText(RegistUploadAvatarActivity.this, "没有系统相机", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(RegistUploadAvatarActivity.this, R.string.read_sdcard_failure, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 233:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                }
                break;
        }
    }

    /**
     * Resolves the URI to a file path, corrects EXIF rotation, then opens CropImageActivity with
     * request 2030; a null URI only shows a toast.
     */
    private void cropAvatarImage(Uri uri) {

        if (uri == null) {
            Toast.makeText(this, "无法裁剪", Toast.LENGTH_SHORT).show();
        } else {
            String picPath = ImageUtil.getPath(this, uri);

            String cacheLogoPath = SettingsManager.getString("temppath", "");

            // When the URI cannot be resolved, the saved camera temp path is used instead.
            if (picPath == null) {
                picPath = cacheLogoPath;
            }

            int degree = ImageUtils.getExifRotation(picPath);

            // Example: a photo with rotation 90 is decoded at about screen size, rotated, written
            // as JPEG over the temp file and cropped from there; with rotation 0 the original path
            // goes to the cropper.
            if (degree != 0) {
                File pictureFile = new File(cacheLogoPath);
                Bitmap bitmap = ImageUtils.decodeSampledBitmap(picPath, AppUtil.getScreenWidth(this),
                        AppUtil.getScreenHeight(this));
                Bitmap correctBitmap = ImageUtils.rotateBitmap(bitmap, degree);
                try {
                    correctBitmap.compress(Bitmap.CompressFormat.JPEG, 100,
                            new FileOutputStream(pictureFile));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // If the rotated copy cannot be written, the unrotated original is cropped
                    // instead.
                    cacheLogoPath = picPath;
                }
            } else {
                cacheLogoPath = picPath;
            }

            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra("path", cacheLogoPath);
            startActivityForResult(intent, 2030);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 2030://裁剪完成
                    // The crop result is read back from AppConstants.FACE_PATH rather than from
                    // the returned Intent.
                    String facePath = "file://" + context.getPackageName() + "/" + AppConstants.FACE_PATH;
                    LogUtils.logWarning("serImageUrl", "afterScropImage===>facePath===>" + facePath);
                    // Evicting first keeps Fresco from showing a cached image when a later crop
                    // reuses the same path.
                    loadAvatarFromPath(facePath);
                    icon_avatar.setImageURI(Uri.parse(facePath));
                    // Makes saveAndFinish upload this cropped file.
                    avatarChanged = true;
                    break;
                case 2020://  相册选取的头像
                    cropAvatarImage(data.getData());
                    break;

                case 2040://  相机返回
                    Uri uri;
                    // Camera apps given EXTRA_OUTPUT may return no data, so the temp path saved in
                    // openCamera is the fallback.
                    if (data != null && data.getData() != null) {
                        uri = data.getData();
                    } else {
                        String path = SettingsManager.getString("temppath", "");
                        uri = Uri.fromFile(new File(path));
                    }
                    Log.e("onActivityResult", "camera===>>" + uri.toString());
                    cropAvatarImage(uri);
                    break;
            }
        }
    }


    //注册时上传头像
    public void onEvent(ImageUploadResultEvent event) {

        // Bus subscriber for upload results; only the "type_regist" and "type_regist_add" tags are
        // handled and any other tag is ignored.
        if ("type_regist".equals(event.getFromType())) {

            if (event.isSuccess()) {
                // Registers the uploaded key with the server; this branch handles the initial
                // downloaded avatar and keeps the page open on success.
                uploadRequest.uploadAvatar(1, event.getKey(), new ResponseCallback<ResultUploadAvatarEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        if (progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                        Toast.makeText(RegistUploadAvatarActivity.this, "上传头像失败", Toast
                                .LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(ResultUploadAvatarEntity response) {
                        super.onResponse(response);
                        // A non-zero ret leaves the page unchanged without a message in this
                        // branch.
                        if (response.getRet() == 0) {
                            if (response.getData() != null) {

                                MyApplication.getInstance();
                                MyApplication.setThird_app_token(null);
                                MyApplication.setWap_token(null);
                                MyApplication.setAllowdomains(null);

                                // Clears every Fresco cache for the returned icon URL so views
                                // showing the same URL reload it.
                                Uri uri = Uri.parse(response.getData().getIcon());
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                imagePipeline.evictFromMemoryCache(uri);
                                imagePipeline.evictFromDiskCache(uri);
                                imagePipeline.evictFromCache(uri);

                                // Updates the faceurl column of the stored row whose id matches
                                // the current user, then the in-memory entity, so both copies
                                // agree.
                                new Update(UserDataEntity.class)
                                        .set(" faceurl = ? ", response.getData().getIcon())
                                        .where(" id = ? ", MyApplication.getInstance().getUserDataEntity().getId())
                                        .execute();

                                LogUtils.logWarning("UploadUserAvatarEvent", "faceUrl===>" + response.getData().getIcon());
                                MyApplication.getInstance().getUserDataEntity().setFaceurl(response.getData().getIcon());
                                // Other subscribers are told the avatar changed.
                                MyApplication.getBus().post(new AvatarUpdatedEvent());

                            } else {
                                // A success code without data shows the server's text and changes
                                // nothing.
                                Toast.makeText(RegistUploadAvatarActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                });
            } else {
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }

        } else if ("type_regist_add".equals(event.getFromType())) {
            if (event.isSuccess()) {
                uploadRequest.uploadAvatar(1, event.getKey(), new ResponseCallback<ResultUploadAvatarEntity>() {
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        Toast.makeText(RegistUploadAvatarActivity.this, "上传头像失败", Toast
                                .LENGTH_SHORT).show();

                    }

                    @Override
                    public void onResponse(ResultUploadAvatarEntity response) {
                        super.onResponse(response);
                        if (response.getRet() == 0) {
                            if (response.getData() != null) {

                                MyApplication.getInstance();
                                MyApplication.setThird_app_token(null);
                                MyApplication.setWap_token(null);

                                Uri uri = Uri.parse(response.getData().getIcon());
                                ImagePipeline imagePipeline = Fresco.getImagePipeline();
                                imagePipeline.evictFromMemoryCache(uri);
                                imagePipeline.evictFromDiskCache(uri);
                                imagePipeline.evictFromCache(uri);

                                // Same database and in-memory faceurl update as the first branch.
                                new Update(UserDataEntity.class)
                                        .set(" faceurl = ? ", response.getData().getIcon())
                                        .where(" id = ? ", MyApplication.getInstance().getUserDataEntity().getId())
                                        .execute();

                                LogUtils.logWarning("UploadUserAvatarEvent", "faceUrl===>" + response.getData().getIcon());
                                MyApplication.getBus().post(new AvatarUpdatedEvent());
                                MyApplication.getInstance().getUserDataEntity().setFaceurl(response.getData().getIcon());
                                // The page closes only when the server returned data.
                                finish();
                            } else {
                                Toast.makeText(RegistUploadAvatarActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                            }

                            // Reached for ret 0 with or without data, so the spinner is closed
                            // either way.
                            if (progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } else {
                            // A non-zero ret closes the spinner and shows the server's text.
                            progressDialog.dismiss();
                            Toast.makeText(RegistUploadAvatarActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            } else {
                // A failed upload keeps the page open so the user can try again.
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }

    }

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.initStatusBar(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        defaultAvatar.recycle();
        MyApplication.getBus().unregister(this);
    }

    // 清除该地址的图片缓存
    private void loadAvatarFromPath(String path) {
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        Uri loadUri = Uri.parse(path);
        imagePipeline.evictFromMemoryCache(loadUri);
        imagePipeline.evictFromDiskCache(loadUri);
        imagePipeline.evictFromCache(loadUri);
    }

    @Override
    public void onBackPressed() {
       if(chooseDialog.isShowing()){
           super.onBackPressed();
       }
    }
}
