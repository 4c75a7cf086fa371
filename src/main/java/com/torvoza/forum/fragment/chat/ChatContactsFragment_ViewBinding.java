/*
 * Assigns the fragment's seven annotated view fields from an inflated root view, and clears them
 * again. The constructor looks up each id with findRequiredViewAsType, which throws when the view
 * is missing or of another type. unbind sets every field and the stored target to null, so a
 * second unbind throws IllegalStateException.
 */
package com.torvoza.forum.fragment.chat;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.IndexableListView;

public class ChatContactsFragment_ViewBinding<T extends ChatContactsFragment> implements Unbinder {
  /**
   * Holds the fragment while bound; it is set to null by unbind, which is how a repeated unbind is
   * detected.
   */
  protected T target;

  public ChatContactsFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.swiperefreshlayout = Utils.findRequiredViewAsType(source, R.id.swiperefreshlayout, "field 'swiperefreshlayout'", SwipeRefreshLayout.class);
    target.ll_search_contacts = Utils.findRequiredViewAsType(source, R.id.ll_search_contacts, "field 'll_search_contacts'", LinearLayout.class);
    target.rlSearch = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'rlSearch'", RelativeLayout.class);
    target.edit_contacts_name = Utils.findRequiredViewAsType(source, R.id.edit_contacts_name, "field 'edit_contacts_name'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.cancel = Utils.findRequiredViewAsType(source, R.id.cancel, "field 'cancel'", TextView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listView'", IndexableListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // The target being null means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.swiperefreshlayout = null;
    target.ll_search_contacts = null;
    target.rlSearch = null;
    target.edit_contacts_name = null;
    target.recyclerView = null;
    target.cancel = null;
    target.listView = null;

    this.target = null;
  }
}
