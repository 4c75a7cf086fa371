/*
 * Runs every upload the app hands off to the background and reports each result as a bus event, a
 * toast or a database change. Each start intent carries a "type" number, and onHandleIntent sends
 * it to one flow: audio, picked photos, short posts with a video or images, forum threads,
 * replies, avatars, classify images, image-text threads or comment images. Most flows first ask
 * QINIU_TOKEN_URL for an upload token, then push files through the shared Qiniu UploadManager.
 * Their completion handlers post events or send Messages to uiHandler, which runs on the service's
 * main looper. Forum threads and replies instead send one image at a time through
 * ImageLoader.uploadFile, chaining the next upload through handler messages and maps keyed by a
 * millisecond timestamp. A client that binds can set a ProgressListener through LocalBinder to
 * follow video compression and upload.
 */
package com.torvoza.forum.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.callback.ApiConfig;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.ResultCallback;
import com.torvoza.forum.entity.forum.AddImgTextEntity;
import com.torvoza.forum.entity.forum.ForumPublishEntity;
import com.torvoza.forum.entity.forum.ForumQiNiuKeyEntity;
import com.torvoza.forum.entity.forum.ForumReplyEntity;
import com.torvoza.forum.entity.forum.Forum_PublishEntity;
import com.torvoza.forum.entity.forum.ResultPublishForumEntity;
import com.torvoza.forum.entity.forum.ResultUploadImageEntity;
import com.torvoza.forum.entity.my.AudioInfoEntity;
import com.torvoza.forum.entity.my.PhotoInfoEntity;
import com.torvoza.forum.entity.pai.Pai_PublishEntity;
import com.torvoza.forum.entity.pai.Pai_PublishSuccessEntity;
import com.torvoza.forum.entity.pai.Pai_Publish_ImagesEntity;
import com.torvoza.forum.entity.pai.QiNiuBucketEntity;
import com.torvoza.forum.entity.service.ForumPublishUploadFileEntity;
import com.torvoza.forum.entity.service.ForumReplyUploadFileEntity;
import com.torvoza.forum.event.forum.ClassifySelectEvent;
import com.torvoza.forum.event.media.MediaUploadEvent;
import com.torvoza.forum.event.forum.ReplySubmitEvent;
import com.torvoza.forum.event.upload.AvatarUploadFailEvent;
import com.torvoza.forum.event.publish.ForumPublishSuccessEvent;
import com.torvoza.forum.event.upload.ImageUploadResultEvent;
import com.torvoza.forum.event.publish.PostFailedEvent;
import com.torvoza.forum.event.publish.UploadPaiFailedEvent;
import com.torvoza.forum.event.publish.UploadPaiSuccessEvent;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.request.DataLoader;
import com.torvoza.forum.scanner.codec.BitmapBase64;
import com.torvoza.forum.util.DeviceUtils;
import com.torvoza.forum.util.FileSizeUtil;
import com.torvoza.forum.util.FileUtil;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.ImageCompressor;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.TimeStringParser;
import com.torvoza.forum.util.VideoUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.squareup.okhttp.Request;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.ffmpeg.android.FfmpegController;
import org.ffmpeg.android.ShellUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An IntentService, so onHandleIntent runs on a worker thread, one intent at a time. Most flows
 * only start callback-based requests, so their real work continues in the callbacks and not in
 * onHandleIntent itself. The fields below are shared by every flow and are overwritten by each new
 * intent.
 */
public class UpLoadService extends IntentService {
    private final String logTag = UpLoadService.class.getSimpleName();
    private UploadManager uploadManager;
    private Configuration config;
    /**
     * Local database id of the Pai_PublishEntity or Forum_PublishEntity row to upload, read from
     * "upload_entity_id"; -1 when the extra is absent or reading it failed.
     */
    private long entityDbId = -1;
    /**
     * Local id of the Forum_PublishEntity row used by the image-text flow (type 9) and by
     * publishForum; -1 when the intent has no "postid".
     */
    private Long postId;
    /**
     * Value sent as the "token" form field on attachment uploads: the user's bbstoken, or the
     * cookie value when that is empty, or "" when both are empty. It is read again in
     * startReplyPublish and startForumPublish so a changed login is picked up.
     */
    private String token;
    private String audioPath;
    private String qiniuKey;
    /**
     * JSON list of text blocks with their uploaded image keys. It is built after the last image of
     * an image-text thread finishes, or at once when there are no images, and publishForum sends
     * it.
     */
    private String imageTextJson;
    /**
     * The URL and multipart field name that ImageLoader.uploadFile uses for forum-thread and reply
     * attachments. These go to the app server and not through the Qiniu UploadManager.
     */
    private String uploadUrl = ApiConfig.UPLOAD_ATTACHMENT_URL;
    private String attachmentFieldName = "attachment_file";
    /**
     * Three form fields sent with each attachment upload: token, action and fid. onCreate fills
     * only the first two; startReplyPublish and startForumPublish also set the fid slot before
     * their first upload.
     */
    private ImageLoader.Param[] params = new ImageLoader.Param[3];
    private DataLoader<ResultPublishForumEntity> forumApi = new DataLoader<>();
    private ApiRequest2<Pai_PublishSuccessEntity> paiApi = new ApiRequest2<>();
    private ApiRequest2<QiNiuBucketEntity> qiniuBucketApi = new ApiRequest2<>();

    /**
     * Keys of the images uploaded so far in the current image-text thread, each tagged with the
     * index of its text block. It is cleared when the token arrives, and ForumImageCallback
     * publishes once its size equals the total image count.
     */
    private List<ForumQiNiuKeyEntity> qiniuKeyList = new ArrayList();

    /**
     * When true, a type 3 video is first compressed with ffmpeg and the compressed copy is
     * uploaded; otherwise the original file is uploaded as is.
     */
    private boolean uploadAfterCompress = false;

    public UpLoadService() {
        super("UpLoadIntentService");
    }

    /**
     * Builds the Qiniu configuration before IntentService's own onCreate, so the upload manager
     * exists before any intent is handled.
     */
    @Override
    public void onCreate() {
        LogUtils.log(logTag, "onCreate");
        try {
            // Points both zone addresses at the app's own base URL; replaceAll("/$", "") strips a
            // single trailing slash, so a base ending in "/" loses only that last character.
            ServiceAddress upHost = new ServiceAddress(AppConstants.BASE_URL.replaceAll("/$", ""));// 七牛上传地址：本机服务器
            config = new Configuration.Builder()
                    .zone(new Zone(upHost, upHost))
                    .connectTimeout(30) // 链接超时
                    .responseTimeout(120) // 服务器响应超时
                    .build();
            uploadManager = new UploadManager(config);

            // Token fallback order: bbstoken first, then the cookie value, and "" so the form
            // field is never null.
            token = MyApplication.getInstance().getUserDataEntity().getBbstoken();
            if (StringUtils.isEmpty(token)) {
                token = MyApplication.getInstance().getUserDataEntity().getBbscookievalue();
                if (StringUtils.isEmpty(token)) {
                    token = "";
                }
            }
            params[0] = new ImageLoader.Param("token", token);
            params[1] = new ImageLoader.Param("action", "attupload");
        } catch (Exception e) {
            e.printStackTrace();
        }

        super.onCreate();
    }

    private String localAvatarPath;
    private int optionId;
    private String classifyImagePath;
    private String fromType;

    /**
     * Cookie read from SettingsManager just before an image-text thread is published and passed to
     * publishImageTextForum.
     */
    private String authCookie;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.log(logTag, "onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Reads the extras and dispatches on "type": 1 reply, 2 forum thread, 3 short post, 4 avatar,
     * 5 picked photos, 6 audio, 7 synced avatar, 9 image-text thread, 10 classify image, 11
     * comment images. Any other value, including the -1 and 0 set on read errors, matches no case
     * and nothing is uploaded.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        LogUtils.log(logTag, "onHandleIntent");
        int type = -1;
        int init_avatar = -1;
        // If reading type fails, type becomes -1 so the switch does nothing.
        try {
            type = intent.getIntExtra("type", -1);
            init_avatar = intent.getIntExtra("INIT_AVATAR", -1);
            audioPath = SettingsManager.getInstance().getAudioPath();
            qiniuKey = intent.getStringExtra("QIUNIU_KEY");
        } catch (Exception e) {
            e.printStackTrace();
            type = -1;
        }
        // If any of these reads throws, type is reset to 0, which matches no case, so a half-read
        // intent is dropped even when type was read correctly.
        try {
            entityDbId = intent.getLongExtra("upload_entity_id", -1);
            sendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
            optionId = intent.getIntExtra("option_id", 0);
            classifyImagePath = intent.getStringExtra("classify_image");
            fromType = intent.getStringExtra("from_type");
            // editPublishFailedForum tells the image-text flow to rebuild its global block list
            // from the database instead of trusting what is in memory.
            editFailedFlag = intent.getBooleanExtra("editPublishFailedForum", false);
            uploadAfterCompress = intent.getBooleanExtra("upload_after_comp", false);
            postId = intent.getLongExtra("postid", -1l);//论坛发布ID
        } catch (Exception e) {
            entityDbId = -1;
            sendingIndex = 0;
            type = 0;
            e.printStackTrace();
        }

        switch (type) {
            // The audio path comes from SettingsManager and not from the intent, so the last
            // recorded file is always the one uploaded.
            case 6:
                try {
                    uploadAudio(audioPath);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            // Picked photos; a failure while starting the flow is reported as MediaUploadEvent
            // type 19, the same failure type the photo callbacks use.
            case 5:
                try {
                    uploadSelectedPhotos();
                } catch (Exception e) {
                    MediaUploadEvent event = new MediaUploadEvent();
                    event.setType(19);
                    MyApplication.getBus().post(event);
                }
                break;


            // A short post: a video takes precedence; otherwise images are uploaded; with neither,
            // the text is submitted at once.
            case 3:
                try {
                    String videoPath = "";

                    try {
                        sendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
                        videoPath = intent.getStringExtra("upload_video_path");
                    } catch (Exception e) {
                        sendingIndex = 0;
                        e.printStackTrace();
                    }
                    // The row is looked up by the id read above. Any exception in this case,
                    // including a missing row, is only printed.
                    Pai_PublishEntity entity = new Select().from(Pai_PublishEntity.class).where(" id = ? ", entityDbId).executeSingle();
                    if (!TextUtils.isEmpty(videoPath)) {
                        LogUtils.debug("uploadItemDBId:" + entityDbId);
                        // With uploadAfterCompress the video goes through compressVideo, which
                        // calls uploadPaiVideo itself with the compressed file once ffmpeg
                        // finishes.
                        if (!uploadAfterCompress) {
                            uploadPaiVideo(entity, entityDbId, videoPath, sendingIndex);
                        } else {
                            compressVideo(entity, entityDbId, videoPath, sendingIndex);
                        }

                    } else if (entity.imagePaths() != null & entity.imagePaths().size() != 0) {
                        uploadPaiImages(entity, entityDbId, sendingIndex);
                    } else {
                        // Text-only posts skip uploading: state 3 is saved on the entity object
                        // and submitPai gets an empty image array. Its last argument of 15 delays
                        // the cleanup message 1101 by 15 seconds instead of the 3 used after
                        // uploads.
                        entity.setState(3);
                        submitPai(entity, "", entityDbId, sendingIndex, new JSONArray(), 15);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;

            case 2:
                try {
                    // The sending index is read again here. On a read error it becomes 1, while
                    // the earlier block falls back to 0.
                    sendingIndex = intent.getIntExtra("publish_item_sending_index", 0);
                } catch (Exception e) {
                    e.printStackTrace();
                    sendingIndex = 1;
                }
                startForumPublish(entityDbId, sendingIndex);
                break;

            case 1:
                // The reply arrives as a Serializable extra "reply_content"; the images to attach
                // are taken from the app's global selected-image list in startReplyPublish.
                ForumReplyEntity forumReplyEntity = (ForumReplyEntity) intent.getExtras().getSerializable("reply_content");
                startReplyPublish(forumReplyEntity);
                break;
            case 4:
                try {
                    // INIT_AVATAR 8 picks the app's initial-avatar path; any other value uses
                    // AVATAR_PATH. An empty path is reported as AvatarUploadFailEvent without any
                    // request.
                    if (init_avatar == 8) {
                        localAvatarPath = MyApplication.getInit_avatar_path();
                    } else {
                        localAvatarPath = AppConstants.AVATAR_PATH;
                    }
                    LogUtils.log("UploadService", "localAvatarFilePath===>" + localAvatarPath);
                    if (StringUtils.isEmpty(localAvatarPath)) {
                        MyApplication.getBus().post(new AvatarUploadFailEvent("上传头像失败"));
                    } else {
                        uploadAvatar(localAvatarPath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MyApplication.getBus().post(new AvatarUploadFailEvent("上传头像失败"));
                }
                break;
            case 7:
                try {
                    //同步头像
                    String asyncAvatarFilePath = MyApplication.getSync_avatar_path() + "";
                    if (!StringUtils.isEmpty(asyncAvatarFilePath)) {
                        uploadAvatar(asyncAvatarFilePath);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 10:
                try {
                    uploadClassifyImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 9:
                try {
                    uploadAndPublishForumImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case 11:
                try {
                    uploadForumImagesForComment();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Set from "editPublishFailedForum"; read only in the image-text token callback.
     */
    private boolean editFailedFlag;

    /**
     * Compresses the video with ffmpeg into VIDEO_CACHE_PATH as "crop_comp<millis>.mp4", sized
     * from the first frame. It reports progress to the listener, then saves the new path and state
     * 2 and hands the compressed file to uploadPaiVideo. Any failure sets state 4 and sends
     * uiHandler message 3, which shows a toast and posts UploadPaiFailedEvent for sendingIndex.
     */
    private void compressVideo(final Pai_PublishEntity entity, final long entityDBId, String videoPath, final int sendingIndex) {
        FfmpegController ffmpeg = null;
        try {
            // FfmpegController is given the app's data directory.
            File fileWithinMyDir = new File(getApplicationInfo().dataDir);
            ffmpeg = new FfmpegController(this, fileWithinMyDir);

            File cacheFolderFile = new File(AppConstants.VIDEO_CACHE_PATH);
            if (!cacheFolderFile.exists()) {
                cacheFolderFile.mkdirs();
            }

            // The duration is divided by 1000.0 to put it on the same scale as the parsed "time="
            // values: a duration of 10000 gives dur 10.0. A parsed time of 5 then gives progress
            // 0.5.
            final double dur = VideoUtil.getDuration(videoPath) / 1000.0;
            final String outputPath = AppConstants.VIDEO_CACHE_PATH + "crop_comp" + System.currentTimeMillis() + ".mp4";
            // The first frame's width and height are passed to compressVideo as the output size.
            Bitmap videoBackGround = VideoUtil.getFirstFrame(videoPath);

            if (progressListener != null) {
                progressListener.onCompressStart(entity.getId());
            }

            // ffmpeg reports through this callback: shellOut for each output line and
            // processComplete when it ends.
            ffmpeg.compressVideo(videoPath, outputPath, videoBackGround.getWidth(), videoBackGround.getHeight(), new ShellUtils.ShellCallback() {
                @Override
                public void shellOut(String shellout) {
                    Log.d("shellout", "shellLine====>" + shellout);
                    if (shellout.contains("time=")) {
                        // Takes the 11 characters after "time=", the width of an hh:mm:ss.xx
                        // stamp, e.g. "00:00:05.00" out of "... time=00:00:05.00 bitrate=...".
                        String time = shellout.substring(
                                shellout.indexOf("time=") + 5,
                                shellout.indexOf("time=") + 16);
                        LogUtils.debug("time===>" + time);
                        LogUtils.debug("time format==>" + TimeStringParser.parseTimeToSeconds(time));

                        if (progressListener != null) {
                            progressListener.onCompressProgress(entity.getId(), TimeStringParser.parseTimeToSeconds(time) / dur);
                        }
                    }
                }

                @Override
                public void processComplete(int processid) {
                    // Success is judged only by whether the output file exists, not by the process
                    // result code.
                    if (FileUtil.exists(outputPath)) {
                        AppUtil.scanFolder(AppConstants.VIDEO_CACHE_PATH);
                        if (progressListener != null) {
                            progressListener.onCompressFinish(entity.getId());
                        }

                        // The entity now points at the compressed file and is saved with state 2
                        // before the upload starts, so a later retry or onDestroy sees the new
                        // path and state.
                        entity.getVideo().setUrl(outputPath);
                        entity.setState(2);
                        entity.save();

                        uploadPaiVideo(entity, entityDBId, outputPath, sendingIndex);
                        if (progressListener != null) {
                            progressListener.onUploadStart(entity.getId(), FileSizeUtil.getFileSize(outputPath, 2));
                        }
                    } else {
                        entity.setState(4);
                        entity.save();
                        // Message 3 carries the index in arg1 and the text in obj; uiHandler shows
                        // the text and posts UploadPaiFailedEvent. The one-second delay is the
                        // same used by the other failure messages here.
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = sendingIndex;
                        msg.obj = "压缩失败";
                        uiHandler.sendMessageDelayed(msg, 1000);
                    }
                }
            });
        } catch (IOException e) {
            entity.setState(4);
            entity.save();
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = sendingIndex;
            msg.obj = "压缩失败";
            uiHandler.sendMessageDelayed(msg, 1000);
            e.printStackTrace();
        } catch (Exception e) {
            entity.setState(4);
            entity.save();
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = sendingIndex;
            msg.obj = "压缩失败";
            uiHandler.sendMessageDelayed(msg, 1000);
            e.printStackTrace();
        }
    }

    /**
     * 上传附件获取分类图片
     */
    private void uploadClassifyImage() {
        // Requests an upload token. onResponse casts the result and hands it to onBucketResponse,
        // a plain method of this anonymous callback. A token request error is posted as
        // ClassifySelectEvent "qiniu_image_fail".
        qiniuBucketApi.request(AppConstants.QINIU_TOKEN_URL, new ResponseCallback() {

            @Override
            public void onResponse(Object response) {
                QiNiuBucketEntity qiNiuBucketEntity = (QiNiuBucketEntity) response;
                onBucketResponse(qiNiuBucketEntity);

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
                ClassifySelectEvent selectEvent = new ClassifySelectEvent();
                selectEvent.setType("qiniu_image_fail");
                MyApplication.getBus().post(selectEvent);
            }

            public void onBucketResponse(QiNiuBucketEntity response) {
                // super.onResponse is called so the base callback still sees the response, even
                // though onResponse itself was overridden.
                super.onResponse(response);


                // Only ret 0 counts as success; any other response, or an empty classifyImagePath,
                // ends here without posting an event.
                if (response != null && response.getRet() == 0) {
                    String uploadToken = "" + response.getData().getUpload_token();
                    if (!StringUtils.isEmpty(classifyImagePath)) {
                        String localFile = classifyImagePath;
                        //生成上传文件名
                        SimpleDateFormat dataFormater = new SimpleDateFormat("yyyyMMdd");
                        String p = dataFormater.format(new Date());
                        String prefix = "";
                        if (localFile.endsWith(".gif")) {
                            prefix = p + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            prefix = p + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageCompressor.getImageExtension(localFile);
                        }
                        //图片压缩并存到本地
                        String localCompressionPath = null;
                        // Uploads a compressed copy and not the original. ClassifyImageCallback
                        // later deletes the copy through deleteLocalFile, which removes only files
                        // under COMPRESS_IMAGE_PATH.
                        try {
                            localCompressionPath = ImageCompressor.compressImage(localFile, 500, MyApplication.getInstance()
                                    .getSide_compress_rate(), 1);//压缩文件路径
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // If compression threw, the path is null, new File(null) throws and is
                        // caught as well, and put is still called with a null file.
                        File qiniuFile = null;
                        try {
                            qiniuFile = new File(localCompressionPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //上传图片到七牛
                        ClassifyImageCallback upCompletionHandler = new ClassifyImageCallback(prefix, localCompressionPath, localFile);
                        uploadManager.put(qiniuFile, prefix, uploadToken, upCompletionHandler, null);
                    }
                }
            }
        });
    }

    /**
     * 上传论坛图片到七牛
     */
    private void uploadAndPublishForumImages() {
        // Uploads every image of every text block to Qiniu, then turns the blocks and their image
        // keys into imageTextJson and publishes the thread. If there are no images, the thread is
        // published directly from here.
        qiniuBucketApi.request(AppConstants.QINIU_TOKEN_URL, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                QiNiuBucketEntity qiNiuBucketEntity = (QiNiuBucketEntity) response;
                onBucketResponse(qiNiuBucketEntity);

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
                ClassifySelectEvent selectEvent = new ClassifySelectEvent();
                selectEvent.setType("qiniu_image_fail");
                MyApplication.getBus().post(selectEvent);

                // On a token error the post row is looked up to find its cid, then message 9 shows
                // a toast, the record is marked failed and PostFailedEvent is posted.
                Forum_PublishEntity bean = new Select().from(Forum_PublishEntity.class).where(" id = ? ", postId).executeSingle();
                if (bean == null) {
                    LogUtils.log("forum_publish", "Forum_PublishEntity bean select from db is null");
                } else {
                    // An empty cid is treated as 0; any other value is parsed as a long.
                    Long cid = StringUtils.isEmpty(bean.getCid()) ? 0 : Long.valueOf(bean.getCid());
                    Message msg = new Message();
                    msg.what = 9;
                    uiHandler.sendMessage(msg);
                    //发帖失败更改数据状态
                    CityService.markUploadFailed(0, cid);
                    MyApplication.getBus().post(new PostFailedEvent(sendingIndex));
                }
            }

            public void onBucketResponse(QiNiuBucketEntity response) {
                super.onResponse(response);

                // Cleared first so keys left over from an earlier thread cannot be counted toward
                // this one.
                qiniuKeyList.clear();
                if (response != null && response.getRet() == 0) {
                    String uploadToken = "" + response.getData().getUpload_token();
                    int num = 0;

                    //如果是编辑保存为发帖失败的时候执行
                    if (editFailedFlag) {
                        //获取数据库中的论坛数据 放到全局变量中
                        Forum_PublishEntity entity = new Select().from(Forum_PublishEntity.class).where(" id = ? ", postId).executeSingle();
                        List<AddImgTextEntity> list = CityService.getImageTextsByForumId(entity.getId());

                        if (list != null && list.size() > 0) {
                            for (int x = 0; x < list.size(); x++) {
                                AddImgTextEntity ent = list.get(x);
                                List<ForumQiNiuKeyEntity> imgList = CityService.getImagesByTextId(ent.getId());
                                //把数据库中的图片加入到ent中
                                ent.setImagePath(imgList);
                            }
                        }
                        //对全局的图文list进行赋值
                        MyApplication.getForumPTList().clear();
                        MyApplication.getForumPTList().addAll(list);
                    }

                    //已添加的文字和图片列表
                    int textImgListSize = MyApplication.getForumPTList().size();

                    //计算图片总数量
                    for (int i = 0; i < textImgListSize; i++) {
                        List<ForumQiNiuKeyEntity> imgList = MyApplication.getForumPTList().get(i).getImagePath();
                        if (imgList != null && imgList.size() > 0) {
                            num += imgList.size();
                        }
                    }

                    // Each upload's callback gets the block index i, so the returned key can be
                    // put back under the right text block whatever order the uploads finish in.
                    for (int i = 0; i < textImgListSize; i++) {
                        //当前文字块中的图片列表
                        List<ForumQiNiuKeyEntity> imgList = MyApplication.getForumPTList().get(i).getImagePath();
                        if (imgList != null && imgList.size() > 0) {
                            for (int j = 0; j < imgList.size(); j++) {
                                //生成上传文件名
                                SimpleDateFormat dataFormater = new SimpleDateFormat("yyyyMMdd");
                                String localFile = imgList.get(j).getUrl();
                                String p = dataFormater.format(new Date());
                                String prefix = "";
                                if (localFile.endsWith(".gif")) {
                                    prefix = p + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                                } else {
                                    prefix = p + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageCompressor.getImageExtension(localFile);
                                }
                                //图片压缩并存到本地
                                String localCompressionPath = null;
                                try {
                                    localCompressionPath = ImageCompressor.compressImage(localFile, 500, MyApplication.getInstance()
                                            .getSide_compress_rate(), 1);//压缩文件路径
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                File qiniuFile = null;
                                try {
                                    qiniuFile = new File(localCompressionPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                ForumImageCallback upCompletionHandler = new ForumImageCallback(prefix, localCompressionPath, localFile, i, num);
                                //上传图片到七牛
                                uploadManager.put(qiniuFile, prefix, uploadToken, upCompletionHandler, null);
                            }


                        }
                    }

                    // With no images, qiniuKeyList was just cleared, so the merge below adds
                    // nothing and only the block texts are sent.
                    if (num == 0) {//没有图片的时候
                        //创建新提交集合
                        List<AddImgTextEntity> newPTList = new ArrayList<>();
                        //移除图片对象  只要文本数据
                        for (int position = 0; position < MyApplication.getForumPTList().size(); position++) {
                            AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
                            //文本内容
                            String content = MyApplication.getForumPTList().get(position).getInputContent();

                            addImgTextEntity.setInputContent(content);
                            addImgTextEntity.setPosition(position);
                            newPTList.add(addImgTextEntity);
                        }
                        //将七牛数据添加到对应的文本位置
                        for (int keyNum = 0; keyNum < qiniuKeyList.size(); keyNum++) {
                            //取出key对象
                            ForumQiNiuKeyEntity qiniuKey = qiniuKeyList.get(keyNum);
                            // Each key is appended to the block whose index equals the key's
                            // position; a key tagged 2 lands in the third block.
                            for (int textLength = 0; textLength < newPTList.size(); textLength++) {
                                AddImgTextEntity textImageE = newPTList.get(textLength);
                                textImageE.setPosition(textLength);
                                if (qiniuKey.getPosition() == textLength) {
                                    textImageE.addImage(qiniuKey);
                                }
                            }
                        }
                        //将合并的七牛数据转为json格式
                        imageTextJson = JSON.toJSONString(newPTList);

                        //发布论坛
                        publishForum();
                    }

                }
            }
        });
    }

    /**
     * 发布论坛文字
     */
    private void publishForum() {
        //获取数据库中的论坛数据
        Forum_PublishEntity bean = new Select().from(Forum_PublishEntity.class).where(" id = ? ", postId).executeSingle();
        if (bean == null) {
            LogUtils.log("forum_publish", "Forum_PublishEntity bean select from db is null");
        } else {
            // cid, fid and title are final so the response callback below can use them after this
            // method returns.
            final Long cid = StringUtils.isEmpty(bean.getCid()) ? 0 : Long.valueOf(bean.getCid());
            final String fid = String.valueOf(bean.getFid());
            final String title = bean.getForumTitle();
            authCookie = SettingsManager.getInstance().getCookie();
            // The trailing 0 is passed through to DataLoader unchanged.
            forumApi.publishImageTextForum(fid,
                    title,
                    imageTextJson,
                    bean.getTypeid(),
                    bean.getSortid(),
                    authCookie, 0, new ResponseCallback() {

                        @Override
                        public void onResponse(Object response) {
                            ResultPublishForumEntity responseEntity = (ResultPublishForumEntity) response;
                            onPublishResult(responseEntity);

                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);

                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();

                        }

                        // A network failure shows toast 9, marks the record failed by cid and
                        // posts PostFailedEvent with the shared sendingIndex.
                        @Override
                        public void onError(Request call, Exception e) {
                            super.onError(call, e);

                            Message msg = new Message();
                            msg.what = 9;
                            uiHandler.sendMessage(msg);
                            //发帖失败更改数据状态
                            CityService.markUploadFailed(0, cid);
                            MyApplication.getBus().post(new PostFailedEvent(sendingIndex));
                        }

                        public void onPublishResult(ResultPublishForumEntity response) {
                            super.onResponse(response);
                            if (response != null) {
                                if (response.getRet() == 0) {
                                    // Image rows hang off text rows, so each text row's images are
                                    // deleted before the text rows themselves.
                                    List<AddImgTextEntity> list = CityService.getImageTextsByCid(cid);
                                    if (list != null && list.size() > 0) {
                                        for (int i = 0; i < list.size(); i++) {
                                            AddImgTextEntity entity = list.get(i);
                                            //删除对应图片数据
                                            CityService.deleteImagesByTextId(entity.getId());
                                        }
                                    }
                                    CityService.deleteByPostId(postId);
                                    CityService.deleteImageTextsByCid(cid);
                                    CityService.deleteForumByCid(cid);
                                    // Passes fid and the post id as text to
                                    // CityService.updateClassifyList after the local records are
                                    // gone.
                                    CityService.updateClassifyList(fid, String.valueOf(postId));
                                    SettingsManager.getInstance().setText("");
                                    MyApplication.getAllImageList().clear();
                                    ForumPublishSuccessEvent publishSuccessEvent = new ForumPublishSuccessEvent("" + response.getData().getTid(), sendingIndex);
                                    LogUtils.log("onResponse", "发布帖子成功");
                                    publishSuccessEvent.setFid(fid);
                                    publishSuccessEvent.setTitle(title);
                                    MyApplication.getBus().post(publishSuccessEvent);
                                } else {
                                    //发布论坛更改数据状态
                                    CityService.updateUploadState(0, cid);
                                    MyApplication.getBus().post(new PostFailedEvent(sendingIndex));
                                    Message msg = new Message();
                                    msg.what = 14;
                                    msg.obj = response.getText();
                                    uiHandler.sendMessageDelayed(msg, 1000);
                                }
                            }
                        }

                    });
        }
    }


    /**
     * 上传论坛评论中的图片到七牛
     */
    private void uploadForumImagesForComment() {
        // Uploads every image of every comment block to Qiniu. Unlike the thread flow, it does not
        // count or merge: each CommentImageCallback posts its own key event tagged with its block
        // index. A token error posts "qiniu_image_fail".
        qiniuBucketApi.request(AppConstants.QINIU_TOKEN_URL, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                QiNiuBucketEntity qiNiuBucketEntity = (QiNiuBucketEntity) response;
                onBucketResponse(qiNiuBucketEntity);

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
                ClassifySelectEvent selectEvent = new ClassifySelectEvent();
                selectEvent.setType("qiniu_image_fail");
                MyApplication.getBus().post(selectEvent);
            }

            public void onBucketResponse(QiNiuBucketEntity response) {
                super.onResponse(response);

                if (response != null && response.getRet() == 0) {
                    String uploadToken = "" + response.getData().getUpload_token();

                    for (int i = 0; i < MyApplication.getForumPTList().size(); i++) {
                        //当前文字块中的图片列表
                        List<ForumQiNiuKeyEntity> imgList = MyApplication.getForumPTList().get(i).getImagePath();
                        if (imgList != null && imgList.size() > 0) {
                            for (int j = 0; j < imgList.size(); j++) {
                                //生成上传文件名
                                SimpleDateFormat dataFormater = new SimpleDateFormat("yyyyMMdd");
                                String localFile = imgList.get(j).getUrl();
                                String p = dataFormater.format(new Date());
                                String prefix = "";
                                if (localFile.endsWith(".gif")) {
                                    prefix = p + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                                } else {
                                    prefix = p + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageCompressor.getImageExtension(localFile);
                                }
                                //图片压缩并存到本地
                                String localCompressionPath = null;
                                try {
                                    localCompressionPath = ImageCompressor.compressImage(localFile, 500, MyApplication.getInstance()
                                            .getSide_compress_rate(), 1);//压缩文件路径
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                File qiniuFile = null;
                                try {
                                    qiniuFile = new File(localCompressionPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                CommentImageCallback upCompletionHandler = new CommentImageCallback(prefix, localCompressionPath, localFile, i);
                                //上传图片到七牛
                                uploadManager.put(qiniuFile, prefix, uploadToken, upCompletionHandler, null);
                            }
                        }
                    }
                }

            }
        });
    }


    /**
     * Uploads the recorded audio file as is, with no compression, under a ".amr" name. On success
     * it posts MediaUploadEvent type 15 carrying that name and the attach time from
     * SettingsManager. A failed upload or token error posts nothing.
     */
    private void uploadAudio(String audioPath) {
        /**进行音频上传**/
        final String localFile = audioPath;
        qiniuBucketApi.request(AppConstants.QINIU_TOKEN_URL, new ResponseCallback() {

            @Override
            public void onResponse(Object response) {
                QiNiuBucketEntity qiNiuBucketEntity = (QiNiuBucketEntity) response;
                onBucketResponse(qiNiuBucketEntity);

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
            }

            public void onBucketResponse(QiNiuBucketEntity response) {
                super.onResponse(response);

                try {
                    if (response != null && response.getRet() == 0) {
                        String uploadToken = "" + response.getData().getUpload_token();
                        //生成上传文件名
                        SimpleDateFormat dataFormater = new SimpleDateFormat("yyyyMMdd");
                        String p = dataFormater.format(new Date());
                        final String fileName = p + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ".amr";

                        File qiniuFile = null;
                        try {
                            qiniuFile = new File(localFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //上传文件
                        uploadManager.put(qiniuFile, fileName, uploadToken,
                                new UpCompletionHandler() {

                                    public void complete(String key,
                                                         ResponseInfo info,
                                                         JSONObject response) {
                                        // A failed upload returns without an event.
                                        if (!info.isOK()) {
                                            return;
                                        }

                                        AudioInfoEntity audioinfo = new AudioInfoEntity();
                                        audioinfo.setUrl(fileName);
                                        audioinfo.setAttach_time(SettingsManager.getInstance().getAttachTime());

                                        MediaUploadEvent event = new MediaUploadEvent();
                                        event.setType(15);
                                        event.setAudioInfo(audioinfo);
                                        MyApplication.getBus().post(event);
                                    }
                                }, null);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Decodes the image file and returns its Base64 text from BitmapBase64. It returns null only
     * if decoding or encoding throws.
     */
    private String recognizeQrCode(String path) {
        Bitmap bitmap = null;
        String commonImageBase64 = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);
            commonImageBase64 = BitmapBase64.toBase64(bitmap);
            return commonImageBase64;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return commonImageBase64;
    }

    /**
     * Starts a reply. With selected images it refreshes the form fields (including fid), copies
     * the global selection into forumReplyPathMap under a timestamp key and uploads image 0; each
     * success chains the next. Without images it submits the reply at once.
     */
    private void startReplyPublish(ForumReplyEntity forumReplyEntity) {
        ForumReplyUploadFileEntity replyUploadFileEntity = new ForumReplyUploadFileEntity();
        ArrayList<ForumReplyEntity.FlashAttEntity> flashAtts = new ArrayList<>();
        ArrayList<ForumReplyEntity.ReplyImageEntity> replyImages = new ArrayList<>();
        // Fresh lists are set first so ReplyImageCallback can append attachment ids and image
        // entries to them.
        forumReplyEntity.setFlashatt(flashAtts);
        forumReplyEntity.setReplyImageList(replyImages);
        replyUploadFileEntity.setForumReplyEntity(forumReplyEntity);

        if (MyApplication.getmSeletedImg() != null && MyApplication.getmSeletedImg().size() > 0) {
            token = MyApplication.getInstance().getUserDataEntity().getBbstoken();
            if (StringUtils.isEmpty(token)) {
                token = MyApplication.getInstance().getUserDataEntity().getBbscookievalue();
                if (StringUtils.isEmpty(token)) {
                    token = "";
                }
            }
            params[0] = new ImageLoader.Param("token", token);
            params[1] = new ImageLoader.Param("action", "attupload");
            params[2] = new ImageLoader.Param("fid", forumReplyEntity.getFid() + "");

            LogUtils.log("replyThread", "hasImage====>fid===>" + forumReplyEntity.getFid()
                    + "\nparams[2]===>" + params[2]);
            // The paths are copied into the map because the global selection is cleared right
            // after uploadReplyImage returns and again in the reply callbacks, while the chained
            // uploads still need each path by index.
            Long replyImagePathMapKey = System.currentTimeMillis();
            List<String> list = new ArrayList<>();
            list.addAll(MyApplication.getmSeletedImg());
            forumReplyPathMap.put(replyImagePathMapKey, list);
            LogUtils.log("ReplyThreadService", "ImageSize===>" + list.size()
                    + "\nselectImageSize===>" + MyApplication.getmSeletedImg().size()
                    + "\ncontent===>" + list.toString()
                    + "\nforumReplyPathMap===>" + forumReplyPathMap.toString());

            replyUploadFileEntity.setForumReplyPathMapKey(replyImagePathMapKey);
            replyUploadFileEntity.setForumReplyPathListIndex(0);
            uploadReplyImage(replyUploadFileEntity);

            MyApplication.removemSeletedImg();
        } else {
            LogUtils.log("replyThread", "not hasImage====>fid===>" + forumReplyEntity.getFid());
            // flashatt is null here, so submitReply sends an empty attachment array.
            forumReplyEntity.setFlashatt(null);
            submitReply(replyUploadFileEntity);
        }
    }

    /**
     * Message codes for the reply image chain, handled by handler below. forumImageHandler uses
     * the same numbers for thread images, but each Handler only receives its own messages.
     */
    private final static int UPLOAD_REPLY_IMAGE = 2101;
    private final static int UPLOAD_REPLY_IMAGE_SUCCESS = 2102;
    private final static int UPLOAD_REPLY_COMPLETED = 2103;
    /**
     * Timestamp key → local paths of one reply's images; the entry is removed when the reply is
     * sent or an image upload is rejected.
     */
    private Map<Long, List<String>> forumReplyPathMap = new HashMap<>();
    /**
     * Created with the default constructor while the service is built, so it runs on that thread's
     * looper, the main thread for a service. SUCCESS and COMPLETED delete the last compressed file
     * and drop the reply's path list. IMAGE deletes the previous compressed file and uploads the
     * image at the entity's updated index.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ForumReplyUploadFileEntity data = (ForumReplyUploadFileEntity) msg.obj;
            switch (msg.what) {
                case UPLOAD_REPLY_IMAGE_SUCCESS:
                case UPLOAD_REPLY_COMPLETED:
                    if (data != null) {
                        String localCompressionPath = data.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteLocalFile(localCompressionPath);
                        }
                        Long replyImagePathMapKey = data.getForumReplyPathMapKey();
                        if (replyImagePathMapKey != null && forumReplyPathMap.containsKey(replyImagePathMapKey)) {
                            forumReplyPathMap.remove(replyImagePathMapKey);
                        }
                    }
                    break;

                case UPLOAD_REPLY_IMAGE:
                    if (data != null) {
                        String localCompressionPath = data.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteLocalFile(localCompressionPath);
                        }
                        uploadReplyImage(data);
                    }
                    break;
            }
            // Returning false lets Handler.handleMessage run too, which does nothing here.
            return false;
        }
    });

    /**
     * Compresses the image at the entity's current index with the forum compression rate and sends
     * it to the attachment URL with params. The compressed path is stored on the entity so the
     * handler can delete it after the response.
     */
    private void uploadReplyImage(ForumReplyUploadFileEntity replyUploadFileEntity) {
        final Long replyPathMapKey = replyUploadFileEntity.getForumReplyPathMapKey();
        int replyPathListIndex = replyUploadFileEntity.getForumReplyPathListIndex();
        String localPath = forumReplyPathMap.get(replyPathMapKey).get(replyPathListIndex);
        String localCompressionPath = ImageCompressor.compressImage("" + localPath, 500, MyApplication.getInstance()
                .getForum_compress_rate(), 1);//压缩文件路径
        replyUploadFileEntity.setLocalCompressionPath(localCompressionPath);
        File qiniuFile = new File(localCompressionPath);
        // The callback is built before the upload starts and reads the compressed file in its
        // constructor.
        ReplyImageCallback callback = new ReplyImageCallback(replyUploadFileEntity);
        ImageLoader.getInstance().uploadFile(uploadUrl, attachmentFieldName, qiniuFile, params, callback, null);
    }

    /**
     * Sends the reply with the attachment ids gathered so far, an empty array when there are none.
     * The trailing 3 is passed through to DataLoader unchanged.
     */
    private void submitReply(ForumReplyUploadFileEntity replyUploadFileEntity) {
        final ForumReplyEntity forumReplyEntity = replyUploadFileEntity.getForumReplyEntity();
        JSONArray flashAttsArray = new JSONArray();
        if (forumReplyEntity.getFlashatt() != null && forumReplyEntity.getFlashatt().size() > 0) {
            flashAttsArray.addAll(forumReplyEntity.getFlashatt());
        } else {
            flashAttsArray.addAll(new ArrayList());//没有图片的情况
        }
        LogUtils.log("requestReplyThread", "fid===>" + forumReplyEntity.getFid());

        forumApi.replyThread(forumReplyEntity.getFid(),
                forumReplyEntity.getTid(),
                forumReplyEntity.getThreadtitle(),
                forumReplyEntity.getPid(),
                forumReplyEntity.getTouid(),
                forumReplyEntity.getContent(),
                forumReplyEntity.getQuoteuid(),
                flashAttsArray,
                3, new ResponseCallback() {

                    @Override
                    public void onResponse(Object response) {
                        ResultPublishForumEntity responseEntity = (ResultPublishForumEntity) response;
                        onReplyResult(responseEntity);
                    }

                    // Cleanup runs when the request starts: the last compressed file is deleted
                    // and the path list dropped. The last ReplyImageCallback has already read its
                    // path from the map before calling submitReply, so removing it here does not
                    // affect that callback.
                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);
                        Message msg = new Message();
                        msg.what = UPLOAD_REPLY_COMPLETED;
                        msg.obj = replyUploadFileEntity;
                        handler.sendMessage(msg);
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // The global selection is cleared after the request ends, whatever its
                        // outcome.
                        if (MyApplication.getmSeletedImg() != null) {
                            MyApplication.getmSeletedImg().clear();
                        }
                    }

                    @Override
                    public void onError(Request call, Exception e) {
                        super.onError(call, e);

                        String msg = getString(R.string.http_request_failed);
                        Message message = new Message();
                        message.what = 1030;
                        message.obj = "帖子回复失败，"+msg;
                        uiHandler.sendMessage(message);
                        LogUtils.log("requestReplyThread", "帖子回复失败，网络请求失败");
                        MyApplication.getmSeletedImg().clear();
                    }

                    public void onReplyResult(ResultPublishForumEntity response) {
                        super.onResponse(response);
                        if (MyApplication.getmSeletedImg() != null) {
                            MyApplication.getmSeletedImg().clear();
                        }

                        if (response != null) {
                            if (response.getRet() == 0) {
                                LogUtils.log("requestReplyThread", "帖子回复成功");
                                // The reply content, or "" when empty, is what ReplySubmitEvent
                                // gets as its id argument, together with the uploaded image
                                // entries, hasaffair and the pid as text.
                                String replyId = forumReplyEntity.getContent();
                                if (StringUtils.isEmpty(replyId)) {
                                    replyId = "";
                                }

                                int hasaffair = MyApplication.getInstance().getHasaffair();
                                MyApplication.getBus().post(new ReplySubmitEvent(forumReplyEntity.getReplyImageList(), replyId, hasaffair, forumReplyEntity.getPid() + ""));
                            } else {
                                String errorMsg = response.getText();
                                Message message = new Message();
                                message.what = 1030;
                                message.obj = errorMsg;
                                uiHandler.sendMessage(message);
                            }
                        }
                    }
                });
    }

    /**
     * Index of the item in the caller's sending list, from "publish_item_sending_index". Callbacks
     * that read this field, not a captured copy, see the value from the most recent intent.
     */
    private int sendingIndex = 0;

    /**
     * Uploads a short post's images, then submits it. Paths starting with "http" are already
     * remote: their file name, width and height are parsed from the path and stored directly.
     * Local paths are compressed and uploaded, each PaiImageCallback storing its result by index.
     * Whichever step fills paiImageMap to the image count submits the post.
     */
    private void uploadPaiImages(final Pai_PublishEntity entity, final long entityDbId, final int sendingIndex) {
        qiniuBucketApi.request(AppConstants.QINIU_TOKEN_URL, new ResponseCallback() {

            @Override
            public void onResponse(Object response) {
                QiNiuBucketEntity qiNiuBucketEntity = (QiNiuBucketEntity) response;
                onBucketResponse(qiNiuBucketEntity);

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            // A token request error sends message 3 (toast and UploadPaiFailedEvent) and message
            // 1104, which marks the record failed, both after one second.
            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
                LogUtils.log("onError", "publish Service onError");
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = sendingIndex;
                msg.obj = "发布" + getString(R.string.pai_name) + "失败，" + getString(R.string.http_request_failed);
                uiHandler.sendMessageDelayed(msg, 1000);

                Message msg2 = new Message();
                msg2.what = 1104;
                msg2.obj = entityDbId;
                uiHandler.sendMessageDelayed(msg2, 1000);
            }

            public void onBucketResponse(QiNiuBucketEntity response) {
                super.onResponse(response);

                try {
                    if (response.getRet() == 0) {
                        String uploadToken = "" + response.getData().getUpload_token();
                        String imagePath;
                        int size = entity.imagePaths().size();

                        LogUtils.log("onResponse", "size==>" + size);

                        for (int i = 0; i < size; i++) {
                            Pai_Publish_ImagesEntity qiniu_Pai_Publish_ImagesEntity;
                            try {
                                // If a path cannot be read, the post is reported failed and the
                                // loop stops; uploads already started keep running.
                                imagePath = entity.imagePaths().get(i).getPath();
                            } catch (Exception e) {
                                e.printStackTrace();
                                Message msg = new Message();
                                msg.what = 3;
                                msg.arg1 = sendingIndex;
                                msg.obj = "上传图片失败……";
                                uiHandler.sendMessageDelayed(msg, 1000);
                                LogUtils.log("complete", "上传图片失败");

                                Message msg2 = new Message();
                                msg2.what = 1104;
                                msg2.obj = entityDbId;
                                uiHandler.sendMessageDelayed(msg2, 1000);
                                return;
                            }
                            //判读是否是网络连接
                            if (imagePath.startsWith("http")) {
                                qiniu_Pai_Publish_ImagesEntity = new Pai_Publish_ImagesEntity();
                                qiniu_Pai_Publish_ImagesEntity.setUrl(getFileNameFromPath(imagePath));
                                qiniu_Pai_Publish_ImagesEntity.setH(parseImageHeight(imagePath));
                                qiniu_Pai_Publish_ImagesEntity.setW(parseImageWidth(imagePath));

                                paiImageMap.put(i, qiniu_Pai_Publish_ImagesEntity);
                            } else {
                                LogUtils.log("localFile_", "localFile_==>" + imagePath);
                                SimpleDateFormat dataFormater = new SimpleDateFormat("yyyyMMdd");
                                String p = dataFormater.format(new Date());
                                String prefix = "";
                                if (imagePath.endsWith(".gif")) {
                                    prefix = p + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                                } else {
                                    prefix = p + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageCompressor.getImageExtension(imagePath);
                                }

                                LogUtils.log("filename", "filename==>" + prefix);

                                String localCompressionPath = null;
                                try {
                                    // The last argument here is 2, while the classify, thread and
                                    // comment flows pass 1.
                                    localCompressionPath = ImageCompressor.compressImage(imagePath, 500, MyApplication.getInstance()
                                            .getSide_compress_rate(), 2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.log("aaa", "lalala");
                                }
                                File qiniuFile = null;
                                try {
                                    qiniuFile = new File(localCompressionPath);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    LogUtils.log("aaa", "德玛西亚");
                                }

                                PaiImageCallback upCompletionHandler = new PaiImageCallback(prefix, i, size, entityDbId, entity, localCompressionPath);
                                //上传文件
                                uploadManager.put(qiniuFile, prefix, uploadToken, upCompletionHandler, null);
                            }
                        }

                        // Covers posts whose images are all remote: the map is already full, so no
                        // callback will submit. With some local images, the map is still short
                        // here and the last callback submits instead.
                        if (paiImageMap.size() == size) {
                            JSONArray jsonArray = new JSONArray();
                            // The array is built by index 0 to size-1, so the post keeps the
                            // original image order whatever order the uploads finished in.
                            for (int i = 0; i < paiImageMap.size(); i++) {
                                jsonArray.add(paiImageMap.get(i));
                            }

                            // Cleared after use because the map is a field shared by every
                            // short-post upload.
                            paiImageMap.clear();

                            submitPai(entity, "", entityDbId, sendingIndex, jsonArray, 3);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = sendingIndex;
                        msg.obj = "发布" + getString(R.string.pai_name) + "失败," + response.getText();
                        uiHandler.sendMessageDelayed(msg, 1000);

                        Message msg2 = new Message();
                        msg2.what = 1104;
                        msg2.obj = entityDbId;
                        uiHandler.sendMessageDelayed(msg2, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads the first frame as a JPEG cover, then the video file, then submits the post with the
     * cover entry and the video's remote name. A client listener receives upload progress and
     * finish. A failed token request or cover upload sets state 4, and failures send messages 3
     * and 1104.
     */
    private void uploadPaiVideo(final Pai_PublishEntity entity, final long entityDbId, final String videoPath, final int sendingIndex) {
        qiniuBucketApi.request(AppConstants.QINIU_TOKEN_URL, new ResponseCallback() {

            @Override
            public void onResponse(Object response) {
                QiNiuBucketEntity qiNiuBucketEntity = (QiNiuBucketEntity) response;
                onBucketResponse(qiNiuBucketEntity);

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
                LogUtils.log("onError", "publish Service onError");
                Message msg = new Message();
                msg.what = 3;
                msg.arg1 = sendingIndex;
                msg.obj = "发布" + getString(R.string.pai_name) + "失败，" + getString(R.string.http_request_failed);
                uiHandler.sendMessageDelayed(msg, 1000);

                Message msg2 = new Message();
                msg2.what = 1104;
                msg2.obj = entityDbId;
                uiHandler.sendMessageDelayed(msg2, 1000);
                entity.setState(4);
                entity.save();
            }

            public void onBucketResponse(QiNiuBucketEntity response) {
                super.onResponse(response);

                try {
                    if (response.getRet() == 0) {
                        String uploadToken = "" + response.getData().getUpload_token();
                        SimpleDateFormat dataFormater = new SimpleDateFormat("yyyyMMdd");
                        String p = dataFormater.format(new Date());
                        // Both names share day and uid but read the clock separately, so their
                        // millis parts may differ; the cover name is not derived from the video
                        // name.
                        String videoName = p + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ".mp4";
                        String imageName = p + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ".jpg";

                        LogUtils.log("filename", "filename==>" + videoName);
                        File qiniuFile = null;
                        try {
                            qiniuFile = new File(videoPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            LogUtils.log("aaa", "德玛西亚");
                        }
                        Bitmap thumb = VideoUtil.getFirstFrame(qiniuFile.getPath());
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // The cover is JPEG at quality 100 and uploaded from memory, so no cover
                        // file is written locally.
                        thumb.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                        final File finalQiniuFile = qiniuFile;
                        uploadManager.put(baos.toByteArray(), imageName, uploadToken, new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                if (info.isOK()) {
                                    final JSONArray jsonArray = new JSONArray();
                                    Pai_Publish_ImagesEntity p_p_i_t = new Pai_Publish_ImagesEntity();
                                    LogUtils.debug("qiniu cover path:" + imageName);
                                    p_p_i_t.setUrl(imageName);
                                    // The cover entry takes its height and width from the entity's
                                    // video and not from the frame bitmap.
                                    p_p_i_t.setH(entity.getVideo().getH());
                                    p_p_i_t.setW(entity.getVideo().getW());
                                    jsonArray.add(p_p_i_t);

                                    // Starts only after the cover succeeds, so a post never goes
                                    // out with a video and no cover.
                                    uploadManager.put(finalQiniuFile, videoName, uploadToken, new UpCompletionHandler() {
                                        @Override
                                        public void complete(String key, ResponseInfo info, JSONObject response) {
                                            if (info.isOK()) {
                                                LogUtils.debug("qiniu video path:" + videoName);
                                                // The entity now carries the remote video name;
                                                // videoPath, still the local path, goes to submitPai
                                                // for the success event and the cleanup of the
                                                // compressed file.
                                                entity.getVideo().setUrl(videoName);
                                                submitPai(entity, videoPath, entityDbId, sendingIndex, jsonArray, 3);

                                                if (progressListener != null) {
                                                    progressListener.onUploadFinish(entity.getId());
                                                }
                                            } else {
                                                Message msg = new Message();
                                                msg.what = 3;
                                                msg.arg1 = sendingIndex;
                                                msg.obj = "发布" + getString(R.string.pai_name) + "失败，" + getString(R.string.http_request_failed) + "。";
                                                uiHandler.sendMessageDelayed(msg, 1000);

                                                Message msg2 = new Message();
                                                msg2.what = 1104;
                                                msg2.obj = entityDbId;
                                                uiHandler.sendMessageDelayed(msg2, 1000);
                                            }
                                        }
                                    }, new UploadOptions(null, null, false, new UpProgressHandler() {
                                        @Override
                                        public void progress(String key, double percent) {
                                            Log.i("qiniu", "upload video" + key + ": " + percent);
                                            if (progressListener != null) {
                                                progressListener.onUploadProgress(entity.getId(), percent);
                                            }
                                        }
                                    }, null));
                                } else {
                                    entity.setState(4);
                                    entity.save();
                                    Message msg2 = new Message();
                                    msg2.what = 3;
                                    msg2.arg1 = sendingIndex;
                                    msg2.obj = "发布" + getString(R.string.pai_name) + "失败，" + getString(R.string.http_request_failed) + "。";
                                    uiHandler.sendMessageDelayed(msg2, 1000);

                                    Message msg3 = new Message();
                                    msg3.what = 1104;
                                    msg3.obj = entityDbId;
                                    uiHandler.sendMessageDelayed(msg3, 1000);
                                }
                            }
                        }, null);
                    } else {
                        entity.setState(4);
                        entity.save();
                        Message msg2 = new Message();
                        msg2.what = 3;
                        msg2.arg1 = sendingIndex;
                        msg2.obj = "发布" + getString(R.string.pai_name) + "失败," + response.getText();
                        uiHandler.sendMessageDelayed(msg2, 1000);

                        Message msg3 = new Message();
                        msg3.what = 1104;
                        msg3.obj = entityDbId;
                        uiHandler.sendMessageDelayed(msg3, 1000);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Publishes a short post with its content, location, image array and video. On ret 0 it posts
     * UploadPaiSuccessEvent, deletes the local row and schedules message 1101 to clean up after
     * timeDelaySeconds. Otherwise it reports failure through messages 3 and 1104 and saves state
     * 4. The same happens on a network error.
     */
    private void submitPai(final Pai_PublishEntity entity, final String videoPath, final long entityDbId, final int sendingIndex, JSONArray jsonArray, final int timeDelaySeconds) {
        try {
            // Location and address values are turned into text with + "", so a null becomes
            // "null".
            paiApi.publishPai(entity.getContent() + "",
                    entity.getLongitude() + "",
                    entity.getLatitude() + "",
                    entity.getAddress() + "",
                    jsonArray,
                    entity.getVideo(),
                    entity.isFromEdit(), new ResponseCallback() {
                        @Override
                        public void onResponse(Object response) {
                            Pai_PublishSuccessEntity pai_publishSuccessEntity = (Pai_PublishSuccessEntity) response;
                            onPaiSuccess(pai_publishSuccessEntity);

                        }

                        @Override
                        public void onBefore(Request request) {
                            super.onBefore(request);
                        }

                        @Override
                        public void onAfter() {
                            super.onAfter();
                        }

                        @Override
                        public void onError(Request call, Exception e) {
                            super.onError(call, e);

                            Message msg = new Message();
                            msg.what = 3;
                            msg.arg1 = sendingIndex;
                            msg.obj = "发布" + getString(R.string.pai_name) + "失败," + getString(R.string.http_request_failed);
                            uiHandler.sendMessageDelayed(msg, 1000);

                            Message msg2 = new Message();
                            msg2.what = 1104;
                            msg2.obj = entityDbId;
                            uiHandler.sendMessageDelayed(msg2, 1000);
                            entity.setState(4);
                            entity.save();
                        }


                        public void onPaiSuccess(Pai_PublishSuccessEntity response) {
                            super.onResponse(response);
                            if (response.getRet() == 0) {
                                MyApplication.getInstance().removemSeletedImg();
                                int hasaffair = MyApplication.getInstance().getHasaffair();
                                Message msg = new Message();
                                // Message 1110 with arg1 3 shows no toast: uiHandler toasts only
                                // for arg1 2, the forum case.
                                msg.what = 1110;
                                msg.arg1 = 3;
                                msg.arg2 = hasaffair;
                                uiHandler.sendMessage(msg);

                                Message msg2 = new Message();
                                msg2.what = 1101;
                                msg2.obj = entityDbId;
                                LogUtils.log("Publish_Pai_Success", "timeDelaySeconds==>" + timeDelaySeconds);
                                // The delay is seconds × 1000 ms: 3 gives 3000 ms after an upload,
                                // 15 gives 15000 ms for a text-only post.
                                uiHandler.sendMessageDelayed(msg2, timeDelaySeconds * 1000);

                                // The position is the entity's index among this user's rows
                                // ordered by id descending, found before the row is deleted. With
                                // ids 9, 7 and 5 and entity 7, position is 1; a missing row leaves
                                // 0.
                                List<Pai_PublishEntity> list = new Select().from(Pai_PublishEntity.class).where(" uid = ? ", MyApplication.getInstance().getUid()).orderBy(" id desc").execute();
                                int position = 0;
                                for (int i = 0; i < list.size(); i++) {
                                    if (list.get(i).getId().equals(entity.getId())) {
                                        position = i;
                                        break;
                                    }
                                }

                                UploadPaiSuccessEvent event = new UploadPaiSuccessEvent(response.getData().getId(), response.getData().getShare_url() + "", response.getData().getShare_img() + "");
                                event.setPosition(position);

                                event.setVideoPath(videoPath);
                                // The cover path is the video path with every "mp4" replaced by
                                // "jpg"; for image or text posts videoPath is "" and so is the
                                // cover path.
                                event.setCoverPath(videoPath.replace("mp4", "jpg"));

                                //删除Pai发布数据
                                new Delete().from(Pai_PublishEntity.class).where(" Id = ? ", entity.getId()).execute();
                                LogUtils.debug("删除数据库 id=====>" + entity.getId());
                                CityService.deleteByVideoPath(videoPath);

                                MyApplication.getInstance().getBus().post(event);

                                if (!StringUtils.isEmpty(videoPath)) {
                                    deleteCompressedVideo(videoPath);
                                }

                            } else {

                                Message msg = new Message();
                                msg.what = 3;
                                msg.arg1 = sendingIndex;
                                msg.obj = response.getText();
                                uiHandler.sendMessageDelayed(msg, 1000);

                                Message msg2 = new Message();
                                msg2.what = 1104;
                                msg2.obj = entityDbId;
                                uiHandler.sendMessageDelayed(msg2, 1000);

                                entity.setState(4);
                                entity.save();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
            // No text is set, so uiHandler shows its default failure text.
            Message msg = new Message();
            msg.what = 3;
            msg.arg1 = sendingIndex;
            uiHandler.sendMessageDelayed(msg, 1000);
            entity.setState(4);
            entity.save();
        }
    }

    /**
     * Runs only for paths containing "comp", and deletes the file whose path has every "comp"
     * removed: ".../crop_comp123.mp4" gives ".../crop_123.mp4". The result of delete is only
     * logged.
     */
    private void deleteCompressedVideo(String videoPath) {
        LogUtils.debug("--------video\u3000path:" + videoPath);
        if (videoPath.contains("comp")) {
            File fileTmp = new File(videoPath.replace("comp", ""));
            LogUtils.debug("删除---------" + fileTmp.delete());
        }
    }

    /**
     * Image index → uploaded image entry for the short post being sent; uploadPaiImages fills
     * remote entries, PaiImageCallback fills uploaded ones, and both clear it after submitting.
     */
    HashMap<Integer, Pai_Publish_ImagesEntity> paiImageMap = new HashMap<>();

    /**
     * Any of this user's short-post rows still in state 1 or 2 when the service is destroyed are
     * saved as state 4, the same value the failure paths set. State 2 is the one saved once
     * compression has finished.
     */
    @Override
    public void onDestroy() {
        LogUtils.log(logTag, "upLoadService onDestroy");
        List<Pai_PublishEntity> list = new Select().from(Pai_PublishEntity.class).where(" uid = ? ", MyApplication.getInstance().getUid()).orderBy(" id desc").execute();
        for (int i = 0; i < list.size(); i++) {
            Pai_PublishEntity entity = list.get(i);
            if (entity.getState() == 1 || entity.getState() == 2) {
                entity.setState(4);
                entity.save();
            }
        }

        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        LogUtils.log(logTag, "upLoadService onUnbind");
        return super.onUnbind(intent);
    }

    /**
     * Runs on the service's main looper, so the toasts and bus posts from worker threads and
     * upload callbacks happen there. Codes: 1101/1102 delete the short-post or forum row and its
     * upload record; 1104/1103 mark them failed; 2 and 3 post failure events with a toast; 4 posts
     * ImageUploadResultEvent; 9, 12, 13, 14 and 1030 only toast; 1110 toasts forum success.
     */
    Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            LogUtils.log("UploadServiceHandler", "msg===>" + msg.toString());
            switch (msg.what) {
                case 1101:
                    try {
                        // obj is a boxed Long; any other type throws ClassCastException, which is
                        // caught and printed, so nothing is deleted.
                        long pai_id = (long) msg.obj;
                        LogUtils.log("Publish_Pai_Success", "UploadService===>>publish pai success===>delete db data" + pai_id);
                        // The first argument 1 is used for short-post records and 0 for forum
                        // records in the cases below.
                        CityService.deleteUploadRecord(1, pai_id);
                        new Delete().from(Pai_PublishEntity.class).where(" Id = ? ", pai_id).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 1102:
                    try {
                        long forum_id = (long) msg.obj;
                        CityService.deleteUploadRecord(0, forum_id);
                        new Delete().from(Forum_PublishEntity.class).where(" id = ? ", forum_id).execute();
                        LogUtils.log("UploadService", "Publish_Forum_Success===>>delete db data" + forum_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 1104:
                    try {
                        long pai_id = (long) msg.obj;
                        CityService.markUploadFailed(1, pai_id);
                        Log.e("UploadService", "本地圈" + pai_id + "更改状态");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 1103:
                    try {
                        long forumFailed_id = (long) msg.obj;
                        CityService.markUploadFailed(0, forumFailed_id);
                        Log.e("UploadService", "帖子" + forumFailed_id + "更改状态");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 2:
                    MyApplication.getBus().post(new PostFailedEvent((int) msg.arg1));
                    String errorMes = (String) msg.obj;
                    LogUtils.log("uploadServiceHandler", "result===>" + errorMes);
                    // An empty or null text falls back to a default message.
                    if (StringUtils.isEmpty(errorMes)) {
                        errorMes = "发布帖子失败！";
                    }
                    Toast.makeText(getApplicationContext(), "" + errorMes, Toast.LENGTH_LONG).show();
                    break;

                case 3:
                    String paiFailedMes = (String) msg.obj;
                    if (StringUtils.isEmpty(paiFailedMes)) {
                        paiFailedMes = "发布" + getString(R.string.pai_name) + "失败！";
                    }
                    Toast.makeText(getApplicationContext(), paiFailedMes, Toast.LENGTH_SHORT).show();
                    MyApplication.getBus().post(new UploadPaiFailedEvent((int) msg.arg1));
                    break;

                case 4:
                    MyApplication.getBus().post(new ImageUploadResultEvent());
                    break;

                case 9:
                    Toast.makeText(getApplicationContext(), "发布帖子失败", Toast.LENGTH_LONG).show();
                    break;
                case 12:
                    Toast.makeText(getApplicationContext(), "图片上传失败", Toast.LENGTH_LONG).show();
                    break;
                case 13:
                    Toast.makeText(getApplicationContext(), getResources().getString(R.string.forum_message_publish_success), Toast.LENGTH_LONG).show();
                    break;
                case 14:
                    String errMsg = (String) msg.obj;
                    Toast.makeText(getApplicationContext(), errMsg, Toast.LENGTH_LONG).show();
                    break;

                case 1030:
                    String replyErrorMsg = (String) msg.obj;
                    if (StringUtils.isEmpty(replyErrorMsg)) {
                        replyErrorMsg = "回复帖子失败";
                    }
                    Toast.makeText(getApplicationContext(), "" + replyErrorMsg, Toast.LENGTH_LONG).show();
                    break;

                case 1110:
                    int state = msg.arg1;
                    int hasAffiar = msg.arg2;
                    // 只有论坛发帖成功(arg1 == 2)时提示
                    if (state == 2) {
                        if (hasAffiar == 0) {
                            Toast.makeText(getApplicationContext(), "发布帖子成功", Toast.LENGTH_LONG).show();
                        }
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Codes for the thread image chain, handled by forumImageHandler; the numbers match the reply
     * codes but are only sent to this handler.
     */
    private final static int UPLOAD_FORUM_IMAGE_SUCCESS = 2102;
    private final static int UPLOAD_FORUM_COMPLETED = 2103;
    private final static int UPLOAD_FORUM_IMAGE = 2101;
    //论坛发布缓存图片路径
    private HashMap<Long, List<Forum_PublishEntity.ForumImagePathEntity>> forumImagePathMap = new HashMap<>();
    //已上传成功的图片附件
    private Map<Long, List<ForumPublishEntity>> forumUploadedMap = new HashMap<>();

    /**
     * Same main-looper Handler as uiHandler. SUCCESS, also sent by the failure paths, deletes the
     * last compressed file and drops the thread's entries from both maps. IMAGE deletes the
     * previous compressed file and uploads the image at the entity's new index.
     */
    Handler forumImageHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            ForumPublishUploadFileEntity data = (ForumPublishUploadFileEntity) msg.obj;
            switch (msg.what) {
                case UPLOAD_FORUM_IMAGE_SUCCESS:
                    if (data != null) {
                        String localCompressionPath = data.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteLocalFile(localCompressionPath);//删除压缩文件
                        }
                        //删除图片缓存
                        Long mapKey = data.getForumImagePathMapKey();
                        if (mapKey != null && forumImagePathMap.containsKey(mapKey)) {
                            forumImagePathMap.remove(mapKey);
                            //论坛发布图片缓存集合删除
                            forumUploadedMap.remove(mapKey);
                        }
                    }
                    break;

                case UPLOAD_FORUM_IMAGE:
                    if (data != null) {
                        String localCompressionPath = data.getLocalCompressionPath();
                        if (!StringUtils.isEmpty(localCompressionPath)) {
                            deleteLocalFile(localCompressionPath);
                        }
                        uploadForumImage(data);
                    }
                    break;
            }
            return false;
        }
    });

    /**
     * Starts a forum thread from its database row. It refreshes the form fields with the row's
     * fid, then either submits directly when there are no images or registers the image list and
     * an empty uploaded list under a timestamp key and uploads image 0. A missing row is only
     * logged and written to the log file.
     */
    private void startForumPublish(long entityDbId, int sendingIndex) {
        LogUtils.log("Service_forum_publish", "publish_index: " + sendingIndex);
        Forum_PublishEntity bean = new Select().from(Forum_PublishEntity.class).where(" id = ? ", entityDbId).executeSingle();
        if (bean == null) {
            LogUtils.log("forum_publish", "Forum_PublishEntity bean select from db is null");
            try {
                FileUtil.writeLog(DeviceUtils.getDeviceInfo() + "\n" + logTag + "\n" + "forum_publish\nForum_PublishEntity bean select from db is null");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            token = MyApplication.getInstance().getUserDataEntity().getBbstoken();
            if (StringUtils.isEmpty(token)) {
                token = MyApplication.getInstance().getUserDataEntity().getBbscookievalue();
                if (StringUtils.isEmpty(token)) {
                    token = "";
                }
            }
            params[0] = new ImageLoader.Param("token", token);
            params[1] = new ImageLoader.Param("action", "attupload");
            params[2] = new ImageLoader.Param("fid", bean.getFid() + "");
            //list集合中可能有多张图片
            List<Forum_PublishEntity.ForumImagePathEntity> list = bean.imagePaths();
            ForumPublishUploadFileEntity uploadFileEntity = new ForumPublishUploadFileEntity();
            uploadFileEntity.setForumPublishEntity(bean);
            uploadFileEntity.setEntityDBId(entityDbId);
            uploadFileEntity.setPublish_index(sendingIndex);
            //判断是否有图- 没有图片直接发帖
            if (list == null || list.size() == 0) {
                submitForumPublish(uploadFileEntity);
            } else {
                // Both maps share this key, and a thread counts as ready when its uploaded list is
                // as long as its image list.
                Long forumImagePathMapKey = System.currentTimeMillis();
                forumImagePathMap.put(forumImagePathMapKey, list);
                forumUploadedMap.put(forumImagePathMapKey, new ArrayList<ForumPublishEntity>());
                uploadFileEntity.setForumImagePathListIndex(0);
                uploadFileEntity.setForumImagePathMapKey(forumImagePathMapKey);
                uploadForumImage(uploadFileEntity);
            }
        }
    }

    /**
     * Sends the image at the entity's index, or reuses it if it already has an aid. An aid stored
     * by an earlier attempt is added to the uploaded list without uploading. The method then
     * submits if every image is accounted for, or moves straight on to the next index.
     */
    private void uploadForumImage(ForumPublishUploadFileEntity data) {
        Long mapKey = data.getForumImagePathMapKey();
        int index = data.getForumImagePathListIndex();
        Forum_PublishEntity.ForumImagePathEntity entity = forumImagePathMap.get(mapKey).get(index);
        // aid is written to the image row by ForumPublishImageCallback after a successful upload,
        // so a retry of a partly sent thread skips images already on the server.
        if (StringUtils.isEmpty(entity.getAid())) {
            String localCompressionPath = ImageCompressor.compressImage("" + entity.getLocalImagePath(), 500, MyApplication.getInstance()
                    .getForum_compress_rate(), 1);//压缩文件路径
            data.setLocalCompressionPath(localCompressionPath);
            File qiniuFile = new File("" + localCompressionPath);
            ForumPublishImageCallback callback = new ForumPublishImageCallback(data);
            ImageLoader.getInstance().uploadFile(uploadUrl, attachmentFieldName, qiniuFile, params, callback, null);
        } else {
            LogUtils.log("localImagePath", "image path has aid");

            Long localImagePathMapKey = data.getForumImagePathMapKey();
            ForumPublishEntity forumPublishEntity = new ForumPublishEntity();
            forumPublishEntity.setAid("" + entity.getAid());
            forumUploadedMap.get(localImagePathMapKey).add(forumPublishEntity);
            int forumImagePathListSize = forumImagePathMap.get(localImagePathMapKey).size();
            if (forumImagePathListSize == forumUploadedMap.get(localImagePathMapKey).size()) {
                submitForumPublish(data);
            } else {
                data.setForumImagePathListIndex(index + 1);
                // Recursion stays on the current thread with no handler message. With 3 images
                // where 0 and 1 have aids, indexes 0 and 1 are added here and only index 2 is
                // uploaded; its callback then finds 3 of 3 and submits.
                uploadForumImage(data);
            }
        }
    }

    /**
     * Publishes the thread with its fid, title, content and the collected attachment ids. On
     * success it shows the success toast, deletes the row after one second via message 1102 and
     * posts ForumPublishSuccessEvent with the tid and attachments. On failure it sends messages 2
     * and 1103 and writes the log file.
     */
    private void submitForumPublish(ForumPublishUploadFileEntity data) {
        final Forum_PublishEntity forum_publishEntity = data.getForumPublishEntity();
        // A thread without images was never registered in the map, so this finds no list and the
        // attachment array stays empty.
        List<ForumPublishEntity> forumPublishEntities = forumUploadedMap.get(data.getForumImagePathMapKey());
        final int publishIndex = data.getPublish_index();
        JSONArray flashAttsArray = new JSONArray();
        if (forumPublishEntities != null && forumPublishEntities.size() > 0) {
            flashAttsArray.addAll(forumPublishEntities);
        }
        forumApi.publishForum(forum_publishEntity.getFid() + "", forum_publishEntity.getForumTitle(), forum_publishEntity.getForumContent(), flashAttsArray, new ResponseCallback() {

            @Override
            public void onResponse(Object response) {
                ResultPublishForumEntity responseEntity = (ResultPublishForumEntity) response;
                onForumResponse(responseEntity);

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Sent after the request ends, whatever its outcome.
                Message msg = new Message();
                msg.what = UPLOAD_FORUM_COMPLETED;
                msg.obj = data;
                forumImageHandler.sendMessage(msg);
            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
                String msgE = getString(R.string.http_request_failed);
                LogUtils.log("onError", msgE);
                Message msg = new Message();
                msg.what = 2;
                msg.arg1 = publishIndex;
                msg.obj = "发布帖子失败，" + msgE;
                uiHandler.sendMessageDelayed(msg, 1000);

                //更改发布帖子数据状态
                Message msg2 = new Message();
                msg2.what = 1103;
                msg2.obj = forum_publishEntity.getId();
                uiHandler.sendMessageDelayed(msg2, 1000);

                try {
                    FileUtil.writeLog(DeviceUtils.getDeviceInfo() + "\n" + logTag + "\nrequestPublishForumContent-onError\n" + e.toString());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            public void onForumResponse(ResultPublishForumEntity response) {
                super.onResponse(response);
                if (response != null) {
                    if (response.getRet() == 0) {
                        int hasaffair = MyApplication.getInstance().getHasaffair();
                        //处理数据库中的帖子
                        Message msg = new Message();
                        msg.what = 1110;
                        msg.arg1 = 2;
                        msg.arg2 = hasaffair;
                        uiHandler.sendMessage(msg);

                        Message msg2 = new Message();
                        msg2.what = 1102;
                        msg2.obj = forum_publishEntity.getId();
                        uiHandler.sendMessageDelayed(msg2, 1000);

                        ForumPublishSuccessEvent publishSuccessEvent = new ForumPublishSuccessEvent("" + response.getData().getTid(), publishIndex);
                        LogUtils.log("onResponse", "发布帖子成功");
                        publishSuccessEvent.setAttachments(forumPublishEntities);
                        publishSuccessEvent.setFid("" + forum_publishEntity.getFid());
                        publishSuccessEvent.setTitle("" + forum_publishEntity.getForumTitle());
                        MyApplication.getBus().post(publishSuccessEvent);
                    } else {
                        String errMsg = response.getText();
                        LogUtils.log("onResponse", "" + "发布帖子失败，error code: " + errMsg);

                        Message msg = new Message();
                        msg.what = 2;
                        msg.obj = errMsg;
                        msg.arg1 = publishIndex;
                        uiHandler.sendMessageDelayed(msg, 1000);

                        //更改发布帖子数据状态
                        Message msg2 = new Message();
                        msg2.what = 1103;
                        msg2.obj = forum_publishEntity.getId();
                        uiHandler.sendMessageDelayed(msg2, 1000);

                        try {
                            FileUtil.writeLog(DeviceUtils.getDeviceInfo() + "\n" + logTag + "\nrequestPublishForumContent-onResponse\n" + response.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * 发布论坛图片的回调处理类--- 发布论坛 上传图片结果回调
     */
    class ForumPublishImageCallback extends ResultCallback {

        /**
         * Carries the map key and list index of the image being uploaded; the same object is
         * reused for the next image.
         */
        private ForumPublishUploadFileEntity entity;

        public ForumPublishImageCallback(ForumPublishUploadFileEntity entity) {
            this.entity = entity;
        }

        @Override
        public void onResponse(Object response) {
            ResultUploadImageEntity responseEntity = (ResultUploadImageEntity) response;
            onUploadImageResult(responseEntity);
        }

        /**
         * A failed upload sends message 2 with the shared sendingIndex, marks the row failed via
         * 1103 and sends SUCCESS to delete the compressed file and drop both map entries, which
         * ends the chain.
         */
        @Override
        public void onError(Request call, Exception e) {
            LogUtils.log("uploadImageOperation", "Upload Image Error ");
            Message msg = new Message();
            msg.what = 2;
            msg.arg1 = sendingIndex;
            uiHandler.sendMessageDelayed(msg, 1000);

            //更改发布帖子数据状态
            Message msg2 = new Message();
            msg2.what = 1103;
            msg2.obj = entity.getEntityDBId();
            uiHandler.sendMessageDelayed(msg2, 1000);

            Message msg3 = new Message();
            msg3.what = UPLOAD_FORUM_IMAGE_SUCCESS;
            msg3.obj = entity;
            forumImageHandler.sendMessage(msg3);

            FileUtil.writeLog(DeviceUtils.getDeviceInfo() + "\n" + logTag + "\nForumPublishUploadFileCallback-onError\n" + e.toString());
        }

        public void onUploadImageResult(ResultUploadImageEntity response) {
            if (response != null) {
                if (response.getRet() == 0) {
                    LogUtils.log("uploadImageOperation", "Upload Image success... entityId: "
                            + entity.getEntityDBId()
                            + "; aid: "
                            + response.getData().getAid()
                    );
                    //更新本地对应图片数据库
                    new Update(Forum_PublishEntity.ForumImagePathEntity.class)
                            .set(" aid = ? ", response.getData().getAid())
                            .where(" id = ? ", forumImagePathMap.get(entity.getForumImagePathMapKey()).get(entity.getForumImagePathListIndex()).getId())
                            .execute();
                    //flashAtt赋值
                    ForumPublishEntity item = new ForumPublishEntity();
                    item.setAid(response.getData().getAid() + "");
                    Long mapKey = entity.getForumImagePathMapKey();
                    forumUploadedMap.get(mapKey).add(item);
                    List<Forum_PublishEntity.ForumImagePathEntity> images = forumImagePathMap.get(mapKey);
                    int forumImagePathListSize = images.size();
                    // Ready when the uploaded list is as long as the image list: with 3 images,
                    // the third success makes both sizes 3 and the thread is submitted.
                    if (forumImagePathListSize == forumUploadedMap.get(mapKey).size()) {
                        // 如果图片集合大小和发布集合大小一致
                        submitForumPublish(entity);
                    } else {
                        int index = entity.getForumImagePathListIndex();
                        // Advances to the next index but never past the last entry; at the last
                        // index it sets size-1, the same position.
                        if (index < forumImagePathListSize - 1) {
                            entity.setForumImagePathListIndex(++index);
                        } else {
                            entity.setForumImagePathListIndex(--forumImagePathListSize);
                        }
                        // The next upload goes through the handler so the previous compressed file
                        // is deleted first.
                        Message msg = new Message();
                        msg.what = UPLOAD_FORUM_IMAGE;
                        msg.obj = entity;
                        forumImageHandler.sendMessage(msg);
                    }
                } else {
                    LogUtils.log("uploadImageOperation", "Upload Image error :" + response.getText());
                    Message msg = new Message();
                    msg.what = 2;
                    msg.arg1 = sendingIndex;
                    msg.obj = response.getText();
                    uiHandler.sendMessageDelayed(msg, 1000);

                    //更改发布帖子数据状态
                    Message msg2 = new Message();
                    msg2.what = 1103;
                    msg2.obj = entity.getEntityDBId();
                    uiHandler.sendMessageDelayed(msg2, 1000);

                    Message msg3 = new Message();
                    msg3.what = UPLOAD_FORUM_IMAGE_SUCCESS;
                    msg3.obj = entity;
                    forumImageHandler.sendMessage(msg3);

                    try {
                        FileUtil.writeLog(DeviceUtils.getDeviceInfo() + "\n" + logTag + "\nForumPublishUploadFileCallback-onResponse\n" + response.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * 论坛回复图片回调
     */
    class ReplyImageCallback extends ResultCallback {
        /**
         * State captured when this image's upload starts. The index is copied because the shared
         * entity's index is advanced before the next upload.
         */
        private ForumReplyUploadFileEntity entity;
        private String pidText;
        private Long mapKey;
        private int listIndex;
        private String binaryData;

        @Override
        public void onResponse(Object response) {
            ResultUploadImageEntity responseEntity = (ResultUploadImageEntity) response;
            onReplyImageResult(responseEntity);
        }

        public ReplyImageCallback(ForumReplyUploadFileEntity entity) {
            super();
            this.pidText = "" + entity.getForumReplyEntity().getPid();
            this.entity = entity;
            this.mapKey = entity.getForumReplyPathMapKey();
            this.listIndex = entity.getForumReplyPathListIndex();
            // The Base64 of the compressed image is taken now, while the file still exists; the
            // handler deletes the file after the response.
            this.binaryData = recognizeQrCode(entity.getLocalCompressionPath());
        }

        @Override
        public void onError(Request call, Exception e) {
            LogUtils.log("reply_upload_image_error", "" + call.toString());
            Message msg = new Message();
            msg.what = 1030;
            msg.obj = "帖子回复失败";
            uiHandler.sendMessage(msg);
            // Clears the global selection on failure; the image chain stops here.
            MyApplication.getmSeletedImg().clear();
        }

        public void onReplyImageResult(ResultUploadImageEntity response) {
            try {
                if (response.getRet() == 0) {
                    //组合到flashAttEntity中
                    ForumReplyEntity.FlashAttEntity flashAttEntity = new ForumReplyEntity.FlashAttEntity();
                    flashAttEntity.setAid(response.getData().getAid() + "");
                    entity.getForumReplyEntity().getFlashatt().add(flashAttEntity);
                    ForumReplyEntity.ReplyImageEntity replyImageEntity = new ForumReplyEntity.ReplyImageEntity();
                    replyImageEntity.setFlashAttEntity(flashAttEntity);
                    replyImageEntity.setBinary(binaryData);
                    LogUtils.log("replyThread_uploadImage", "aid: " + response.getData().getAid() +
                            "\nimagePathListIndex===>" + listIndex +
                            "\nmapKey===>" + mapKey +
                            "\nmapSize===>" + forumReplyPathMap.get(mapKey).size() +
                            "\nApplicationImageSize===>" + MyApplication.getmSeletedImg().size()
                    );
                    // Each reply image keeps its original local path, read by the captured index.
                    replyImageEntity.setPath(forumReplyPathMap.get(mapKey).get(listIndex));
                    entity.getForumReplyEntity().getReplyImageList().add(replyImageEntity);
                    int flashAttSize = entity.getForumReplyEntity().getFlashatt().size();
                    int forumReplyImagePathEntity = forumReplyPathMap.get(mapKey).size();
                    // The reply is sent when the number of attachment ids equals the number of
                    // selected images.
                    if (flashAttSize == forumReplyImagePathEntity) {
                        //如果图片集合大小和发布集合大小一致
                        submitReply(entity);
                    } else {
                        // Moves to the next index, never past the last entry.
                        if (listIndex < forumReplyImagePathEntity - 1) {
                            entity.setForumReplyPathListIndex(listIndex + 1);//下一张图片位置路径
                        } else {
                            entity.setForumReplyPathListIndex(--forumReplyImagePathEntity);
                        }
                        Message msg = new Message();
                        msg.what = UPLOAD_REPLY_IMAGE;
                        msg.obj = entity;
                        handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 1030;
                    msg.obj = "帖子回复失败," + response.getText();
                    uiHandler.sendMessage(msg);
                    LogUtils.log("reply_upload_image_response_error", "" + response.getText());

                    // After a rejection, SUCCESS is sent only to delete the compressed file and
                    // drop the path list; the reply itself is not submitted.
                    Message msg2 = new Message();
                    msg2.what = UPLOAD_REPLY_IMAGE_SUCCESS;
                    msg2.obj = entity;
                    handler.sendMessage(msg2);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Completion handler for one picked photo. On success it posts MediaUploadEvent type 12 with
     * the remote name, original path, key and the w/h fields of the upload response. On failure,
     * or if either field is missing, it posts type 19. The compressed copy is deleted either way.
     */
    class PhotoCallback implements UpCompletionHandler {
        private String fileName;
        private String localPath;
        private String sourcePath;

        public PhotoCallback(String fileName, String localPath, String sourcePath) {
            this.fileName = fileName;
            this.localPath = localPath;
            this.sourcePath = sourcePath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            // Locks only this callback object; each upload gets its own instance.
            synchronized (this) {
                if (info.isOK()) {

                    LogUtils.info(fileName + "_张");
                    try {
                        PhotoInfoEntity photoinfoentity = new PhotoInfoEntity();
                        photoinfoentity.setUrl(fileName);
                        photoinfoentity.setLoaclUrl(sourcePath);
                        photoinfoentity.setKey(key);
                        photoinfoentity.setId(0);
                        photoinfoentity.setWidth(response.getInt("w"));
                        photoinfoentity.setHeight(response.getInt("h"));

                        MediaUploadEvent event = new MediaUploadEvent();
                        event.setType(12);
                        event.setPhotoInfo(photoinfoentity);
                        MyApplication.getBus().post(event);
                    } catch (Exception e) {
                        e.printStackTrace();

                        MediaUploadEvent event = new MediaUploadEvent();
                        event.setType(19);
                        MyApplication.getBus().post(event);
                    }
                } else {
                    MediaUploadEvent event = new MediaUploadEvent();
                    event.setType(19);
                    MyApplication.getBus().post(event);
                }
                deleteLocalFile(localPath);
            }
        }
    }

    /**
     * Completion handler for a classify image. It posts ClassifySelectEvent
     * "classify_qiniu_image_key" with the key, size and current optionId, or "qiniu_image_fail" on
     * failure or missing w/h. The compressed copy is deleted either way.
     */
    class ClassifyImageCallback implements UpCompletionHandler {
        private String fileName;
        private String localPath;
        private String sourcePath;

        public ClassifyImageCallback(String fileName, String localPath, String sourcePath) {
            this.fileName = fileName;
            this.localPath = localPath;
            this.sourcePath = sourcePath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    LogUtils.info(fileName + "_张");
                    try {
                        ForumQiNiuKeyEntity qiniuKeyEntity = new ForumQiNiuKeyEntity();
                        // optionId is the service field read when the upload completes, not when
                        // it started, so a newer intent can change it.
                        qiniuKeyEntity.setPosition(optionId);
                        qiniuKeyEntity.setUrl(key);
                        qiniuKeyEntity.setHeight(response.getInt("h"));
                        qiniuKeyEntity.setWidth(response.getInt("w"));
                        ClassifySelectEvent selectEvent = new ClassifySelectEvent();
                        selectEvent.setType("classify_qiniu_image_key");
                        selectEvent.setQiNiuKey(qiniuKeyEntity);
                        MyApplication.getBus().post(selectEvent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        ClassifySelectEvent selectEvent = new ClassifySelectEvent();
                        selectEvent.setType("qiniu_image_fail");
                        MyApplication.getBus().post(selectEvent);
                    }
                } else {
                    ClassifySelectEvent selectEvent = new ClassifySelectEvent();
                    selectEvent.setType("qiniu_image_fail");
                    MyApplication.getBus().post(selectEvent);
                }
                deleteLocalFile(localPath);
            }
        }
    }

    /**
     * Completion handler for a comment image. It posts "qiniu_image_key" with the key, size and
     * block position, or "comment_image_fail" on failure or missing w/h. The compressed copy is
     * deleted either way.
     */
    class CommentImageCallback implements UpCompletionHandler {
        private String fileName;
        private String localPath;
        private String sourcePath;
        private int position = 0;

        public CommentImageCallback(String fileName, String localPath, String sourcePath, int position) {
            this.fileName = fileName;
            this.localPath = localPath;
            this.sourcePath = sourcePath;
            this.position = position;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    LogUtils.info(fileName + "_张");
                    try {
                        ForumQiNiuKeyEntity qiniuKeyEntity = new ForumQiNiuKeyEntity();
                        qiniuKeyEntity.setPosition(position);
                        qiniuKeyEntity.setUrl(key);
                        qiniuKeyEntity.setHeight(response.getInt("h"));
                        qiniuKeyEntity.setWidth(response.getInt("w"));
                        ClassifySelectEvent selectEvent = new ClassifySelectEvent();
                        selectEvent.setType("qiniu_image_key");
                        selectEvent.setQiNiuKey(qiniuKeyEntity);
                        MyApplication.getBus().post(selectEvent);

                    } catch (Exception e) {
                        e.printStackTrace();
                        ClassifySelectEvent selectEvent = new ClassifySelectEvent();
                        selectEvent.setType("comment_image_fail");
                        MyApplication.getBus().post(selectEvent);
                    }
                } else {
                    ClassifySelectEvent selectEvent = new ClassifySelectEvent();
                    selectEvent.setType("comment_image_fail");
                    MyApplication.getBus().post(selectEvent);
                }
                deleteLocalFile(localPath);
            }
        }
    }

    /**
     * Completion handler for one image of an image-text thread. It adds the key, tagged with its
     * block position, to qiniuKeyList, and the callback that brings the list to imageCount builds
     * imageTextJson and calls publishForum. If any upload fails, its key is never added, the count
     * is never reached and nothing is published from here.
     */
    class ForumImageCallback implements UpCompletionHandler {
        private String fileName;
        private String localPath;
        private String sourcePath;
        private int position = 0;
        private int imageCount = 0;

        public ForumImageCallback(String fileName, String localPath, String sourcePath, int position, int imageCount) {
            this.fileName = fileName;
            this.localPath = localPath;
            this.sourcePath = sourcePath;
            this.position = position;
            this.imageCount = imageCount;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    LogUtils.info(fileName + "_张");
                    try {
                        ForumQiNiuKeyEntity qiniuKeyEntity = new ForumQiNiuKeyEntity();
                        qiniuKeyEntity.setPosition(position);
                        qiniuKeyEntity.setUrl(key);
                        qiniuKeyEntity.setHeight(response.getInt("h"));
                        qiniuKeyEntity.setWidth(response.getInt("w"));
                        qiniuKeyList.add(qiniuKeyEntity);

                        Log.e("ForumImageUpload", "imageNum：" + imageCount + "： 已上传的图片数量：" + qiniuKeyList.size());
                        // imageCount > 0 keeps the no-image case out; that case publishes from the
                        // token callback instead.
                        if (imageCount > 0 && qiniuKeyList.size() == imageCount) {
                            //创建新提交集合
                            List<AddImgTextEntity> newPTList = new ArrayList<>();
                            for (int position = 0; position < MyApplication.getForumPTList().size(); position++) {
                                AddImgTextEntity addImgTextEntity = new AddImgTextEntity();
                                //文本内容
                                String content = MyApplication.getForumPTList().get(position).getInputContent();

                                LogUtils.info("EidtText-content : " + MyApplication.getForumPTList().get(position).getInputContent());
                                addImgTextEntity.setInputContent(content);
                                addImgTextEntity.setPosition(position);
                                newPTList.add(addImgTextEntity);
                            }
                            //将七牛数据添加到对应的文本位置
                            for (int keyNum = 0; keyNum < qiniuKeyList.size(); keyNum++) {
                                //取出key对象
                                ForumQiNiuKeyEntity qiniuKey = qiniuKeyList.get(keyNum);
                                for (int textLength = 0; textLength < newPTList.size(); textLength++) {
                                    AddImgTextEntity textImageE = newPTList.get(textLength);
                                    textImageE.setPosition(textLength);
                                    if (qiniuKey.getPosition() == textLength) {
                                        textImageE.addImage(qiniuKey);
                                    }
                                }
                            }
                            //将合并的七牛数据转为json格式
                            imageTextJson = JSON.toJSONString(newPTList);
                            LogUtils.info("imageTextJson : " + imageTextJson);
                            //发布论坛
                            publishForum();

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ClassifySelectEvent selectEvent = new ClassifySelectEvent();
                        selectEvent.setType("qiniu_image_fail");
                        MyApplication.getBus().post(selectEvent);
                    }
                } else {
                    ClassifySelectEvent selectEvent = new ClassifySelectEvent();
                    selectEvent.setType("qiniu_image_fail");
                    MyApplication.getBus().post(selectEvent);
                }
                deleteLocalFile(localPath);
            }
        }
    }

    /**
     * Completion handler for one local short-post image. It stores name, width and height at the
     * image's index in paiImageMap, and the handler that fills the map to imageCount submits the
     * post. A failed upload or missing w/h sends messages 3 and 1104. The compressed copy is
     * deleted either way.
     */
    class PaiImageCallback implements UpCompletionHandler {
        private String imageUrl;
        private int imageIndex;
        private int imageCount;
        private long entityId;
        private Pai_PublishEntity entity;
        private String localPath;

        public PaiImageCallback(String imageUrl, int i, int size, long entityDbId, Pai_PublishEntity entity, String localPath) {
            this.imageUrl = imageUrl;
            this.imageIndex = i;
            this.imageCount = size;
            this.entityId = entityDbId;
            this.entity = entity;
            this.localPath = localPath;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            synchronized (this) {
                if (info.isOK()) {
                    try {
                        LogUtils.log("MyUpCompletionHandler", "response==>" + response.toString());
                        Pai_Publish_ImagesEntity qiniu_Pai_Publish_ImagesEntity = new Pai_Publish_ImagesEntity();
                        qiniu_Pai_Publish_ImagesEntity.setUrl(imageUrl);
                        qiniu_Pai_Publish_ImagesEntity.setW(response.getInt("w"));
                        qiniu_Pai_Publish_ImagesEntity.setH(response.getInt("h"));
                        paiImageMap.put(imageIndex, qiniu_Pai_Publish_ImagesEntity);

                        if (paiImageMap.size() == imageCount) {
                            JSONArray jsonArray = new JSONArray();
                            // Reads entries by index 0 to size-1, so the posted array keeps the
                            // original order; index i holds the i-th path whether it was remote or
                            // uploaded.
                            for (int i = 0; i < paiImageMap.size(); i++) {
                                jsonArray.add(paiImageMap.get(i));
                            }

                            paiImageMap.clear();

                            // Uses the shared sendingIndex field at completion time and a 3-second
                            // cleanup delay.
                            submitPai(entity, "", entityId, sendingIndex, jsonArray, 3);
                        }
                    } catch (JSONException even) {
                        even.printStackTrace();

                        Message msg = new Message();
                        msg.what = 3;
                        msg.arg1 = sendingIndex;
                        msg.obj = "上传图片失败……";
                        uiHandler.sendMessageDelayed(msg, 1000);
                        LogUtils.log("complete", "上传图片失败");

                        Message msg2 = new Message();
                        msg2.what = 1104;
                        msg2.obj = entityId;
                        uiHandler.sendMessageDelayed(msg2, 1000);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 3;
                    msg.arg1 = sendingIndex;
                    msg.obj = "上传图片失败……";
                    uiHandler.sendMessageDelayed(msg, 1000);
                    LogUtils.log("complete", "上传图片失败");

                    Message msg2 = new Message();
                    msg2.what = 1104;
                    msg2.obj = entityId;
                    uiHandler.sendMessageDelayed(msg2, 1000);
                }
                deleteLocalFile(localPath);
            }
        }
    }

    /**
     * Cuts the path just after the first ".jpg", or else ".png", or else ".gif", and returns what
     * follows the last "/" before that point: "dir/abc.jpg/width/640/height/480" gives "abc.jpg".
     * If none of the three appears, the result is "".
     */
    private String getFileNameFromPath(String filePath) {
        int subIndex = 0;
        if (filePath.contains(".jpg")) {
            subIndex = filePath.indexOf(".jpg") + 4;
        } else if (filePath.contains(".png")) {
            subIndex = filePath.indexOf(".png") + 4;
        } else if (filePath.contains(".gif")) {
            subIndex = filePath.indexOf(".gif") + 4;
        }
        String path = filePath.substring(0, subIndex);
        int index = path.lastIndexOf("/");
        return path.substring(index + 1, subIndex);
    }

    /**
     * Returns the digits between "width/" and "/height": ".../width/640/height/480" gives 640.
     * Non-numeric text throws NumberFormatException.
     */
    private static int parseImageWidth(String filePath) {
        String temp = filePath.substring(filePath.indexOf("width/") + 6, filePath.indexOf("/height"));
        return Integer.parseInt(temp);
    }

    /**
     * Returns everything after "height/" as an int: ".../width/640/height/480" gives 480, so the
     * height must end the path.
     */
    private static int parseImageHeight(String filePath) {
        String temp = filePath.substring(filePath.indexOf("height/") + 7, filePath.length());
        return Integer.parseInt(temp);
    }

    /**
     * Deletes only paths containing COMPRESS_IMAGE_PATH, so original files such as an avatar
     * source are left alone even when passed here. path must not be null, since contains is called
     * on it directly.
     */
    private void deleteLocalFile(String path) {
        if (path.contains(AppConstants.COMPRESS_IMAGE_PATH)) {
            try {
                File file = new File(path);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uploads every image in the global selection, each compressed with mode 2, with its own
     * PhotoCallback, so the caller gets one event per image. A token error, a ret other than 0 or
     * any exception while starting posts MediaUploadEvent type 19.
     */
    private void uploadSelectedPhotos() {
        qiniuBucketApi.request(AppConstants.QINIU_TOKEN_URL, new ResponseCallback() {

            @Override
            public void onResponse(Object response) {
                QiNiuBucketEntity qiNiuBucketEntity = (QiNiuBucketEntity) response;
                onBucketResponse(qiNiuBucketEntity);

            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request call, Exception e) {
                MediaUploadEvent event = new MediaUploadEvent();
                event.setType(19);
                MyApplication.getBus().post(event);
            }

            public void onBucketResponse(QiNiuBucketEntity response) {
                super.onResponse(response);

                try {
                    if (response == null || response.getRet() != 0) {
                        MediaUploadEvent event = new MediaUploadEvent();
                        event.setType(19);
                        MyApplication.getBus().post(event);
                        return;
                    }
                    String uploadToken = "" + response.getData().getUpload_token();

                    // The list is read on each pass, so it must not change while this loop runs.
                    for (int i = 0; i < MyApplication.getmSeletedImg().size(); i++) {
                        //生成上传文件名
                        SimpleDateFormat dataFormater = new SimpleDateFormat("yyyyMMdd");
                        String localFile = MyApplication.getmSeletedImg().get(i);
                        String p = dataFormater.format(new Date());
                        String prefix = "";
                        if (localFile.endsWith(".gif")) {
                            prefix = p + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            prefix = p + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageCompressor.getImageExtension(localFile);
                        }

                        //图片压缩并存到本地
                        String localCompressionPath = null;
                        try {
                            localCompressionPath = ImageCompressor.compressImage(localFile, 500, MyApplication.getInstance()
                                    .getSide_compress_rate(), 2);//压缩文件路径
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        File qiniuFile = null;
                        try {
                            qiniuFile = new File(localCompressionPath);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        PhotoCallback upCompletionHandler = new PhotoCallback(prefix, localCompressionPath, localFile);
                        //上传文件
                        uploadManager.put(qiniuFile, prefix, uploadToken,
                                upCompletionHandler, null);
                    }
                } catch (Exception e) {
                    MediaUploadEvent event = new MediaUploadEvent();
                    event.setType(19);
                    MyApplication.getBus().post(event);
                }
            }
        });
    }

    /**
     * Uploads an avatar file as is, with no compression, under a generated name. AvatarCallback
     * reports the result as ImageUploadResultEvent. A ret other than 0 or an error while starting
     * the upload passes the path to deleteLocalFile, which removes it only if it lies under
     * COMPRESS_IMAGE_PATH.
     */
    private void uploadAvatar(final String localFilePath) {
        qiniuBucketApi.request(AppConstants.QINIU_TOKEN_URL, new ResponseCallback() {

            @Override
            public void onResponse(Object response) {
                QiNiuBucketEntity qiNiuBucketEntity = (QiNiuBucketEntity) response;
                onBucketResponse(qiNiuBucketEntity);

            }

            @Override
            public void onError(Request call, Exception e) {
                super.onError(call, e);
            }

            public void onBucketResponse(QiNiuBucketEntity response) {
                super.onResponse(response);

                LogUtils.log("" + logTag, "request qiniu bucket response===>" + response.getText());
                if (response != null) {
                    if (response.getRet() == 0) {
                        String uploadToken = "" + response.getData().getUpload_token();
                        LogUtils.log("localAvatarPath", "localAvatarPath==>" + localFilePath);

                        String remoteAvatar = "";
                        SimpleDateFormat dataFormater = new SimpleDateFormat("yyyyMMdd");
                        String p = dataFormater.format(new Date());
                        if (localFilePath.endsWith(".gif")) {
                            remoteAvatar = p + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ".gif";
                        } else {
                            remoteAvatar = p + "_" + MyApplication.getInstance().getUid() + "_" + System.currentTimeMillis() + ImageCompressor.getImageExtension(localFilePath);
                        }

                        LogUtils.log("remoteAvatar", "remoteAvatar==>" + remoteAvatar);

                        try {

                            File qiniuFile = new File(localFilePath);

                            AvatarCallback upCompletionHandler = new AvatarCallback(localFilePath, remoteAvatar);

                            uploadManager.put(qiniuFile, remoteAvatar, uploadToken,
                                    upCompletionHandler, null);
                        } catch (Exception e) {
                            deleteLocalFile(localFilePath);
                            e.printStackTrace();
                        }
                    } else {
                        deleteLocalFile(localFilePath);
                    }
                }
            }
        });
    }

    /**
     * Posts ImageUploadResultEvent with success true and the key, w/h and fromType on success. It
     * posts success false with fromType when the upload fails or the response lacks w or h.
     */
    private class AvatarCallback implements UpCompletionHandler {
        private String fileName;
        private String remoteName;

        public AvatarCallback(String fileName, String serverName) {
            this.fileName = fileName;
            this.remoteName = serverName;
        }

        @Override
        public void complete(String key, ResponseInfo info, JSONObject response) {
            if (info.isOK()) {

                try {
                    ImageUploadResultEvent event = new ImageUploadResultEvent();
                    event.setHeight(response.getInt("h"));
                    event.setWidth(response.getInt("w"));
                    // fromType is the service field read at completion time, not captured when the
                    // upload started.
                    event.setFromType(fromType);
                    event.setKey(key);
                    event.setSuccess(true);
                    MyApplication.getBus().post(event);
                } catch (Exception e) {
                    e.printStackTrace();
                    ImageUploadResultEvent event = new ImageUploadResultEvent();
                    event.setSuccess(false);
                    event.setFromType(fromType);
                    MyApplication.getBus().post(event);
                }
            } else {
                ImageUploadResultEvent event = new ImageUploadResultEvent();
                event.setSuccess(false);
                event.setFromType(fromType);
                MyApplication.getBus().post(event);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        LogUtils.log(logTag, "onBind");
        // Binding returns the single LocalBinder, whose only job is to set progressListener.
        return binder;
    }


    private LocalBinder binder = new LocalBinder();

    /**
     * Setting the listener replaces any earlier one; every call site checks for null, so unbound
     * use simply reports nothing.
     */
    public class LocalBinder extends Binder {
        public void setProgressListener(ProgressListener ProgressListener) {
            progressListener = ProgressListener;
        }
    }

    private ProgressListener progressListener;

    /**
     * Progress callbacks, each keyed by the short-post row id. Compression progress is parsed
     * ffmpeg time divided by the video's duration. Upload progress is Qiniu's percent for the
     * video file only. onUploadStart gets FileSizeUtil.getFileSize(path, 2) for the compressed
     * file.
     */
    public interface ProgressListener {
        void onUploadProgress(long entityDbId, double progress);

        void onUploadFinish(long entityDbId);

        void onUploadStart(long entityDbId, double size);

        void onCompressStart(long entityDbId);

        void onCompressProgress(long entityDbId, double progress);

        void onCompressFinish(long entityDbId);
    }
}
