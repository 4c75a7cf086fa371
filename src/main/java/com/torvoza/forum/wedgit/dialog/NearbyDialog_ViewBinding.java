/*
 * Connects the fields of a NearbyDialog, or a subclass of it, to the views of its inflated layout,
 * and later detaches them. The constructor looks up each view by resource id inside the given
 * source view. It casts each one to its expected widget type and assigns it straight into the
 * target's fields. unbind clears those same fields, so the two calls must happen in that order,
 * and a binding can be cleared only once.
 */
package com.torvoza.forum.wedgit.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

/**
 * T may be NearbyDialog or any subclass, so one binding class serves both. The target is kept only
 * so unbind can reach the same object again.
 */
public class NearbyDialog_ViewBinding<T extends NearbyDialog> implements Unbinder {
  protected T target;

  /**
   * source must be the view that contains every id below, since each lookup searches inside it.
   * Every lookup is required, so a missing view or one of a different type stops construction with
   * an exception whose message names the field given as the third argument.
   */
  public NearbyDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.linAll = Utils.findRequiredViewAsType(source, R.id.lin_all, "field 'linAll'", LinearLayout.class);
    target.linMale = Utils.findRequiredViewAsType(source, R.id.lin_male, "field 'linMale'", LinearLayout.class);
    target.linFemale = Utils.findRequiredViewAsType(source, R.id.lin_female, "field 'linFemale'", LinearLayout.class);
    target.lin15Min = Utils.findRequiredViewAsType(source, R.id.lin_15_min, "field 'lin15Min'", LinearLayout.class);
    target.lin1Hour = Utils.findRequiredViewAsType(source, R.id.lin_1_hour, "field 'lin1Hour'", LinearLayout.class);
    target.lin1Day = Utils.findRequiredViewAsType(source, R.id.lin_1_day, "field 'lin1Day'", LinearLayout.class);
    target.lin3Day = Utils.findRequiredViewAsType(source, R.id.lin_3_day, "field 'lin3Day'", LinearLayout.class);
    // relAge is the one field here looked up as a RelativeLayout; the other containers are
    // LinearLayout and the labels are TextView.
    target.relAge = Utils.findRequiredViewAsType(source, R.id.rel_age, "field 'relAge'", RelativeLayout.class);
    target.linCancel = Utils.findRequiredViewAsType(source, R.id.lin_cancel, "field 'linCancel'", LinearLayout.class);
    target.linConfirm = Utils.findRequiredViewAsType(source, R.id.lin_confirm, "field 'linConfirm'", LinearLayout.class);
    target.linAllTime = Utils.findRequiredViewAsType(source, R.id.lin_all_time, "field 'linAllTime'", LinearLayout.class);
    target.txAge = Utils.findRequiredViewAsType(source, R.id.tx_age, "field 'txAge'", TextView.class);
    target.txAll = Utils.findRequiredViewAsType(source, R.id.tx_all, "field 'txAll'", TextView.class);
    target.txMale = Utils.findRequiredViewAsType(source, R.id.tx_male, "field 'txMale'", TextView.class);
    target.txFemale = Utils.findRequiredViewAsType(source, R.id.tx_female, "field 'txFemale'", TextView.class);
    target.txAllTime = Utils.findRequiredViewAsType(source, R.id.tx_all_time, "field 'txAllTime'", TextView.class);
    target.tx15Min = Utils.findRequiredViewAsType(source, R.id.tx_15_min, "field 'tx15Min'", TextView.class);
    target.tx1Hour = Utils.findRequiredViewAsType(source, R.id.tx_1_hour, "field 'tx1Hour'", TextView.class);
    target.tx1Day = Utils.findRequiredViewAsType(source, R.id.tx_1_day, "field 'tx1Day'", TextView.class);
    target.tx3Day = Utils.findRequiredViewAsType(source, R.id.tx_3_day, "field 'tx3Day'", TextView.class);
    target.txCancel = Utils.findRequiredViewAsType(source, R.id.tx_cancel, "field 'txCancel'", TextView.class);
    target.txConfirm = Utils.findRequiredViewAsType(source, R.id.tx_confirm, "field 'txConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local and checking for null makes a second unbind fail at once instead of
    // quietly doing nothing.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Each field set in the constructor is nulled here, so the dialog holds no references to its
    // views after unbinding.
    target.linAll = null;
    target.linMale = null;
    target.linFemale = null;
    target.lin15Min = null;
    target.lin1Hour = null;
    target.lin1Day = null;
    target.lin3Day = null;
    target.relAge = null;
    target.linCancel = null;
    target.linConfirm = null;
    target.linAllTime = null;
    target.txAge = null;
    target.txAll = null;
    target.txMale = null;
    target.txFemale = null;
    target.txAllTime = null;
    target.tx15Min = null;
    target.tx1Hour = null;
    target.tx1Day = null;
    target.tx3Day = null;
    target.txCancel = null;
    target.txConfirm = null;

    // Clearing target last is what marks this binding as used up for the null check above.
    this.target = null;
  }
}
