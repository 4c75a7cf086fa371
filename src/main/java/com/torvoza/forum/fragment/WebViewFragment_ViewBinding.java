/*
 * Binds eleven view fields of WebViewFragment to views in its inflated root by id and type, and
 * nulls them on unbind. Utils.findRequiredViewAsType fails when an id is absent or has the wrong
 * type, so the layout must hold every view listed here.
 */
package com.torvoza.forum.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.CustomX5WebView;
import com.torvoza.forum.wedgit.DoubleTapSimpleDraweeView;
import com.torvoza.forum.wedgit.DoubleTapTextView;
import com.facebook.drawee.view.SimpleDraweeView;

public class WebViewFragment_ViewBinding implements Unbinder {
  private WebViewFragment target;

  public WebViewFragment_ViewBinding(WebViewFragment target, View source) {
    this.target = target;

    target.tool_bar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'tool_bar'", Toolbar.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", DoubleTapTextView.class);
    target.sdv_icon = Utils.findRequiredViewAsType(source, R.id.sdv_icon, "field 'sdv_icon'", SimpleDraweeView.class);
    target.btn_scan = Utils.findRequiredViewAsType(source, R.id.btn_scan, "field 'btn_scan'", SimpleDraweeView.class);
    target.btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btn_share'", SimpleDraweeView.class);
    target.rl_search = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rl_search'", RelativeLayout.class);
    // The web view field is bound from the id wb_live, not from an id that matches its name.
    target.webView = Utils.findRequiredViewAsType(source, R.id.wb_live, "field 'webView'", CustomX5WebView.class);
    target.progressbar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", ProgressBar.class);
    target.ll_root = Utils.findRequiredViewAsType(source, R.id.ll_root, "field 'll_root'", LinearLayout.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    // The image title is bound here directly, as a DoubleTapSimpleDraweeView, so it is available
    // as soon as binding finishes.
    target.imv_title = Utils.findRequiredViewAsType(source, R.id.imv_title, "field 'imv_title'", DoubleTapSimpleDraweeView.class);
  }

  /**
   * target is cleared before the fields, so a second unbind throws IllegalStateException. After
   * it, any WebViewFragment code that runs late sees null views and must check them.
   */
  @Override
  public void unbind() {
    WebViewFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tool_bar = null;
    target.tvTitle = null;
    target.sdv_icon = null;
    target.btn_scan = null;
    target.btn_share = null;
    target.rl_search = null;
    target.webView = null;
    target.progressbar = null;
    target.ll_root = null;
    target.swipeRefreshLayout = null;
    target.imv_title = null;
  }
}
