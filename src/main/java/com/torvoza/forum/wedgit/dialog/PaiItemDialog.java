/*
 * A bottom sheet built from the same dialog_pai_item layout as the action dialog, but it performs
 * no actions itself. Each row except cancel is forwarded to a PaiItemListener. Callers construct
 * it, call setItemVisibility to hide rows and attach the listener, then show it. Only the cancel
 * row dismisses the sheet, so closing it after an action is up to the listener.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.torvoza.forum.R;
import com.torvoza.forum.util.UiUtil;

/**
 * 动态条目的操作弹框
 */
public class PaiItemDialog extends Dialog implements View.OnClickListener {
    private LinearLayout rootLayout;
    private Context context;
    /**
     * The listener is public and may be null; while it is null, every row except cancel does
     * nothing.
     */
    public PaiItemListener listener;

    private LinearLayout managerItem;
    private LinearLayout copyItem;
    private LinearLayout blacklistItem;
    private LinearLayout deleteItem;
    private LinearLayout reportItem;
    private LinearLayout cancelItem;

    public PaiItemDialog(Context context) {
        super(context, R.style.DialogTheme);

        this.context = context;

        rootLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pai_item, null);
        setContentView(rootLayout);

        // 获取Dialog所在窗体的参数对象，并设置Dialog的显示在屏幕底部，宽度占满屏幕宽度
        Window window = this.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.AnimBottom);
        window.setLayout(UiUtil.getScreenWidth(this.context), ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置Dialog可取消
        setCanceledOnTouchOutside(true);

        initViews();
    }

    private void initViews() {
        managerItem = (LinearLayout) rootLayout.findViewById(R.id.pai_item_manager);
        copyItem = (LinearLayout) rootLayout.findViewById(R.id.pai_item_copy);
        blacklistItem = (LinearLayout) rootLayout.findViewById(R.id.pai_item_blacklist);
        deleteItem = (LinearLayout) rootLayout.findViewById(R.id.pai_item_delete);
        reportItem = (LinearLayout) rootLayout.findViewById(R.id.pai_item_report);
        cancelItem = (LinearLayout) rootLayout.findViewById(R.id.pai_item_cancel);

        // Every row gets this as its click handler whether or not it is later hidden; hidden rows
        // just cannot be tapped.
        managerItem.setOnClickListener(this);
        copyItem.setOnClickListener(this);
        blacklistItem.setOnClickListener(this);
        deleteItem.setOnClickListener(this);
        reportItem.setOnClickListener(this);
        cancelItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pai_item_manager:
                // None of the forwarding branches dismiss the dialog, so the sheet stays open
                // until the listener or the user closes it.
                if (listener != null)
                    listener.onManager();
                break;
            case R.id.pai_item_copy:
                if (listener != null)
                    listener.onCopy();
                break;
            case R.id.pai_item_blacklist:
                if (listener != null)
                    listener.onBlacklist();
                break;
            case R.id.pai_item_delete:
                if (listener != null)
                    listener.onDelete();
                break;
            case R.id.pai_item_report:
                if (listener != null)
                    listener.onReport();
                break;
            case R.id.pai_item_cancel:
                this.dismiss();
                break;
        }
    }

    /**
     * This method only ever hides rows, so a row hidden by one call stays hidden after later
     * calls. For example, isMe true and isAdmin false leave only copy, delete and cancel visible.
     */
    public void setItemVisibility(boolean isMe, boolean isAdmin, PaiItemListener listener) {
        if (isMe) {
            blacklistItem.setVisibility(View.GONE);
            reportItem.setVisibility(View.GONE);
        } else {
            deleteItem.setVisibility(View.GONE);
        }

        if (!isAdmin) {
            managerItem.setVisibility(View.GONE);
        }

        // The listener is attached here as well, so a null argument replaces any listener set
        // earlier.
        this.listener = listener;
    }

    /**
     * There is one callback for each row except cancel, and implementations decide whether to
     * dismiss.
     */
    public interface PaiItemListener {
        void onManager();

        void onCopy();

        void onBlacklist();

        void onDelete();

        void onReport();
    }

}
