/*
 * Reuses the goddess grid adapter for the recommend tab, starting from an empty list, and exposes
 * its footer state under a load-state name.
 */
package com.torvoza.forum.fragment.adapter;

import android.content.Context;
import android.os.Handler;

import com.torvoza.forum.entity.pai.PaiFriendRecommendEntity;
import com.torvoza.forum.fragment.pai.adapter.PaiFriendGoddessAdapter;

import java.util.ArrayList;

/** 交友“推荐”页的宫格，同女神/壮汉页 */
public class PaiFriendAdapter extends PaiFriendGoddessAdapter {

    public PaiFriendAdapter(Context context, Handler handler) {
        super(context, new ArrayList<PaiFriendRecommendEntity.PaiFriendRecommendData>(), handler);
    }

    /**
     * Passes the state straight through to setFooterState.
     */
    public void setLoadState(int state) {
        setFooterState(state);
    }
}
