/*
 * Binds the eight @BindView fields of PaiCustomFragment to views under the inflated root by id,
 * each cast to its field type, and sets them all back to null on unbind.
 * Utils.findRequiredViewAsType fails if a view is missing or of the wrong type, so the layout must
 * contain every one of these ids.
 */
package com.torvoza.forum.fragment;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.DoubleTapTextView;
import com.torvoza.forum.wedgit.QFSwipeRefreshLayout;
import com.facebook.drawee.view.SimpleDraweeView;

public class PaiCustomFragment_ViewBinding implements Unbinder {
  private PaiCustomFragment target;

  /**
   * imvTitle is not bound here; the fragment finds it by id itself.
   */
  public PaiCustomFragment_ViewBinding(PaiCustomFragment target, View source) {
    this.target = target;

    target.sdv_icon_pai = Utils.findRequiredViewAsType(source, R.id.sdv_icon_pai, "field 'sdv_icon_pai'", SimpleDraweeView.class);
    target.tvPai = Utils.findRequiredViewAsType(source, R.id.tv_pai, "field 'tvPai'", DoubleTapTextView.class);
    target.imv_pai = Utils.findRequiredViewAsType(source, R.id.imv_pai, "field 'imv_pai'", SimpleDraweeView.class);
    target.rlUpload = Utils.findRequiredViewAsType(source, R.id.rl_upload, "field 'rlUpload'", RelativeLayout.class);
    target.tvUploadSize = Utils.findRequiredViewAsType(source, R.id.tv_upload_size, "field 'tvUploadSize'", TextView.class);
    target.paifragment_tool_bar = Utils.findRequiredViewAsType(source, R.id.paifragment_tool_bar, "field 'paifragment_tool_bar'", Toolbar.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", QFSwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  /**
   * Works once: target is cleared first, so a second call throws IllegalStateException. Afterwards
   * the fragment's view fields are null, which is why its late callbacks null-check
   * swipeRefreshLayout, rlUpload and tvUploadSize.
   */
  @Override
  public void unbind() {
    PaiCustomFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdv_icon_pai = null;
    target.tvPai = null;
    target.imv_pai = null;
    target.rlUpload = null;
    target.tvUploadSize = null;
    target.paifragment_tool_bar = null;
    target.swipeRefreshLayout = null;
    target.recyclerView = null;
  }
}
