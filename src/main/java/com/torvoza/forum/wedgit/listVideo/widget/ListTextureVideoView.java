/*
 * Adds only the two constructors, so it plays exactly like TextureVideoView and can be declared in
 * XML layouts.
 */
package com.torvoza.forum.wedgit.listVideo.widget;

import android.content.Context;
import android.util.AttributeSet;

/** 列表里自动播放的视频控件 */
public class ListTextureVideoView extends TextureVideoView {

    public ListTextureVideoView(Context context) {
        super(context);
    }

    public ListTextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
