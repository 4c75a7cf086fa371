/*
 * Binds FindPasswordActivity's seven view fields to views found by id in the given root view, and
 * releases them in unbind. Each Utils.findRequiredViewAsType lookup throws, quoting the field
 * name, if the layout lacks the id or the view has another type. The layout ids and the field
 * declarations therefore have to stay in step.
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

public class FindPasswordActivity_ViewBinding<T extends FindPasswordActivity> implements Unbinder {
    /**
     * Held until unbind; a null value afterwards marks the binding as cleared.
     */
    protected T target;

    public FindPasswordActivity_ViewBinding(T target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.rl_finish = Utils.findRequiredViewAsType(source, R.id.rl_finish, "field 'rl_finish'", RelativeLayout.class);
        target.et_phone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'et_phone'", EditText.class);
        target.et_code = Utils.findRequiredViewAsType(source, R.id.et_code, "field 'et_code'", EditText.class);
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        target.btn_send_code = Utils.findRequiredViewAsType(source, R.id.btn_send_code, "field 'btn_send_code'", Button.class);
        target.btn_confirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btn_confirm'", Button.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind call throws instead of passing silently, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.toolbar = null;
        target.rl_finish = null;
        target.et_phone = null;
        target.et_code = null;
        target.et_password = null;
        target.btn_send_code = null;
        target.btn_confirm = null;

        this.target = null;
    }
}
