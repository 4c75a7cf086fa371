/*
 * Binds the fragment's annotated view fields to views found in the inflated layout, and sets them
 * back to null on unbind.
 */
package com.torvoza.forum.fragment.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class ChatAllHistoryFragment_ViewBinding<T extends ChatAllHistoryFragment> implements Unbinder {
  protected T target;

  public ChatAllHistoryFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the error message
    // includes the quoted field name.
    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.errorItemContainer = Utils.findRequiredViewAsType(source, R.id.ll_error_item, "field 'errorItemContainer'", LinearLayout.class);
    target.tv_connect_errormsg = Utils.findRequiredViewAsType(source, R.id.tv_connect_errormsg, "field 'tv_connect_errormsg'", TextView.class);
    target.fragment_Chat = Utils.findRequiredViewAsType(source, R.id.fragment_Chat, "field 'fragment_Chat'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because target is set to null at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.swiperefreshlayout = null;
    target.recyclerView = null;
    target.errorItemContainer = null;
    target.tv_connect_errormsg = null;
    target.fragment_Chat = null;

    this.target = null;
  }
}
