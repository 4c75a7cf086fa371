/*
 * ButterKnife binding for RegistIdentifyPhoneActivity. The constructor fills six view fields of
 * the target from the source view. unbind nulls those fields and drops the target, so a binding
 * can be cleared only once.
 */
package com.torvoza.forum.activity.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.torvoza.forum.R;
import com.torvoza.forum.wedgit.WarningView;

public class RegistIdentifyPhoneActivity_ViewBinding<T extends RegistIdentifyPhoneActivity> implements Unbinder {
    protected T target;

    public RegistIdentifyPhoneActivity_ViewBinding(final T target, View source) {
        this.target = target;

        // Throws if the id is missing from the layout or the view has a different type. The quoted
        // field name is used in that error message.
        target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
        target.mPhoneEditText = Utils.findRequiredViewAsType(source, R.id.phone, "field 'mPhoneEditText'", EditText.class);
        target.mSmsEditText = Utils.findRequiredViewAsType(source, R.id.sms_code, "field 'mSmsEditText'", EditText.class);
        target.mSmsButton = Utils.findRequiredViewAsType(source, R.id.sms, "field 'mSmsButton'", Button.class);
        target.mWarningView = Utils.findRequiredViewAsType(source, R.id.warningview, "field 'mWarningView'", WarningView.class);
        target.et_check = Utils.findRequiredViewAsType(source, R.id.et_check, "field 'et_check'", EditText.class);
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind throws, because the first one sets target to null at its end.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        target.mTitleTextView = null;
        target.mPhoneEditText = null;
        target.mSmsEditText = null;
        target.mSmsButton = null;
        target.mWarningView = null;
        target.et_check = null;
        this.target = null;
    }
}
