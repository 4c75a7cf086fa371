/*
 * Fills SettingRewardActivity's four view fields from a source view and clears them again. Each id
 * is resolved through Utils.findRequiredViewAsType, which fails when the view is missing or of
 * another type, and the quoted field name appears in that error. unbind nulls every field and then
 * the target, so unbinding twice throws IllegalStateException.
 */
package com.torvoza.forum.activity.Setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;

public class SettingRewardActivity_ViewBinding<T extends SettingRewardActivity>
        implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value here marks the bindings as already
     * cleared.
     */
    protected T target;

    public SettingRewardActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.tv_toolbar_title = Utils.findRequiredViewAsType(source, R.id.tv_toolbar_title,
                "field 'tv_toolbar_title'", TextView.class);
        target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", Button.class);
        target.reward_content = Utils.findRequiredViewAsType(source, R.id.reward_content, "field 'reward_content'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // Rejects a second unbind before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_finish = null;
        target.tv_toolbar_title = null;
        target.btn_save = null;
        target.reward_content = null;

        // Cleared after the fields so later unbind calls are caught by the guard.
        this.target = null;
    }
}
