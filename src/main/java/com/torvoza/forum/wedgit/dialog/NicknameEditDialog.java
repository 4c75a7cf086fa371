/*
 * Provides a nickname input with only the cancel button wired. Callers read the text and attach
 * the confirm action through the two getters.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.torvoza.forum.R;

/**
 * 修改昵称输入框
 */
public class NicknameEditDialog extends Dialog {
    private EditText et_nickname;
    private Button btn_confirm;

    public NicknameEditDialog(Context context) {
        super(context, R.style.DialogTheme);
        setContentView(R.layout.dialog_nickname_edit);
        et_nickname = (EditText) findViewById(R.id.et_nickname);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * No listener is set on this button here, so tapping it does nothing until the caller adds
     * one.
     */
    public Button getConfirmButton() {
        return btn_confirm;
    }

    public EditText getEditText() {
        return et_nickname;
    }
}
