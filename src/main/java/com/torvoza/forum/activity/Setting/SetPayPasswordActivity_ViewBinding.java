/*
 * Binds SetPayPasswordActivity's toolbar, close area, two password fields and confirm button by id
 * from the root view, and nulls all five in unbind. A lookup throws, quoting the field name, when
 * the layout has no view with that id or the view has a different type. submit reads both password
 * fields and the button, so all of them must be bound before it runs.
 */
package com.torvoza.forum.activity.Setting;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.torvoza.forum.R;

public class SetPayPasswordActivity_ViewBinding<T extends SetPayPasswordActivity> implements Unbinder {
    /**
     * Set in the constructor and cleared by unbind; any further unbind then throws
     * IllegalStateException.
     */
    protected T target;

    public SetPayPasswordActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        target.et_password_again = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'et_password_again'", EditText.class);
        target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.rl_finish = null;
        target.et_password = null;
        target.et_password_again = null;
        target.btn_confirm = null;

        this.target = null;
    }
}
