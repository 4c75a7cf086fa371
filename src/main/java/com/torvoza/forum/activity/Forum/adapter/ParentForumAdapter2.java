/*
 * Reuses the parent forum list unchanged under its own type, adding only a constructor that passes
 * its arguments through.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.content.Context;
import android.os.Handler;

/**
 * 发帖选版块页左侧的父版块列表
 */
public class ParentForumAdapter2 extends ParentForumAdapter {

    public ParentForumAdapter2(Context context, Handler handler) {
        super(context, handler);
    }
}
