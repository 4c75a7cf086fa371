/*
 * A top-anchored payment dialog that shows an amount and a ten-key pad which types into a
 * PayPwdEditText. Digit keys and the delete icon go through onClick into inputDigit, which
 * rebuilds the text from the edit text's current contents and then calls refresh. Callers set the
 * amount with setMoney and reach the entered digits through getPwdEditText. Every dismissal clears
 * the entry first.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.util.UiUtil;
import com.torvoza.forum.wedgit.PayPwdEditText;

public class PayPwdDialog extends Dialog implements View.OnClickListener {
    private Context context;
    private RelativeLayout rootView;


    private TextView moneyText;
    private LinearLayout closeLayout;
    private PayPwdEditText pwdEditText;

    /**
     * The array is indexed by digit, so digitViews[d] is the key for digit d; initListeners relies
     * on this to wire all ten keys in one loop.
     */
    private TextView[] digitViews;

    private ImageView deleteIcon;

    private String password = "";

    public PayPwdDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;

        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_my_pay, null);
        setContentView(rootView);

        Window window = this.getWindow();
        window.setGravity(Gravity.TOP);
        window.setLayout(UiUtil.getScreenWidth(this.context), ViewGroup.LayoutParams.WRAP_CONTENT);
        // Taps outside the dialog are ignored; the close row dismisses it, and the overridden
        // dismiss clears the entry.
        setCanceledOnTouchOutside(false);

        initViews();
    }

    private void initViews() {
        moneyText = (TextView) rootView.findViewById(R.id.tv_money);
        closeLayout = (LinearLayout) rootView.findViewById(R.id.ll_close);

        pwdEditText = (PayPwdEditText) rootView.findViewById(R.id.ppe_pwd);

        digitViews = new TextView[10];
        digitViews[0] = (TextView) rootView.findViewById(R.id.tv_text_0);
        digitViews[1] = (TextView) rootView.findViewById(R.id.tv_text_1);
        digitViews[2] = (TextView) rootView.findViewById(R.id.tv_text_2);
        digitViews[3] = (TextView) rootView.findViewById(R.id.tv_text_3);
        digitViews[4] = (TextView) rootView.findViewById(R.id.tv_text_4);
        digitViews[5] = (TextView) rootView.findViewById(R.id.tv_text_5);
        digitViews[6] = (TextView) rootView.findViewById(R.id.tv_text_6);
        digitViews[7] = (TextView) rootView.findViewById(R.id.tv_text_7);
        digitViews[8] = (TextView) rootView.findViewById(R.id.tv_text_8);
        digitViews[9] = (TextView) rootView.findViewById(R.id.tv_text_9);
        deleteIcon = (ImageView) rootView.findViewById(R.id.iv_text_delete);

        // These styling values are passed straight through to PayPwdEditText.initStyle.
        pwdEditText.initStyle(R.drawable.edit_num_bg, 6, (float) 0.33, R.color.color_999999, R.color.color_222222, 30);
        initListeners();
    }

    private void initListeners() {
        closeLayout.setOnClickListener(this);
        deleteIcon.setOnClickListener(this);

        // All ten digit keys share this listener, and onClick maps each view id back to its digit.
        for (int i = 0; i < digitViews.length; i++) {
            digitViews[i].setOnClickListener(this);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_close:
                dismiss();
                break;
            case R.id.tv_text_1:
                inputDigit(1);
                break;
            case R.id.tv_text_2:
                inputDigit(2);
                break;
            case R.id.tv_text_3:
                inputDigit(3);
                break;
            case R.id.tv_text_4:
                inputDigit(4);
                break;
            case R.id.tv_text_5:
                inputDigit(5);
                break;
            case R.id.tv_text_6:
                inputDigit(6);
                break;
            case R.id.tv_text_7:
                inputDigit(7);
                break;
            case R.id.tv_text_8:
                inputDigit(8);
                break;
            case R.id.tv_text_9:
                inputDigit(9);
                break;
            case R.id.tv_text_0:
                inputDigit(0);
                break;
            case R.id.iv_text_delete:
                // -1 is the delete signal, because inputDigit treats any negative value as
                // removing the last character.
                inputDigit(-1);
                break;
        }
    }

    // 负数表示删除最后一位
    private void inputDigit(int digit) {
        String pwd = "";
        // The edit text is the only store of the entry. For example, text "12" becomes "123" for
        // digit 3 and "1" for a negative digit; on empty text a delete returns before anything
        // changes.
        String text = pwdEditText.getEditText().getText().toString();

        if (digit < 0) {
            if (TextUtils.isEmpty(text))
                return;
            else
                pwd = text.substring(0, text.length() - 1);
        } else {
            pwd = text.concat(String.valueOf(digit));
        }

        pwdEditText.getEditText().setText(pwd);
        // refresh is called after setText so the widget updates from the new text.
        pwdEditText.refresh();
    }

    public void setMoney(float money) {
        // The amount shows with two decimals after the yuan sign, so 12.5f becomes ￥12.50;
        // String.format uses the default locale, which decides the decimal separator.
        moneyText.setText(String.format("￥%.2f", money));
    }

    /**
     * This exposes the input widget so callers can read the digits entered.
     */
    public PayPwdEditText getPwdEditText() {
        return pwdEditText;
    }

    @Override
    public void dismiss() {
        // The entry is cleared before super.dismiss, so the next time the dialog is shown it
        // starts empty.
        clearPassword();
        super.dismiss();
    }

    private void clearPassword() {
        pwdEditText.clearText();
    }
}
