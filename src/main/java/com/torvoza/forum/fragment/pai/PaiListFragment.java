/*
 * Emoji grid page for the comment box; page and type go to the shared grid fragment, and the empty
 * constructor lets the system recreate it.
 */
package com.torvoza.forum.fragment.pai;

import android.annotation.SuppressLint;

import com.torvoza.forum.fragment.forum.EmojiGridFragment;

/** 拍拍评论框的表情页：第 page 页的表情 */
public class PaiListFragment extends EmojiGridFragment {

    public PaiListFragment() {
    }

    @SuppressLint("ValidFragment")
    public PaiListFragment(int page, int type) {
        super(page, type);
    }
}
