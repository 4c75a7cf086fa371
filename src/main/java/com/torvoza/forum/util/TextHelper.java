/*
 * Builds the styled text used for post bodies, titles and comment lines. The content builders
 * return a SpannableStringBuilder in which each tag is written as "#tag# " and coloured. The reply
 * setters write straight into a TextView, where each user name becomes a UserSpan that opens that
 * user's home page. Those spans respond to taps only because every reply setter also installs
 * LinkMovementMethod on the view. Tags and names take their colour from the same colour resource.
 */
package com.torvoza.forum.util;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.PersonHomeActivity;

import java.util.List;

/**
 * 列表里的正文、话题标签和评论文字：标签着色，用户名可点进个人主页
 */
public class TextHelper {

    /** 回复内容里被回复人名字的前后标记，如 "回复~`~name:~`~content" */
    private static final String MARK = "~`~";

    private static int linkColor(Context context) {
        return ContextCompat.getColor(context, R.color.color_vice);
    }

    /**
     * Writes each tag as "#tag# " and colours it up to, but not including, the trailing space.
     * With tag abc on an empty builder, start is 0 and six characters are appended, so the span 0
     * to 5 covers "#abc#". A null list adds nothing, and a null element is written as "null"
     * through String.valueOf.
     */
    private static void appendTags(Context context, SpannableStringBuilder builder, List<?> tags) {
        if (tags == null) {
            return;
        }
        for (Object tag : tags) {
            int start = builder.length();
            builder.append("#").append(String.valueOf(tag)).append("# ");
            builder.setSpan(new ForegroundColorSpan(linkColor(context)), start, builder.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * The span covers exactly the appended name, starting at the builder's current end. A null
     * name appends nothing, which leaves a zero-length span with nothing to tap.
     */
    private static void appendUser(final Context context, SpannableStringBuilder builder, String name, final int uid) {
        int start = builder.length();
        builder.append(name == null ? "" : name);
        builder.setSpan(new UserSpan(context, uid), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 正文：前面是话题标签
     */
    public static CharSequence buildContent(Context context, TextView textView, String content, List<String> tags, boolean moduleFrom, int userId) {
        // Tags always come before the content, and null content becomes empty, so only the tags
        // remain in that case.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendTags(context, builder, tags);
        builder.append(content == null ? "" : content);
        return builder;
    }

    public static CharSequence buildContent(Context context, boolean showTags, TextView textView, String content, List<String> tags) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Same layout as the method above, but tags are added only when showTags is true.
        if (showTags) {
            appendTags(context, builder, tags);
        }
        builder.append(content == null ? "" : content);
        return builder;
    }

    public static CharSequence buildContentText(Context context, TextView textView, String content, List<String> tags, boolean moduleFrom, int userId) {
        return buildContent(context, textView, content, tags, moduleFrom, userId);
    }

    public static CharSequence formatContent(Context context, TextView textView, String content, List<String> tags, boolean moduleFrom, int userId) {
        return buildContent(context, textView, content, tags, moduleFrom, userId);
    }

    public static CharSequence getTitleWithTags(Context context, boolean showTags, TextView textView, String title, List<?> tags) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (showTags) {
            appendTags(context, builder, tags);
        }
        // A null title gives only the tags, or empty text when showTags is false.
        builder.append(title == null ? "" : title);
        return builder;
    }

    public static CharSequence formatText(Context context, TextView textView, String text) {
        // Plain text with no spans, and empty for null.
        return new SpannableStringBuilder(text == null ? "" : text);
    }

    public static CharSequence formatReply(Context context, TextView textView, String content) {
        return formatText(context, textView, content);
    }

    /**
     * "name: content"，name 可点
     */
    public static void setReplyText(Context context, TextView textView, String name, String content, int uid) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Produces "name: content" with only the name clickable, linking to uid.
        appendUser(context, builder, name, uid);
        builder.append(": ").append(content == null ? "" : content);
        textView.setText(builder);
        // Without LinkMovementMethod the ClickableSpan would draw but never receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * "name 回复 replyName: content"，两个名字都可点
     */
    public static void setReplyText(Context context, TextView textView, String name, String replyName, String content, int uid, int replyUid) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        appendUser(context, builder, name, uid);
        builder.append(" 回复 ");
        // Each name carries its own span, so tapping the first opens uid and tapping the second
        // opens replyUid.
        appendUser(context, builder, replyName, replyUid);
        builder.append(": ").append(content == null ? "" : content);
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static void setReplyToText(Context context, TextView textView, String name, String replyName, String content, int uid, int replyUid) {
        setReplyText(context, textView, name, replyName, content, uid, replyUid);
    }

    public static void bindReplyText(Context context, TextView textView, String name, String content, int uid) {
        setReplyText(context, textView, name, content, uid);
    }

    public static void bindReplyText(Context context, TextView textView, String name, String replyName, String content, int uid, int replyUid) {
        setReplyText(context, textView, name, replyName, content, uid, replyUid);
    }

    /**
     * 把 textView 里 "回复~`~name:~`~content" 的标记去掉，name 可点进被回复人的主页
     */
    public static void linkReplyUsers(Context context, TextView textView, int uid, int replyUid) {
        // Works on the view's current text as a plain string, so any spans already on it are
        // dropped when the text is replaced.
        String text = textView.getText().toString();
        int start = text.indexOf(MARK);
        int end = start < 0 ? -1 : text.indexOf(MARK, start + MARK.length());
        // Two MARK occurrences are needed; with fewer, the view is left exactly as it was.
        if (start < 0 || end < 0) {
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(text.substring(0, start));
        String name = text.substring(start + MARK.length(), end);
        // A trailing colon is moved outside the clickable span. For "回复~`~Tom:~`~hi", start is 2
        // and end is 9, the name is "Tom:", and the result is "回复Tom:hi" with only "Tom" linking
        // to replyUid. Only the first pair of marks is replaced.
        if (name.endsWith(":")) {
            appendUser(context, builder, name.substring(0, name.length() - 1), replyUid);
            builder.append(":");
        } else {
            appendUser(context, builder, name, replyUid);
        }
        builder.append(text.substring(end + MARK.length()));
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Keeps the Context it was created with and starts the profile screen from it.
     */
    private static class UserSpan extends ClickableSpan {
        private final Context context;
        private final int uid;

        UserSpan(Context context, int uid) {
            this.context = context;
            this.uid = uid;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(context, PersonHomeActivity.class);
            // The uid is sent as a string extra named "uid", so the receiving screen reads it with
            // getStringExtra, not getIntExtra.
            intent.putExtra("uid", String.valueOf(uid));
            context.startActivity(intent);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Replaces ClickableSpan's default link style: the colour is resolved from the shared
            // resource on each draw, and the underline is turned off.
            ds.setColor(linkColor(context));
            ds.setUnderlineText(false);
        }
    }
}
