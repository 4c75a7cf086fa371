/*
 * Binds the publish screen's views into fields of the target activity and routes clicks on five
 * views to its single onClick(View), then undoes all of it in unbind. The constructor looks up
 * each view in the given root by resource id, casts it to the field's type and stores it on the
 * target. Click views are also kept in this object's own fields so that unbind can detach their
 * listeners. unbind may run only once after construction: it clears every field and listener,
 * drops the target, and any later call throws.
 */
package com.torvoza.forum.activity.Forum;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.CircleIndicator;
import com.torvoza.forum.wedgit.CustomRecyclerView;
import com.torvoza.forum.wedgit.MyScrollView;

/**
 * The type parameter lets one binding serve ForumPublishActivity or any subclass, since it only
 * touches fields and the onClick method that a subclass inherits.
 */
public class ForumPublishActivity_ViewBinding<T extends ForumPublishActivity> implements Unbinder {
    protected T target;
    /**
     * Views with a click listener are held here as well as on the target, because rl_finish and
     * tv_add_image_text have no target field and unbind still needs them to remove their
     * listeners.
     */
    private View titleView;
    private View photoView;
    private View splashView;
    private View finishView;
    private View addImageTextView;

    public ForumPublishActivity_ViewBinding(final T target, View view) {
        this.target = target;
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.publish_forum_toolbar, "field 'toolbar'", Toolbar.class);
        // For a view that is both a field and a click source, the untyped lookup comes first so
        // the same View can be cast for the field, remembered for unbind and given a listener. The
        // description string is what the library reports if the id is missing or the cast fails.
        View clickView = Utils.findRequiredView(view, R.id.publish_forum_title, "field 'publish_forum_title' and method 'onClick'");
        target.publish_forum_title = Utils.castView(clickView, R.id.publish_forum_title, "field 'publish_forum_title'", TextView.class);
        this.titleView = clickView;
        // Every listener here forwards to the same target.onClick(View), so the activity must tell
        // sources apart by view id. The debouncing base class suppresses rapid repeat clicks.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.linBottom = Utils.findRequiredViewAsType(view, R.id.lin_bottom, "field 'linBottom'", LinearLayout.class);
        target.linFace = Utils.findRequiredViewAsType(view, R.id.lin_face, "field 'linFace'", LinearLayout.class);
        target.edit_forumPublishTitle = Utils.findRequiredViewAsType(view, R.id.forum_publish_et_title, "field 'edit_forumPublishTitle'", EditText.class);
        clickView = Utils.findRequiredView(view, R.id.img_photo, "field 'imgPhoto' and method 'onClick'");
        target.imgPhoto = Utils.castView(clickView, R.id.img_photo, "field 'imgPhoto'", ImageView.class);
        this.photoView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.imgFace = Utils.findRequiredViewAsType(view, R.id.img_face, "field 'imgFace'", ImageView.class);
        target.emojiViewpager = Utils.findRequiredViewAsType(view, R.id.emoji_viewpager, "field 'emojiViewpager'", ViewPager.class);
        target.circleIndicator = Utils.findRequiredViewAsType(view, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
        target.tv_forum_publish = Utils.findRequiredViewAsType(view, R.id.tv_forum_publish, "field 'tv_forum_publish'", TextView.class);
        target.ll_sort = Utils.findRequiredViewAsType(view, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
        target.rv_themes = Utils.findRequiredViewAsType(view, R.id.rv_themes, "field 'rv_themes'", RecyclerView.class);
        target.ll_classify_info = Utils.findRequiredViewAsType(view, R.id.ll_classify_info, "field 'll_classify_info'", LinearLayout.class);
        target.rv_add_content = Utils.findRequiredViewAsType(view, R.id.rv_add_content, "field 'rv_add_content'", CustomRecyclerView.class);
        target.sv_root = Utils.findRequiredViewAsType(view, R.id.sv_root, "field 'sv_root'", MyScrollView.class);
        target.tv_select_theme = Utils.findRequiredViewAsType(view, R.id.tv_select_theme, "field 'tv_select_theme'", TextView.class);
        target.ll_select_theme = Utils.findRequiredViewAsType(view, R.id.ll_select_theme, "field 'll_select_theme'", LinearLayout.class);
        // Dividers are bound as plain View, so no cast is involved.
        target.v_divider = Utils.findRequiredView(view, R.id.v_divider, "field 'v_divider'");
        target.v_classify_divider = Utils.findRequiredView(view, R.id.v_classify_divider, "field 'v_classify_divider'");
        clickView = Utils.findRequiredView(view, R.id.iv_fun_splash, "field 'iv_fun_splash' and method 'onClick'");
        target.iv_fun_splash = Utils.castView(clickView, R.id.iv_fun_splash, "field 'iv_fun_splash'", ImageView.class);
        this.splashView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // rl_finish and tv_add_image_text are only click sources: they are looked up and listened
        // to but never assigned to the target.
        clickView = Utils.findRequiredView(view, R.id.rl_finish, "method 'onClick'");
        this.finishView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        clickView = Utils.findRequiredView(view, R.id.tv_add_image_text, "method 'onClick'");
        this.addImageTextView = clickView;
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, since only unbind sets it to null; a repeat call
        // lands in the else branch and throws.
        if (target != null) {
            target.toolbar = null;
            target.publish_forum_title = null;
            target.linBottom = null;
            target.linFace = null;
            target.edit_forumPublishTitle = null;
            target.imgPhoto = null;
            target.imgFace = null;
            target.emojiViewpager = null;
            target.circleIndicator = null;
            target.tv_forum_publish = null;
            target.ll_sort = null;
            target.rv_themes = null;
            target.ll_classify_info = null;
            target.rv_add_content = null;
            target.sv_root = null;
            target.tv_select_theme = null;
            target.ll_select_theme = null;
            target.v_divider = null;
            target.v_classify_divider = null;
            target.iv_fun_splash = null;
            // Listeners are removed before the references are dropped, because each anonymous
            // listener captures the target and would otherwise keep it reachable through the view.
            this.titleView.setOnClickListener(null);
            this.titleView = null;
            this.photoView.setOnClickListener(null);
            this.photoView = null;
            this.splashView.setOnClickListener(null);
            this.splashView = null;
            this.finishView.setOnClickListener(null);
            this.finishView = null;
            this.addImageTextView.setOnClickListener(null);
            this.addImageTextView = null;
            // Clearing target last marks the binding as spent for the check above.
            this.target = null;
        } else {
            throw new IllegalStateException("Bindings already cleared.");
        }
    }
}
