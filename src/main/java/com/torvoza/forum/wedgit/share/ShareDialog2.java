/*
 * Bottom share sheet with a row of five share platforms and a row of actions. setShareData and its
 * two aliases build a ShareHelper from the content and show the sheet. Tapping a platform calls
 * the matching ShareHelper method, and every tap routed to onClick closes the sheet, including
 * cancel. The action rows get no listeners here: callers show the rows they need through the
 * visibility setters and attach clicks through the getters.
 */
package com.torvoza.forum.wedgit.share;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.util.ShareHelper;

/**
 * 底部分享面板：上排分享平台，下排关注、收藏、举报、拉黑、删除等操作（操作的点击由调用方设置）
 */
public class ShareDialog2 extends Dialog implements View.OnClickListener {
    private Context context;
    private View sharePlatformView;
    private View shareToolView;
    private TextView followView;
    private TextView collectView;
    private TextView reportView;
    private TextView addBlacklistView;
    private TextView removeBlacklistView;
    private TextView deleteView;

    /**
     * Null until setShareData runs; onClick checks it, so a platform tap before that only closes
     * the sheet.
     */
    private ShareHelper shareHelper;

    public ShareDialog2(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share2, null, false);
        setContentView(view);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Full width at the bottom, set after setContentView on the dialog's window.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        sharePlatformView = view.findViewById(R.id.ll_share_platform);
        shareToolView = view.findViewById(R.id.ll_share_tool);
        followView = (TextView) view.findViewById(R.id.tv_follow);
        collectView = (TextView) view.findViewById(R.id.tv_collect);
        reportView = (TextView) view.findViewById(R.id.tv_report);
        addBlacklistView = (TextView) view.findViewById(R.id.tv_add_blacklist);
        removeBlacklistView = (TextView) view.findViewById(R.id.tv_remove_blacklist);
        deleteView = (TextView) view.findViewById(R.id.tv_delete);
        // Only the five platform views and cancel are routed to onClick; the action rows are not.
        view.findViewById(R.id.tv_share_wechat).setOnClickListener(this);
        view.findViewById(R.id.tv_share_moments).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qq).setOnClickListener(this);
        view.findViewById(R.id.tv_share_qzone).setOnClickListener(this);
        view.findViewById(R.id.tv_share_weibo).setOnClickListener(this);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }

    /**
     * 设置分享内容并弹出
     *
     * @param from 1 本地圈，2 个人主页，4 话题
     */
    public void setShareData(String id, String title, String link, String content, String imageUrl, int from) {
        // Each call replaces the helper, so the most recent content is what gets shared; from is
        // passed through unchanged.
        shareHelper = new ShareHelper(context, id, title, link, content, imageUrl, from);
        show();
    }

    /**
     * Same as setShareData, including showing the sheet; setShareInfo below is another alias.
     */
    public void setShareContent(String id, String title, String link, String content, String imageUrl, int from) {
        setShareData(id, title, link, content, imageUrl, from);
    }

    public void setShareInfo(String id, String title, String link, String content, String imageUrl, int from) {
        setShareData(id, title, link, content, imageUrl, from);
    }

    @Override
    public void onClick(View v) {
        // Cancel skips the switch, and without a helper nothing is shared; both cases still fall
        // through to dismiss.
        if (v.getId() != R.id.tv_cancel && shareHelper != null) {
            switch (v.getId()) {
                case R.id.tv_share_wechat:
                    shareHelper.shareToWeChat();
                    break;
                case R.id.tv_share_moments:
                    shareHelper.shareToWeChatMoments();
                    break;
                case R.id.tv_share_qq:
                    shareHelper.shareToQq();
                    break;
                case R.id.tv_share_qzone:
                    shareHelper.shareToQzone();
                    break;
                case R.id.tv_share_weibo:
                    shareHelper.shareToWeibo();
                    break;
            }
        }
        dismiss();
    }

    /**
     * @param followState 0 未关注，1 已关注
     */
    public void setFollowState(int followState) {
        // Also makes the row visible, so this one call is enough to show the follow action; any
        // value other than 1 is treated as not followed.
        followView.setVisibility(View.VISIBLE);
        followView.setText(followState == 1 ? "取消关注" : "关注");
    }

    /**
     * @param collected 1 已收藏
     */
    public void setCollected(int collected) {
        collectView.setVisibility(View.VISIBLE);
        // Shows the row as well; 1 gives the "remove from collection" label, and any other value
        // the "collect" label.
        collectView.setText(collected == 1 ? "取消收藏" : "收藏");
    }

    /**
     * Hides or shows the whole action row at once; the visibility of each item inside it is left
     * unchanged.
     */
    public void setMoreOptionsVisibility(int visibility) {
        shareToolView.setVisibility(visibility);
    }

    /**
     * 自己的内容才显示删除
     */
    public void setOwnerActionVisibility(int visibility) {
        // Acts on the same view as setDeleteVisibility; the two names have the same effect.
        deleteView.setVisibility(visibility);
    }

    public void setDeleteVisibility(int visibility) {
        deleteView.setVisibility(visibility);
    }

    public void setCollectVisibility(int visibility) {
        collectView.setVisibility(visibility);
    }

    public void setReportVisibility(int visibility) {
        reportView.setVisibility(visibility);
    }

    public void setAddBlacklistVisibility(int visibility) {
        addBlacklistView.setVisibility(visibility);
    }

    public void setRemoveBlacklistVisibility(int visibility) {
        removeBlacklistView.setVisibility(visibility);
    }

    public View getSharePlatformView() {
        return sharePlatformView;
    }

    public View getShareToolView() {
        return shareToolView;
    }

    public View getFollowView() {
        return followView;
    }

    public View getCollectButton() {
        return collectView;
    }

    public View getReportView() {
        return reportView;
    }

    /**
     * Returns the same view as getReportView.
     */
    public View getReportButton() {
        return reportView;
    }

    public View getAddBlacklistView() {
        return addBlacklistView;
    }

    public View getRemoveBlacklistView() {
        return removeBlacklistView;
    }

    public View getDeleteView() {
        return deleteView;
    }

    /**
     * Returns the same view as getDeleteView.
     */
    public View getDeleteButton() {
        return deleteView;
    }
}
