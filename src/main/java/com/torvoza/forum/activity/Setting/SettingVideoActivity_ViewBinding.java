/*
 * Fills SettingVideoActivity's three view fields from a source view and clears them again.
 * Utils.findRequiredViewAsType fails for a missing or mistyped view and names the field in its
 * error. unbind nulls the fields and the target, so a second call throws IllegalStateException.
 */
package com.torvoza.forum.activity.Setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.ToggleButton;

public class SettingVideoActivity_ViewBinding<T extends SettingVideoActivity>
        implements Unbinder {
    protected T target;

    public SettingVideoActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolbar'", Toolbar.class);
        target.btn_video = Utils.findRequiredViewAsType(source, R.id.setting_video_togglebutton, "field 'btn_video'", ToggleButton.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A null target means unbind already ran, so a repeat call fails here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.rl_finish = null;
        target.toolbar = null;
        target.btn_video = null;

        // Cleared last so the guard above catches any later unbind.
        this.target = null;
    }
}
