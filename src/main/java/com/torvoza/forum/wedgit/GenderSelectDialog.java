/*
 * A dialog with two text options whose labels are set by setOptionTexts. The caller supplies the
 * theme and attaches click handling to the views returned by getFirstOption and getSecondOption,
 * because the dialog sets no listeners itself.
 */
package com.torvoza.forum.wedgit;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.torvoza.forum.R;

/**
 * 性别选择框：两个选项
 */
public class GenderSelectDialog extends Dialog {
    private TextView tv_first;
    private TextView tv_second;

    public GenderSelectDialog(Context context, int theme) {
        super(context, theme);
        setContentView(R.layout.dialog_gender_select);
        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_second = (TextView) findViewById(R.id.tv_second);
    }

    public void setOptionTexts(String first, String second) {
        tv_first.setText(first);
        tv_second.setText(second);
    }

    public TextView getFirstOption() {
        return tv_first;
    }

    public TextView getSecondOption() {
        return tv_second;
    }
}
