/*
 * Connects the views of PaiDetailActivity's layout to the activity's fields and later clears them.
 * The constructor takes the target activity and the root view, looks up each view by its resource
 * id and stores it in the matching field. unbind sets every one of those fields back to null and
 * then drops the target. The two methods must run in that order, and unbind can run only once per
 * binding, because a second call finds target already null and throws.
 */
package com.torvoza.forum.activity.Pai;

import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.CircleIndicator;

public class PaiDetailActivity_ViewBinding<T extends PaiDetailActivity> implements Unbinder {
    /**
     * Activity whose fields are filled. It stays set from construction until unbind clears it, and
     * unbind treats null here as a sign of a repeated call.
     */
    protected T target;

    public PaiDetailActivity_ViewBinding(T target, View source) {
        this.target = target;

        // Each lookup uses findRequiredViewAsType, which throws an IllegalStateException naming
        // the quoted field when the id is absent from source, and casts the found view to the
        // given class. The layout must therefore contain every id below with a compatible view
        // type, or construction fails at the first one missing.
        target.gold1 = Utils.findRequiredViewAsType(source, R.id.gold1, "field 'gold1'", ImageView.class);
        target.gold2 = Utils.findRequiredViewAsType(source, R.id.gold2, "field 'gold2'", ImageView.class);
        target.gold3 = Utils.findRequiredViewAsType(source, R.id.gold3, "field 'gold3'", ImageView.class);
        target.gold4 = Utils.findRequiredViewAsType(source, R.id.gold4, "field 'gold4'", ImageView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rl_share = Utils.findRequiredViewAsType(source, R.id.rl_share, "field 'rl_share'", RelativeLayout.class);
        target.btn_finish = Utils.findRequiredViewAsType(source, R.id.btn_finish, "field 'btn_finish'", RelativeLayout.class);
        target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.rl_pai_detail_like = Utils.findRequiredViewAsType(source, R.id.rl_pai_detail_like, "field 'rl_pai_detail_like'", RelativeLayout.class);
        // Several fields have names unlike their ids: linBottom comes from lin_poi_detail_bottom
        // here, imgFace from et_pai_face_img and relative_share from pai_share. A layout change
        // must keep the id, not the field name, in step.
        target.linBottom = Utils.findRequiredViewAsType(source, R.id.lin_poi_detail_bottom, "field 'linBottom'", LinearLayout.class);
        target.imgFace = Utils.findRequiredViewAsType(source, R.id.et_pai_face_img, "field 'imgFace'", ImageView.class);
        target.etReplay = Utils.findRequiredViewAsType(source, R.id.et_pai_detail_replay, "field 'etReplay'", EditText.class);
        target.btnReplay = Utils.findRequiredViewAsType(source, R.id.btn_pai_detail_replay, "field 'btnReplay'", Button.class);
        target.linReplay = Utils.findRequiredViewAsType(source, R.id.lin_poi_detail_replay, "field 'linReplay'", LinearLayout.class);
        target.imvWriteComment = Utils.findRequiredViewAsType(source, R.id.img_write_comment, "field 'imvWriteComment'", ImageView.class);
        target.relative_share = Utils.findRequiredViewAsType(source, R.id.pai_share, "field 'relative_share'", RelativeLayout.class);
        target.pai_comment_num = Utils.findRequiredViewAsType(source, R.id.pai_comment_num, "field 'pai_comment_num'", TextView.class);
        target.pai_zan_num = Utils.findRequiredViewAsType(source, R.id.pai_zan_num, "field 'pai_zan_num'", TextView.class);
        target.pai_comment = Utils.findRequiredViewAsType(source, R.id.pai_comment, "field 'pai_comment'", RelativeLayout.class);
        target.emojiViewpager = Utils.findRequiredViewAsType(source, R.id.emoji_viewpager, "field 'emojiViewpager'", ViewPager.class);
        target.circleIndicator = Utils.findRequiredViewAsType(source, R.id.circleIndicator, "field 'circleIndicator'", CircleIndicator.class);
        target.linFace = Utils.findRequiredViewAsType(source, R.id.lin_face, "field 'linFace'", LinearLayout.class);
        target.imgKeboard = Utils.findRequiredViewAsType(source, R.id.img_keyboard, "field 'imgKeboard'", ImageView.class);
        target.imvComment = Utils.findRequiredViewAsType(source, R.id.imv_comment, "field 'imvComment'", ImageView.class);
        target.imvLike = Utils.findRequiredViewAsType(source, R.id.imv_like, "field 'imvLike'", ImageView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Reads target into a local so the check and the clearing below act on the same reference.
        // A binding that is already unbound has a null target and throws here instead of clearing
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulling each field releases the activity's hold on its views while the activity object
        // may still live on. The list mirrors the constructor one for one, so a field added there
        // needs a line here too.
        target.gold1 = null;
        target.gold2 = null;
        target.gold3 = null;
        target.gold4 = null;
        target.toolbar = null;
        target.rl_share = null;
        target.btn_finish = null;
        target.swiperefreshlayout = null;
        target.recyclerView = null;
        target.rl_pai_detail_like = null;
        target.linBottom = null;
        target.imgFace = null;
        target.etReplay = null;
        target.btnReplay = null;
        target.linReplay = null;
        target.imvWriteComment = null;
        target.relative_share = null;
        target.pai_comment_num = null;
        target.pai_zan_num = null;
        target.pai_comment = null;
        target.emojiViewpager = null;
        target.circleIndicator = null;
        target.linFace = null;
        target.imgKeboard = null;
        target.imvComment = null;
        target.imvLike = null;

        // Cleared last, so any later unbind call hits the guard above.
        this.target = null;
    }
}
