/*
 * Shows one of three page states over the content: loading, failed, or empty. It inflates a layout
 * holding three panels and makes exactly one of them visible on each show call. Every show variant
 * funnels into show(), which sets the background, click blocking and panel visibility together.
 * Every hide variant only sets the whole overlay to GONE. A tap on the failed panel switches back
 * to loading, unless autoLoad is off, and then calls the page's retry listener. Defaults for the
 * empty panel's image, message and transparency live in fields set by setEmptyView and read by
 * showEmpty().
 */
package com.torvoza.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torvoza.forum.R;

/**
 * 页面状态视图：加载中、加载失败、空数据，盖在内容之上
 */
public class LoadingView extends FrameLayout {

    private LinearLayout llLoading;
    private LinearLayout llFailed;
    private LinearLayout llEmpty;
    private TextView tvFailed;
    private ImageView ivEmpty;
    private TextView tvEmpty;
    private OnClickListener onFailedClickListener;
    private OnClickListener onEmptyClickListener;
    /**
     * When true, a tap on the failed panel first switches to the opaque loading panel;
     * setAutoLoad(false) leaves that switch to the page.
     */
    private boolean autoLoad = true;

    public LoadingView(Context context) {
        this(context, 0);
    }

    /**
     * @param paddingTop 顶部留白（如状态栏高度）
     */
    public LoadingView(Context context, int paddingTop) {
        super(context);
        // init must run before setPaddingTop. The padding is applied to this overlay, so all three
        // panels are pushed down together, for example by the status bar height.
        init(context);
        setPaddingTop(paddingTop);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_loading, this, true);
        llLoading = (LinearLayout) findViewById(R.id.ll_loading);
        llFailed = (LinearLayout) findViewById(R.id.ll_failed);
        llEmpty = (LinearLayout) findViewById(R.id.ll_empty);
        tvFailed = (TextView) findViewById(R.id.tv_failed);
        ivEmpty = (ImageView) findViewById(R.id.iv_empty);
        tvEmpty = (TextView) findViewById(R.id.tv_empty);
        // The failed panel is the retry target. Loading is shown before the page's listener runs,
        // so the listener can still replace it with another state.
        llFailed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (autoLoad) {
                    showLoading(false);
                }
                if (onFailedClickListener != null) {
                    onFailedClickListener.onClick(v);
                }
            }
        });
        // The empty panel only forwards taps; without a listener a tap does nothing.
        llEmpty.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onEmptyClickListener != null) {
                    onEmptyClickListener.onClick(v);
                }
            }
        });
        // Starts clickable and hidden until a show method runs. While visible and opaque, it
        // swallows taps meant for the content beneath.
        setClickable(true);
        setVisibility(GONE);
    }

    public void setPaddingTop(int paddingTop) {
        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
    }

    public void setOnFailedClickListener(OnClickListener listener) {
        onFailedClickListener = listener;
    }

    public void setOnEmptyClickListener(OnClickListener listener) {
        onEmptyClickListener = listener;
    }

    /**
     * @param transparent true 时背景透明，下面的内容可见
     */
    private void show(View which, boolean transparent) {
        setBackgroundColor(transparent ? Color.TRANSPARENT : Color.WHITE);
        // 透明时下面的内容不但可见，也可点：空视图没有点击事件时不挡住它
        setClickable(!transparent);
        // Even over a transparent background, a page that set an empty listener keeps the empty
        // panel tappable.
        llEmpty.setClickable(!transparent || onEmptyClickListener != null);
        // Only the panel passed in stays visible, so switching between states needs no separate
        // hide call.
        llLoading.setVisibility(which == llLoading ? VISIBLE : GONE);
        llFailed.setVisibility(which == llFailed ? VISIBLE : GONE);
        llEmpty.setVisibility(which == llEmpty ? VISIBLE : GONE);
        setVisibility(VISIBLE);
    }

    // ---------- 加载中 ----------

    public void showLoading() {
        showLoading(false);
    }

    public void showLoading(boolean transparent) {
        show(llLoading, transparent);
    }

    public void showLoadingView(boolean transparent) {
        showLoading(transparent);
    }

    public void startLoading() {
        showLoading(false);
    }

    public void restartLoading() {
        showLoading(false);
    }

    public void showReloading() {
        showLoading(true);
    }

    public boolean isLoading() {
        // True only while both the overlay and its loading panel are visible. After any dismiss
        // this returns false, even though the loading panel itself is still VISIBLE inside the
        // hidden overlay.
        return getVisibility() == VISIBLE && llLoading.getVisibility() == VISIBLE;
    }

    public boolean isLoadingShowing() {
        return isLoading();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * @param autoLoad false 时点击重试不自动切到加载中，由页面自己控制
     */
    public void setAutoLoad(boolean autoLoad) {
        this.autoLoad = autoLoad;
    }

    public void setLoading(boolean transparent) {
        showLoading(transparent);
    }

    // ---------- 隐藏 ----------

    public void dismissLoading() {
        // Only the overlay is hidden. Panel visibility, texts and background are kept until the
        // next show call resets them.
        setVisibility(GONE);
    }

    public void dismissLoadingView() {
        dismissLoading();
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void showContent() {
        dismissLoading();
    }

    public void dismiss() {
        dismissLoading();
    }

    public void hide() {
        dismissLoading();
    }

    public void hideStatus() {
        dismissLoading();
    }

    public void reset() {
        dismissLoading();
    }

    // ---------- 加载失败 ----------

    public void showFailed() {
        showFailed(false);
    }

    public void showFailed(boolean transparent) {
        // The text is reset on each call, so a code from an earlier showFailed(int) does not
        // linger.
        tvFailed.setText("加载失败，点击重试");
        show(llFailed, transparent);
    }

    public void showFailed(int code) {
        showFailed(false, code);
    }

    public void showFailed(boolean transparent, int code) {
        // The code is embedded in the message; 404 gives 加载失败(404)，点击重试.
        tvFailed.setText("加载失败(" + code + ")，点击重试");
        show(llFailed, transparent);
    }

    public void showFailedView() {
        showFailed(false);
    }

    public void showError() {
        showFailed(false);
    }

    public void showError(boolean transparent) {
        showFailed(transparent);
    }

    public void showError(int code) {
        showFailed(false, code);
    }

    public void showError(boolean transparent, int code) {
        showFailed(transparent, code);
    }

    public void showNetworkError() {
        // Shares the failed panel and its retry handling; only the message differs.
        tvFailed.setText("网络不给力，点击重试");
        show(llFailed, false);
    }

    // ---------- 空数据 ----------

    public void showEmpty() {
        // Uses the defaults from setEmptyView. Before that is called, there is no image, the
        // default message and an opaque background.
        showEmpty(emptyTransparent);
    }

    public void showEmpty(boolean transparent) {
        // Image resource 0 is taken to mean no image, so the icon is hidden.
        if (emptyImage != 0) {
            showEmpty(emptyImage, emptyMessage, transparent);
        } else {
            showEmpty(emptyMessage, transparent);
        }
    }

    public void showEmpty(String message, boolean transparent) {
        // The icon is hidden explicitly because an earlier showEmpty with an image leaves it
        // visible.
        ivEmpty.setVisibility(GONE);
        tvEmpty.setText(message);
        show(llEmpty, transparent);
    }

    public void showEmpty(int imageRes, String message) {
        showEmpty(imageRes, message, false);
    }

    public void showEmpty(int imageRes, String message, boolean transparent) {
        ivEmpty.setVisibility(VISIBLE);
        ivEmpty.setImageResource(imageRes);
        tvEmpty.setText(message);
        show(llEmpty, transparent);
    }

    // 设定空视图的图片与文字，之后 showEmpty() 显示它
    private int emptyImage;
    /**
     * Defaults read by showEmpty() and showEmpty(boolean). They change only through setEmptyView.
     */
    private String emptyMessage = "空空如也~";
    private boolean emptyTransparent;

    /**
     * Only stores the values; nothing appears until showEmpty() is called.
     */
    public void setEmptyView(int imageRes, String message, boolean transparent) {
        emptyImage = imageRes;
        emptyMessage = message;
        emptyTransparent = transparent;
    }

    /**
     * @param marginTop 提示距顶部的距离
     */
    public void showEmptyHint(int imageRes, String message, int marginTop) {
        // This top padding stays on the empty panel for every later empty state, including those
        // from showEmpty(), since nothing here resets it.
        llEmpty.setPadding(0, marginTop, 0, 0);
        showEmpty(imageRes, message, false);
    }

    public void showEmptyMessage(String message) {
        showEmpty(message, false);
    }

    public void showEmptyMessage(int imageRes, String message) {
        showEmpty(imageRes, message, false);
    }

    public void showEmptyView() {
        showEmpty();
    }
}
