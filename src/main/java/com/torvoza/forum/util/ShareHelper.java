/*
 * Shares a title, content and link as plain text through ACTION_SEND. The constructor keeps those
 * three strings, text() joins them, and shareTo sends the text to one app package after checking
 * it is installed, while shareToFriend opens the system chooser. The static helpers build a helper
 * from a ShareEntity, pick an image from the gallery, or open the publish screen.
 */
package com.torvoza.forum.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.torvoza.forum.activity.Pai.PaiPublishActivity;
import com.torvoza.forum.entity.webview.ShareEntity;

/**
 * 分享：用系统分享把标题、内容和链接发到微信、QQ、微博等应用
 */
public class ShareHelper {
    private static final String WECHAT = "com.tencent.mm";
    private static final String QQ = "com.tencent.mobileqq";
    private static final String WEIBO = "com.sina.weibo";

    private Context context;
    private String title;
    private String link;
    private String content;

    /**
     * @param from 来源：1 本地圈，2 个人主页，3 网页/帖子，4 话题
     */
    public ShareHelper(Context context, String id, String title, String link, String content, String imageUrl, int from) {
        this.context = context;
        this.title = title;
        this.link = link;
        this.content = content;
    }

    /**
     * 系统分享只发文字和链接，缩略图不用
     */
    public void setThumb(Bitmap thumb) {
    }

    public void setBitmap(Bitmap bitmap) {
        setThumb(bitmap);
    }

    /**
     * Joins non-empty parts with newlines and drops content equal to the title: title "Hi",
     * content "Hi" and link "u" give "Hi\nu"; trim removes the trailing newline when the link is
     * empty.
     */
    private String text() {
        StringBuilder sb = new StringBuilder();
        if (!StringUtils.isEmpty(title)) {
            sb.append(title).append("\n");
        }
        if (!StringUtils.isEmpty(content) && !content.equals(title)) {
            sb.append(content).append("\n");
        }
        if (!StringUtils.isEmpty(link)) {
            sb.append(link);
        }
        return sb.toString().trim();
    }

    private static Intent sendIntent(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // Needed because the context may not be an activity, and starting an activity from a
        // non-activity context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private void shareTo(String packageName, String appName) {
        // When AppUtil.isAppInstalled does not find the package, a short toast asks the user to
        // install the app and nothing is sent.
        if (!AppUtil.isAppInstalled(context, packageName)) {
            Toast.makeText(context, "请先安装" + appName, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = sendIntent(title, text());
        // setPackage limits the intent to that app; if it has no activity for text/plain
        // ACTION_SEND, startActivity throws ActivityNotFoundException.
        intent.setPackage(packageName);
        context.startActivity(intent);
    }

    public void shareToWeChat() {
        shareTo(WECHAT, "微信");
    }

    public void shareToWeixin() {
        shareToWeChat();
    }

    public void shareToWeChatMoments() {
        shareTo(WECHAT, "微信");
    }

    public void shareToWx() {
        shareToWeChatMoments();
    }

    public void shareToQq() {
        shareTo(QQ, "QQ");
    }

    public void shareToQzone() {
        // Starts the same targeted send as shareToQq; the receiving app decides where the text
        // goes.
        shareTo(QQ, "QQ");
    }

    public void shareToWeibo() {
        shareTo(WEIBO, "微博");
    }

    /**
     * 分享到本站论坛：去发帖
     */
    public void shareToBbs() {
        AppUtil.startForumPublish(context);
    }

    /**
     * 分享给好友：系统分享面板
     */
    public void shareToFriend() {
        // The chooser always shows the picker, and the new-task flag is added to the chooser
        // intent because that is the one started.
        context.startActivity(Intent.createChooser(sendIntent(title, text()), "分享到").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Opens the chooser straight away with the entity's title, content and link.
     */
    public static void share(Activity activity, ShareEntity share) {
        new ShareHelper(activity, share.getId(), share.getTitle(), share.getLink(), share.getContent(),
                share.getImageUrl(), share.getFrom()).shareToFriend();
    }

    /**
     * 从相册选图，结果回到 fragment 的 onActivityResult
     */
    public static void pickImage(Fragment fragment, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The result comes back to the fragment's onActivityResult with requestCode; its data Uri
        // can be passed to ImageUtil.getPath.
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * 发本地圈
     */
    public static void startPublish(Activity activity, int type) {
        // Opens PaiPublishActivity with no extras.
        activity.startActivity(new Intent(activity, PaiPublishActivity.class));
    }
}
