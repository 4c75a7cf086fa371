/*
 * Butter Knife binder for SystemWebViewFragment. The constructor finds each view by id inside the
 * given root view and assigns it to the matching fragment field; unbind sets those fields back to
 * null. It must be built after the fragment's layout has been inflated. unbind is meant for the
 * point where the fragment's views are destroyed, so the fragment stops holding them. The fields
 * are assigned directly, so they must be visible to this class.
 */
package com.torvoza.forum.webviewlibrary;

import android.view.View;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torvoza.forum.wedgit.DoubleTapSimpleDraweeView;
import com.torvoza.forum.wedgit.DoubleTapTextView;
import com.wangjing.androidwebview.CustomWebview;

public class SystemWebViewFragment_ViewBinding<T extends SystemWebViewFragment> implements Unbinder {
  protected T target;

  public SystemWebViewFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing from the
    // layout or the view has a different type. A layout change that drops or retypes one of these
    // ids therefore fails here, at bind time.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", DoubleTapTextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", CustomWebview.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.rel_novideo = Utils.findRequiredViewAsType(source, R.id.rel_novideo, "field 'rel_novideo'", RelativeLayout.class);
    target.video_fullView = Utils.findRequiredViewAsType(source, R.id.video_fullView, "field 'video_fullView'", FrameLayout.class);
    target.btn_scan = Utils.findRequiredViewAsType(source, R.id.btn_scan, "field 'btn_scan'", SimpleDraweeView.class);
    target.btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btn_share'", SimpleDraweeView.class);
    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
    // The field name differs from the id here: swipe_refresh_layout binds to swipeRefreshLayout.
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.rel_root = Utils.findRequiredViewAsType(source, R.id.rel_root, "field 'rel_root'", RelativeLayout.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    target.imv_title = Utils.findRequiredViewAsType(source, R.id.imv_title, "field 'imv_title'", DoubleTapSimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of being silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvTitle = null;
    target.webView = null;
    target.progressbar = null;
    target.rel_novideo = null;
    target.video_fullView = null;
    target.btn_scan = null;
    target.btn_share = null;
    target.tool_bar = null;
    target.sdv_icon = null;
    target.swipeRefreshLayout = null;
    target.rel_root = null;
    target.rl_search = null;
    target.imv_title = null;

    // Clearing target marks the binding as released and drops the reference to the fragment.
    this.target = null;
  }
}
