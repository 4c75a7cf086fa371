/*
 * ButterKnife binding for SetNewPasswordActivity. The constructor copies four views from the
 * source into the target's fields. unbind nulls those fields and forgets the target, so the
 * binding can be cleared only once.
 */
package com.torvoza.forum.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.WarningView;

public class SetNewPasswordActivity_ViewBinding<T extends SetNewPasswordActivity> implements Unbinder {
    protected T target;

    public SetNewPasswordActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type. The field name appears in that
        // error message.
        target.et_password = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'et_password'", EditText.class);
        target.et_password_again = Utils.findRequiredViewAsType(source, R.id.et_password_again, "field 'et_password_again'", EditText.class);
        target.btn_commit = Utils.findRequiredViewAsType(source, R.id.btn_commit, "field 'btn_commit'", Button.class);
        target.warningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'warningView'", WarningView.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A repeat call fails here, because target is set to null at the end of the first call.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.et_password = null;
        target.et_password_again = null;
        target.btn_commit = null;
        target.warningView = null;
        this.target = null;
    }
}
