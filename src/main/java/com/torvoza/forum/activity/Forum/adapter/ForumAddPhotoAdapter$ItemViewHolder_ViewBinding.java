/*
 * Fills the image and icon_pic_del fields of ForumAddPhotoAdapter.ItemViewHolder from an inflated
 * item view, and clears them again on unbind. ButterKnife.bind in the holder's constructor finds
 * this class by the holder's binary name plus _ViewBinding. A missing view id fails at bind time,
 * and unbind may run only once, since a second call throws.
 */
package com.torvoza.forum.activity.Forum.adapter;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.facebook.drawee.view.SimpleDraweeView;

public class ForumAddPhotoAdapter$ItemViewHolder_ViewBinding<T extends ForumAddPhotoAdapter.ItemViewHolder > implements Unbinder {
  protected T target;

  public ForumAddPhotoAdapter$ItemViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.item_image, "field 'image'", SimpleDraweeView.class);
    target.icon_pic_del = Utils.findRequiredViewAsType(source, R.id.icon_pic_del, "field 'icon_pic_del'", SimpleDraweeView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.image = null;
    target.icon_pic_del=null;

    this.target = null;
  }
}
