/*
 * Wires DataListFragment's view fields to views found by id under the source root. Utils throws if
 * a required view is missing or has the wrong type. Four views (ll_yuyintiao, tv_more, rl_liker,
 * rl_photo) also get a debouncing click listener that forwards to the fragment's onClick, and each
 * is kept in a private field so unbind can remove that listener. unbind nulls every bound field,
 * detaches the four listeners and drops the target, so a second call throws IllegalStateException.
 */
package com.torvoza.forum.fragment.person;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.labelLayout.LabelLayout;

public class DataListFragment_ViewBinding<T extends DataListFragment> implements Unbinder {
    /**
     * Null after unbind; unbind checks it to detect a binding that has already been cleared.
     */
    protected T target;

    /**
     * These four copies are kept apart from the fragment's fields because unbind nulls those
     * fields before it removes the listeners.
     */
    private View llYuyintiaoView;

    private View tvMoreView;

    private View rlLikerView;

    private View rlPhotoView;

    public DataListFragment_ViewBinding(final T target, View source) {
        this.target = target;

        target.svRoot = Utils.findRequiredViewAsType(source, R.id.sv_root, "field 'svRoot'", ScrollView.class);
        target.tv_photo_num = Utils.findRequiredViewAsType(source, R.id.tv_photo_num, "field 'tv_photo_num'", TextView.class);
        target.rv_jiaoyou_photo = Utils.findRequiredViewAsType(source, R.id.rv_jiaoyou_photo, "field 'rv_jiaoyou_photo'", RecyclerView.class);
        target.tv_like_num = Utils.findRequiredViewAsType(source, R.id.tv_like_num, "field 'tv_like_num'", TextView.class);
        target.gv_liker = Utils.findRequiredViewAsType(source, R.id.gv_liker, "field 'gv_liker'", GridView.class);
        target.iv_empty = Utils.findRequiredViewAsType(source, R.id.iv_empty, "field 'iv_empty'", ImageView.class);
        target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
        target.tv_declaration = Utils.findRequiredViewAsType(source, R.id.tv_declaration, "field 'tv_declaration'", TextView.class);
        target.rl_yuyin = Utils.findRequiredViewAsType(source, R.id.rl_yuyin, "field 'rl_yuyin'", RelativeLayout.class);
        // Found without a cast, so any view class satisfies this field; the same holds for the
        // other div_ fields.
        target.div_yuyin = Utils.findRequiredView(source, R.id.div_yuyin, "field 'div_yuyin'");
        target.rl_jiaoyou = Utils.findRequiredViewAsType(source, R.id.rl_jiaoyou, "field 'rl_jiaoyou'", RelativeLayout.class);
        target.div_jiaoyou = Utils.findRequiredView(source, R.id.div_jiaoyou, "field 'div_jiaoyou'");
        target.div_jiaoyou2 = Utils.findRequiredView(source, R.id.div_jiaoyou2, "field 'div_jiaoyou2'");

        // Looked up once and used for both the field and the listener, so the error text names
        // both uses if the view is missing.
        View ll_yuyintiao = Utils.findRequiredView(source, R.id.ll_yuyintiao, "field 'll_yuyintiao' and method 'onClick'");

        // castView checks that the found view is a LinearLayout and throws with the field
        // description if it is not.
        target.ll_yuyintiao = Utils.castView(ll_yuyintiao, R.id.ll_yuyintiao, "field 'll_yuyintiao'", LinearLayout.class);
        llYuyintiaoView = ll_yuyintiao;
        // The debouncing listener filters out rapid repeat clicks, so a quick double tap reaches
        // onClick once.
        ll_yuyintiao.setOnClickListener(new DebouncingOnClickListener() {
            @Override

            public void doClick(View clickedView) {
                // All four clickable views call the same fragment method, which receives the
                // clicked view and can tell them apart by its id.
                target.onClick(clickedView);
            }
        });

        target.btn_play_anim = Utils.findRequiredViewAsType(source, R.id.btn_play_anim, "field 'btn_play_anim'", Button.class);
        target.tv_yuyin_time = Utils.findRequiredViewAsType(source, R.id.tv_yuyin_time, "field 'tv_yuyin_time'", TextView.class);
        target.iv_loading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'iv_loading'", ImageView.class);

        target.tv_constellation = Utils.findRequiredViewAsType(source, R.id.tv_constellation, "field 'tv_constellation'", TextView.class);
        target.tv_age = Utils.findRequiredViewAsType(source, R.id.tv_age, "field 'tv_age'", TextView.class);
        target.tv_gender = Utils.findRequiredViewAsType(source, R.id.tv_gender, "field 'tv_gender'", TextView.class);
        target.lbl_label = Utils.findRequiredViewAsType(source, R.id.lbl_label, "field 'lbl_label'", LabelLayout.class);

        View tv_more = Utils.findRequiredView(source, R.id.tv_more, "field 'tv_more' and method 'onClick'");

        target.tv_more = Utils.castView(tv_more, R.id.tv_more, "field 'tv_more'", TextView.class);
        tvMoreView = tv_more;
        tv_more.setOnClickListener(new DebouncingOnClickListener() {
            @Override

            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // Bound as the stub itself; if the stub is later inflated, it leaves the hierarchy and
        // this field still refers to the stub.
        target.vs_info = Utils.findRequiredViewAsType(source, R.id.vs_info, "field 'vs_info'", ViewStub.class);

        // Bound like ll_yuyintiao: a single lookup serves both the typed field and a debouncing
        // click listener.
        View rl_liker = Utils.findRequiredView(source, R.id.rl_liker, "field 'rl_liker' and method 'onClick'");

        target.rl_liker = Utils.castView(rl_liker, R.id.rl_liker, "field 'rl_liker'", RelativeLayout.class);
        rlLikerView = rl_liker;
        rl_liker.setOnClickListener(new DebouncingOnClickListener() {
            @Override

            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });

        View rl_photo = Utils.findRequiredView(source, R.id.rl_photo, "field 'rl_photo' and method 'onClick'");

        target.rl_photo = Utils.castView(rl_photo, R.id.rl_photo, "field 'rl_photo'", RelativeLayout.class);
        rlPhotoView = rl_photo;
        rl_photo.setOnClickListener(new DebouncingOnClickListener() {
            @Override

            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The remaining views are plain typed fields with no listener.
        target.ll_tags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'll_tags'", LinearLayout.class);
        target.tv_like_text = Utils.findRequiredViewAsType(source, R.id.tv_like_text, "field 'tv_like_text'", TextView.class);
        target.ll_jiaoyou_photo = Utils.findRequiredViewAsType(source, R.id.ll_jiaoyou_photo, "field 'll_jiaoyou_photo'", LinearLayout.class);
        target.ll_jiaoyou_info = Utils.findRequiredViewAsType(source, R.id.ll_jiaoyou_info, "field 'll_jiaoyou_info'", LinearLayout.class);
        target.div_jiaoyou_info = Utils.findRequiredView(source, R.id.div_jiaoyou_info, "field 'div_jiaoyou_info'");
        target.ll_age = Utils.findRequiredViewAsType(source, R.id.ll_age, "field 'll_age'", LinearLayout.class);
        target.div_jiaoyou_age = Utils.findRequiredView(source, R.id.div_jiaoyou_age, "field 'div_jiaoyou_age'");
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Every field set in the constructor is nulled here, so the fragment keeps no view
        // references after unbind.
        target.svRoot = null;
        target.tv_photo_num = null;
        target.rv_jiaoyou_photo = null;
        target.tv_like_num = null;
        target.gv_liker = null;
        target.iv_empty = null;
        target.tv_text = null;
        target.tv_declaration = null;
        target.rl_yuyin = null;
        target.div_yuyin = null;
        target.rl_jiaoyou = null;
        target.div_jiaoyou = null;
        target.div_jiaoyou2 = null;
        target.ll_yuyintiao = null;
        target.btn_play_anim = null;
        target.tv_yuyin_time = null;
        target.iv_loading = null;
        target.tv_constellation = null;
        target.tv_age = null;
        target.tv_gender = null;
        target.lbl_label = null;
        target.tv_more = null;
        target.vs_info = null;
        target.rl_liker = null;
        target.rl_photo = null;
        target.ll_tags = null;
        target.tv_like_text = null;
        target.ll_jiaoyou_photo = null;
        target.ll_jiaoyou_info = null;
        target.div_jiaoyou_info = null;
        target.ll_age = null;
        target.div_jiaoyou_age = null;

        // Uses the binding's own copies because the fragment's fields were nulled above; removing
        // the listeners stops these views from calling back into the fragment.
        llYuyintiaoView.setOnClickListener(null);
        llYuyintiaoView = null;

        tvMoreView.setOnClickListener(null);
        tvMoreView = null;

        rlLikerView.setOnClickListener(null);
        rlLikerView = null;

        rlPhotoView.setOnClickListener(null);
        rlPhotoView = null;

        this.target = null;
    }
}
