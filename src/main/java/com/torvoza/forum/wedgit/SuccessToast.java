/*
 * Builds a Toast whose view is inflated from toast_success and shows the given text; the caller
 * still has to call show().
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.R;

/**
 * 带图标的成功提示
 */
public class SuccessToast {

    public static Toast makeText(Context context, CharSequence text, int duration) {
        // Because the parent is null, the layout params of the layout's root are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.toast_success, null);
        ((TextView) view.findViewById(R.id.tv_toast)).setText(text);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        return toast;
    }
}
