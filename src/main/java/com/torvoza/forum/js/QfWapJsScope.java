/*
 * Static handlers for the thread page's web content. Each method only builds an event from its
 * arguments and posts it on the application bus, with no return value and no checks. The WebView
 * argument is used to read its String tag, which most methods copy into the event with
 * setRequestTag. client_set_callback uses setTag instead, and client_reward attaches no tag at
 * all. Nothing validates ids, counts or strings, so a zero tid or a null title reaches the
 * receiver unchanged.
 */
package com.torvoza.forum.js;

import com.tencent.smtt.sdk.WebView;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.event.forum.CommentReplyEvent;
import com.torvoza.forum.event.forum.FinishEvent;
import com.torvoza.forum.event.forum.HideBarEvent;
import com.torvoza.forum.event.forum.PageChangeEvent;
import com.torvoza.forum.event.forum.PostParamsEvent;
import com.torvoza.forum.event.forum.ReplyRequestEvent;
import com.torvoza.forum.event.forum.ReportEvent;
import com.torvoza.forum.event.forum.RewardListEvent;
import com.torvoza.forum.event.forum.TotalPageEvent;
import com.torvoza.forum.event.reward.RewardRequestEvent;
import com.torvoza.forum.event.webview.CallbackEvent;

/**
 * 帖子页网页（QFWap）调用的客户端接口，每个方法把网页的请求作为事件发给帖子页。
 * 事件带上 WebView 的 tag，帖子页只处理自己网页发来的事件。
 */
public class QfWapJsScope {

    /**
     * A missing tag passes through as null; a tag that is not a String throws ClassCastException.
     */
    private static String tag(WebView webView) {
        return (String) webView.getTag();
    }

    /**
     * 网页加载好后告诉客户端帖子的参数
     */
    public static void client_get_params(WebView webView, int tid, int fid, int authorId, String title, int likeStatus,
                                         int collectStatus, String shareLink, String shareImage, String shareContent, String replyCount) {
        // replyCount stays a String while the other counts and statuses are ints, so whatever text
        // the page sends is forwarded without parsing.
        PostParamsEvent event = new PostParamsEvent();
        event.setRequestTag(tag(webView));
        event.setTid(tid);
        event.setForumId(fid);
        event.setAuthorId(authorId);
        event.setThreadTitle(title);
        event.setLikeStatus(likeStatus);
        event.setCollectStatus(collectStatus);
        event.setShareLink(shareLink);
        event.setShareImage(shareImage);
        event.setShareContent(shareContent);
        event.setReplyCount(replyCount);
        MyApplication.getBus().post(event);
    }

    public static void client_get_totalpage(WebView webView, int totalPages, int likeCount) {
        TotalPageEvent event = new TotalPageEvent();
        event.setRequestTag(tag(webView));
        event.setTotalPages(totalPages);
        event.setLikeCount(likeCount);
        MyApplication.getBus().post(event);
    }

    public static void client_page_change(WebView webView, int page) {
        PageChangeEvent event = new PageChangeEvent();
        event.setRequestTag(tag(webView));
        event.setPage(page);
        MyApplication.getBus().post(event);
    }

    /**
     * 回复楼主
     */
    public static void client_reply(WebView webView) {
        ReplyRequestEvent event = new ReplyRequestEvent();
        event.setRequestTag(tag(webView));
        MyApplication.getBus().post(event);
    }

    /**
     * 回复某条评论
     */
    public static void client_comment_reply(WebView webView, String replyId, String replyToId, String replyName, String hintName) {
        // All four ids and names are forwarded as strings exactly as received; null stays null.
        CommentReplyEvent event = new CommentReplyEvent();
        event.setRequestTag(tag(webView));
        event.setReplyId(replyId);
        event.setReplyToId(replyToId);
        event.setReplyName(replyName);
        event.setHintName(hintName);
        MyApplication.getBus().post(event);
    }

    public static void client_report(WebView webView, String userId, String extendId) {
        ReportEvent event = new ReportEvent();
        event.setRequestTag(tag(webView));
        event.setUserId(userId);
        event.setExtendId(extendId);
        MyApplication.getBus().post(event);
    }

    public static void client_reward_list(WebView webView, int rewardId, int rewardCount, String typeHeader) {
        RewardListEvent event = new RewardListEvent();
        event.setRequestTag(tag(webView));
        event.setRewardId(rewardId);
        event.setRewardCount(rewardCount);
        event.setTypeHeader(typeHeader);
        MyApplication.getBus().post(event);
    }

    /**
     * 网页里打开打赏：打赏给谁、说明与金币、现金的步进值（"1,5,10"）
     */
    public static void client_reward(WebView webView, int toUid, String faceUrl, String desc, String userName, String goldStep,
                                     String cashStep, String defaultReply, int openGold, int openCash) {
        // This event is posted without any tag. The parameter order here (faceUrl, desc, userName)
        // differs from QfH5JsScope.reward, and the page must call in this order.
        RewardRequestEvent event = new RewardRequestEvent();
        event.setToUid(toUid);
        event.setFaceUrl(faceUrl);
        event.setDesc(desc);
        event.setUserName(userName);
        // No splitting or number parsing happens here; both step lists are forwarded as single
        // strings.
        event.setGoldStep(goldStep);
        event.setCashStep(cashStep);
        event.setDefaultReply(defaultReply);
        event.setOpenGold(openGold);
        event.setOpenCash(openCash);
        MyApplication.getBus().post(event);
    }

    public static void client_hide_bar(WebView webView) {
        HideBarEvent event = new HideBarEvent();
        event.setRequestTag(tag(webView));
        MyApplication.getBus().post(event);
    }

    public static void client_finish(WebView webView, int finishType) {
        FinishEvent event = new FinishEvent();
        event.setRequestTag(tag(webView));
        event.setFinishType(finishType);
        MyApplication.getBus().post(event);
    }

    /**
     * 网页登记一个回调，客户端之后的结果（选地址、打赏等）通过它交回
     */
    public static void client_set_callback(WebView webView, JsWapCallback callback) {
        // Tagged through setTag, not setRequestTag as the other events in this class.
        CallbackEvent event = new CallbackEvent(callback);
        event.setTag(tag(webView));
        MyApplication.getBus().post(event);
    }
}
