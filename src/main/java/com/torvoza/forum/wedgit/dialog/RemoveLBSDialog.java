/*
 * Declares a Dialog with one bound button, btnSure, which can be created only through its
 * protected constructor.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.widget.Button;

import butterknife.BindView;

import com.torvoza.forum.R;

public class RemoveLBSDialog extends Dialog {

    @BindView(R.id.btn_sure)
    Button btnSure;

    protected RemoveLBSDialog() {
        super(null);
    }
}
