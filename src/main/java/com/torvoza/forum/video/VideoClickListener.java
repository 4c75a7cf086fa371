/*
 * Tap handler that hands the video URL to whatever installed app handles video MIME types, through
 * ACTION_VIEW, instead of playing it in this app.
 */
package com.torvoza.forum.video;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** 点击视频封面：交给系统播放器全屏播放该视频 */
public class VideoClickListener implements View.OnClickListener {
    private Context context;
    private String url;
    private String cover;
    private int width;
    private int height;

    public VideoClickListener(Context context, String url, String cover, int width, int height) {
        this.context = context;
        this.url = url;
        this.cover = cover;
        this.width = width;
        this.height = height;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(url), "video/*");
        // startActivity throws when no app can handle the intent; the exception is printed and the
        // tap has no visible effect.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
