/*
 * Bridges calls from an H5 page into native app actions. Each public static method takes the
 * calling WebView first and does one of three things: starts an activity from that WebView's
 * context, posts an event on the application bus, or answers the page through a JsWapCallback. Bus
 * events are stamped with the WebView's tag, so each event carries which WebView sent it. Replies
 * use code 1 with a JSON result and code 2 with an object holding an "error" message. Methods that
 * answer later post a CallbackEvent holding the callback before the next screen opens. Most bodies
 * catch every exception and only print it, so a failed call gives the page no reply.
 */
package com.torvoza.forum.js;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.request.OrderApi;
import com.torvoza.forum.activity.Chat.ChatActivity;
import com.torvoza.forum.activity.Forum.ForumListActivity;
import com.torvoza.forum.activity.Forum.ForumPublishActivity;
import com.torvoza.forum.activity.Forum.Forum_AllActivity;
import com.torvoza.forum.activity.Forum.PostActivity;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.BindPhoneActivity;
import com.torvoza.forum.activity.My.PersonDetailActivity;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.My.wallet.MyShippingAddressActivity;
import com.torvoza.forum.activity.My.wallet.PayActivity;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.activity.Pai.PaiPublishActivity;
import com.torvoza.forum.activity.Pai.PaiTagActivity;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.activity.photo.CaptureActivity;
import com.torvoza.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.event.NameChangeEvent;
import com.torvoza.forum.event.reward.RewardClickEvent;
import com.torvoza.forum.event.webview.CallbackEvent;
import com.torvoza.forum.event.webview.HideMenuEvent;
import com.torvoza.forum.event.webview.OpenShareEvent;
import com.torvoza.forum.event.webview.RefreshEvent;
import com.torvoza.forum.event.webview.SetOutOpenEvent;
import com.torvoza.forum.event.webview.SetSharableEvent;
import com.torvoza.forum.event.webview.SetShareInfoEvent;
import com.torvoza.forum.event.webview.ShareDialogEvent;
import com.torvoza.forum.event.webview.TitleEvent;
import com.torvoza.forum.entity.BaiduEntity;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.wallet.CreateOrderEntity;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LocationHelper;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.PermissionUtil;
import com.torvoza.forum.util.StringUtils;
import com.squareup.okhttp.Request;
import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Javascript 接口将方法挂载在该类上作为H5接口
 * 类中所有公共静态方法都会暴露给页面
 */
public class QfWapH5JsScope {

    /**
     * 跳转帖子
     *
     * @param webView 当前的WebView
     */
    public static void jumpThread(WebView webView, int tid) {
        try {
            Intent intent = new Intent(webView.getContext(), PostActivity.class);
            // The thread id goes out as a String extra, so 42 becomes "42". jumpThreadByUrl puts
            // the same "tid" key as an int, so the opened screen receives a different extra type
            // from each of the two entry points.
            intent.putExtra("tid", tid + "");
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 刷新H5页面
     */
    public static void refresh(WebView webView, int type) {
        // Type 1 clears the stored third-party token, wap token and allowed domains, removes
        // cookies and posts a RefreshEvent. Type 0 only reloads the WebView. Any other value does
        // nothing. This method has no try/catch, so an exception from these steps reaches the
        // caller.
        if (type == 1) {//刷新cookie
            LogUtils.logWarning("refresh", "刷新cookie");
            // All state is cleared before the event is posted, so whatever handles the
            // RefreshEvent already finds the tokens null and the cookies removed.
            MyApplication.setThird_app_token(null);
            MyApplication.setWap_token(null);
            MyApplication.setAllowdomains(null);
            CookieUtil.removeCookie(webView.getContext());
            // The tag ties the event to this WebView; a tag that is not a String makes the cast
            // throw before anything is posted.
            RefreshEvent refreshEvent = new RefreshEvent();
            refreshEvent.setTag((String) webView.getTag());
            MyApplication.getBus().post(refreshEvent);
        } else if (type == 0) {
            // A plain reload leaves the tokens, domains and cookies as they are.
            webView.reload();
        }
    }


    /**
     * 调起登录
     *
     * @param webView 当前的WebView
     */
    public static void jumpLogin(WebView webView, JsWapCallback callback) {
        // Only a logged-out user is sent to the login screen, and that path never calls the
        // callback. A logged-in user stays on the page and gets code 2 with an "error" message
        // instead.
        if (!MyApplication.getInstance().isLogin()) {
            Intent intent = new Intent(webView.getContext(), LoginActivity.class);
            webView.getContext().startActivity(intent);
        } else {
            try {
                JSONObject err = new JSONObject();
                err.put("error", "您已登录…");
                try {
                    // The inner catch handles the checked JsCallbackException from apply, while
                    // the outer catch covers anything raised while building the reply object.
                    callback.apply(2, err);
                } catch (JsWapCallback.JsCallbackException e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * 绑定手机号
     *
     * @param webView 当前的WebView
     */
    public static void jumpBindMobile(WebView webView, JsWapCallback callback) {
        try {
            if (MyApplication.getInstance().isLogin()) {
                // The callback is posted on the bus before the bind screen starts, so it is
                // already out when that screen opens. The intent also carries "webview_bind_phone"
                // set to true.
                CallbackEvent callbackEvent = new CallbackEvent(callback);
                callbackEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(callbackEvent);
                Intent intent = new Intent(webView.getContext(), BindPhoneActivity.class);
                intent.putExtra("webview_bind_phone", true);
                webView.getContext().startActivity(intent);
            } else {
                // Unlike jumpPostThread and jumpPostSide, a logged-out call here answers the page
                // with code 2 instead of opening the login screen.
                JSONObject err = new JSONObject();
                err.put("error", "您还未登录哦……");
                callback.apply(2, err);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查看某帖子版块
     *
     * @param webView 当前的WebView
     */
    public static void jumpThreadList(WebView webView, int fid) {
        try {
            Intent intent = new Intent(webView.getContext(), ForumListActivity.class);
            // fid is sent as a String extra, so 7 becomes "7", and it is logged before the screen
            // starts.
            intent.putExtra("fid", fid + "");
            LogUtils.logWarning("jumpThreadList", "fid: " + fid);
            webView.getContext().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查看论坛列表
     *
     * @param webView 当前的WebView
     */
    public static void jumpForum(WebView webView) {
        try {
            Intent intent = new Intent(webView.getContext(), Forum_AllActivity.class);
            webView.getContext().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转发帖
     *
     * @param webView 当前的WebView
     */
    public static void jumpPostThread(WebView webView, int fid, String fName, String title, JsWapCallback callback) {
        LogUtils.logWarning("jumpPostThread", "跳转发布帖子");
        try {
            // A logged-in user gets the callback posted and the publish screen opened with fid,
            // fname and content as String extras; appending to "" turns fid 3 into "3".
            if (MyApplication.getInstance().isLogin()) {
                CallbackEvent callbackEvent = new CallbackEvent(callback);
                callbackEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(callbackEvent);
                Intent intent = new Intent(webView.getContext(), ForumPublishActivity.class);
                intent.putExtra("webview_publish_forum", true);
                intent.putExtra("fid", "" + fid);
                intent.putExtra("fname", "" + fName);
                intent.putExtra("content", "" + title);
                webView.getContext().startActivity(intent);
            } else {
                // A logged-out user is sent to login, and the callback is neither posted nor
                // answered on this path.
                Intent intent = new Intent(webView.getContext(), LoginActivity.class);
                webView.getContext().startActivity(intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转本地圈
     *
     * @param webView 当前的WebView
     */
    public static void jumpSide(WebView webView, int id) {
        try {
            Intent intent = new Intent(webView.getContext(), PaiDetailActivity.class);
            // The id is passed as a String extra, so 15 becomes "15".
            intent.putExtra("id", id + "");
            webView.getContext().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查看某话题下的本地圈列表
     *
     * @param webView 当前的WebView
     */
    public static void jumpSideList(WebView webView, int topicId, String topicName) {
        try {
            Intent intent = new Intent(webView.getContext(), PaiTagActivity.class);
            // Both the topic id and name are passed as String extras under "tag_id" and
            // "tag_name"; an id of 5 becomes "5".
            intent.putExtra("tag_id", "" + topicId);
            intent.putExtra("tag_name", "" + topicName);
            webView.getContext().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转本地圈话题列表
     *
     * @param webView 当前的WebView
     */
    public static void jumpTopic(WebView webView) {
        try {
            LogUtils.logWarning("jumpTopic", "跳转本地圈话题列表页");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转发本地圈
     *
     * @param webView 当前的WebView
     */
    public static void jumpPostSide(WebView webView, String shareContent, JsWapCallback callback) {
        LogUtils.logWarning("jumpPostSide", "跳转发布本地圈");
        try {
            // This follows the same login split as jumpPostThread. The callback is posted before
            // PaiPublishActivity starts, and shareContent goes out as the "content" text extra.
            if (MyApplication.getInstance().isLogin()) {
                CallbackEvent callbackEvent = new CallbackEvent(callback);
                callbackEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(callbackEvent);
                Intent intent = new Intent(webView.getContext(), PaiPublishActivity.class);
                intent.putExtra("webview_publish_pai", true);
                intent.putExtra("content", "" + shareContent);
                webView.getContext().startActivity(intent);
            } else {
                // With no login there is no callback reply, only the login screen.
                Intent intent = new Intent(webView.getContext(), LoginActivity.class);
                webView.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通过用户ID跳转到用户首页
     *
     * @param webView 当前的WebView
     */
    public static void jumpUser(WebView webView, int uid) {
        try {
            Intent intent = new Intent(webView.getContext(), PersonHomeActivity.class);
            // The uid is passed as a String extra, so 88 becomes "88".
            intent.putExtra("uid", uid + "");
            webView.getContext().startActivity(intent);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过用户ID跳转到聊天界面
     *
     * @param webView 当前的WebView
     */
    public static void jumpTalk(WebView webView, int uid, String nickname, String faceurl) {
        try {
            // Chat needs a logged-in user. The uid, the nickname and faceurl are passed as text,
            // with faceurl going under the extra "headimagename".
            if (MyApplication.getInstance().isLogin()) {
                Intent intent = new Intent(webView.getContext(), ChatActivity.class);
                intent.putExtra("uid", uid + "");
                intent.putExtra("nickname", nickname + "");
                intent.putExtra("headimagename", faceurl + "");
                webView.getContext().startActivity(intent);
            } else {
                // When logged out, only a short toast is shown and no screen opens; there is no
                // callback to answer here.
                Toast.makeText(webView.getContext(), "您还没登录哦……", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开扫一扫页面
     *
     * @param webView 当前的WebView
     */
    public static void jumpScan(WebView webView, JsWapCallback callback) {
        try {
            LogUtils.logWarning("jumpScan", "跳转扫一扫页面");
            // The callback is posted before the permission check, so it is on the bus even when
            // the check fails and the scanner never opens.
            CallbackEvent callbackEvent = new CallbackEvent(callback);
            callbackEvent.setTag((String) webView.getTag());
            MyApplication.getBus().post(callbackEvent);
            // The permission is checked against the app's current activity rather than the
            // WebView's context. CaptureActivity gets the int extra "type" set to 1.
            if (PermissionUtil.checkCameraPermission(MyApplication.getInstance().getCurrentActivity())) {
                Intent intent = new Intent(webView.getContext(), CaptureActivity.class);
                intent.putExtra("type", 1);
                webView.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 在浏览器中打开链接
     *
     * @param webView 当前的WebView
     * @param url     打开的URL
     */
    public static void outOpen(WebView webView, String url) {
        try {
            // A null or empty url is only logged.
            if (!StringUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // A non-empty url goes to the system as an ACTION_VIEW intent, so the installed
                // app that handles its scheme opens it. If no app handles it, startActivity throws
                // and the catch below swallows the error.
                webView.getContext().startActivity(intent);
            } else {
                LogUtils.logWarning("outOpen", "参数不能为空哦……");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 分享
     *
     * @param webView 当前的WebView
     */
    public static void openShare(WebView webView, int platform) {
        try {
            LogUtils.logWarning("openShare", "platform: " + platform);
            // The platform number is passed through on the event unchanged; this method does not
            // check its range.
            OpenShareEvent openShareEvent = new OpenShareEvent(platform);
            openShareEvent.setTag((String) webView.getTag());
            MyApplication.getBus().post(openShareEvent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 客户端弹出分享框
     *
     * @param webView 当前的WebView
     */
    public static void openShareDialog(WebView webView) {
        try {
            // This only posts the event; showing the dialog is left to whatever receives
            // ShareDialogEvent for this tag.
            ShareDialogEvent shareDialogEvent = new ShareDialogEvent();
            shareDialogEvent.setTag((String) webView.getTag());
            MyApplication.getBus().post(shareDialogEvent);
            LogUtils.logWarning("openShareDialog", "收到openShareDialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开Android的App
     *
     * @param webView 当前的WebView
     * @param url     应用的包名
     */
    public static void openApp(WebView webView, String url) {
        try {
            if (!StringUtils.isEmpty(url)) {
                Intent intent = new Intent();
                PackageManager manager = webView.getContext().getPackageManager();
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher entry, which is the "App Not Found!" case below.
                intent = manager.getLaunchIntentForPackage(url);
                if (intent == null) {
                    Toast.makeText(webView.getContext(), "App Not Found!", Toast.LENGTH_SHORT).show();
                } else {
                    // NEW_TASK starts the other app in its own task and lets the launch work from
                    // a non-Activity context. RESET_TASK_IF_NEEDED lets the system reset that task
                    // if it is brought forward from the background.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    webView.getContext().startActivity(intent);
                }

            } else {
                LogUtils.logWarning("openApp", "参数不能为空哦……");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发短信
     *
     * @param webView 当前的WebView
     */
    public static void sendSMS(WebView webView, String phone, String text, JsWapCallback jsWapCallback) {
        try {
            // Only the message text is checked. An empty phone still builds a "smsto:" URI with
            // nothing after the scheme, and the text rides in the "sms_body" extra.
            if (!StringUtils.isEmpty(text)) {
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
                sendIntent.putExtra("sms_body", text);
                webView.getContext().startActivity(sendIntent);
            } else {
                LogUtils.logWarning("sendSMS", "参数不能为空哦……");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 查看图片
     *
     * @param webView  当前的WebView
     * @param position 初始显示的图片位置
     * @param images   图片列表数组
     */
    public static void viewImages(WebView webView, int position, JSONArray images) {
        // The log runs before the try block, so it sits outside the catch below.
        LogUtils.logWarning("viewImages", "viewImages=》" + position + images.toString());
        List<String> images_url = new ArrayList<>();
        try {
            // Each array element is turned into text with toString, so string URLs pass through
            // and any other JSON value becomes its string form. An error reading an element is
            // caught below and no viewer opens.
            for (int i = 0; i < images.length(); i++) {
                images_url.add("" + images.get(i).toString());
            }
            Bundle bundle = new Bundle();
            // The cast holds because images_url was created as an ArrayList. position is passed
            // unchecked as the starting index, so 2 with three images opens on the third.
            bundle.putStringArrayList("photo_list", (ArrayList<String>) images_url);
            bundle.putInt("position", position);
            Intent intent = new Intent(webView.getContext(), PhotoSeeAndSaveActivity.class);
            intent.putExtras(bundle);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置分享参数
     *
     * @param webView
     * @param title   分享标题内容
     * @param image   分享图标地址
     * @param desc    分享描述内容
     * @param url     分享URL
     */
    public static void setShareInfo(WebView webView, String title, String image, String desc, String url, JsWapCallback callback) {
        try {
            // The callback is marked permanent before the arguments are checked, so it is marked
            // even when no event is posted.
            callback.setPermanent(true);
            // All four fields must be non-empty. The callback travels inside the SetShareInfoEvent
            // itself rather than in a separate CallbackEvent.
            if (!StringUtils.isEmpty(title) && !StringUtils.isEmpty(image) && !StringUtils.isEmpty(desc) && !StringUtils.isEmpty(url)) {
                SetShareInfoEvent setShareInfoEvent = new SetShareInfoEvent(title, image, desc, url);
                setShareInfoEvent.setHasCallback(true);
                setShareInfoEvent.setCallback(callback);
                setShareInfoEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(setShareInfoEvent);
                LogUtils.logWarning("setShareInfo", "设置分享信息");
                LogUtils.logWarning("setShareInfo", "title" + title + '\n' + "image" + image + '\n' + "description" + desc + '\n' + "url" + url);
            } else {
                // If any field is null or empty, nothing is posted and the page gets no reply,
                // only this log line.
                LogUtils.logWarning("setShareInfo", "参数不能为空哦……");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 隐藏本页面的菜单
     *
     * @param webView
     */
    public static void setMenu(WebView webView, int hideMenu) {
        try {
            // Both branches post the same HideMenuEvent, carrying hideMenu unchanged and 1 as its
            // second argument. Only the log text differs, so any value other than 1 is logged as
            // showing the menu.
            if (hideMenu == 1) {
                HideMenuEvent hideMenuEvent = new HideMenuEvent(hideMenu, 1);
                hideMenuEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(hideMenuEvent);
                LogUtils.logWarning("setMenu", "隐藏WebView右上角菜单按钮");
            } else {
                HideMenuEvent hideMenuEvent = new HideMenuEvent(hideMenu, 1);
                hideMenuEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(hideMenuEvent);
                LogUtils.logWarning("setMenu", "不隐藏WebView右上角菜单按钮");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否显示分享按钮
     * 0显示
     * 1隐藏
     *
     * @param webView
     */
    public static void setSharable(WebView webView, int hideShare) {
        try {
            // As in setMenu, every value is forwarded on the event as given. The check only picks
            // the log text: 1 logs hiding and anything else logs showing.
            if (hideShare == 1) {
                SetSharableEvent setSharableEvent = new SetSharableEvent(hideShare);
                setSharableEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(setSharableEvent);
                LogUtils.logWarning("setSharable", "隐藏分享按钮（同时隐藏复制链接地址按钮）");
            } else {
                SetSharableEvent setSharableEvent = new SetSharableEvent(hideShare);
                setSharableEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(setSharableEvent);
                LogUtils.logWarning("setSharable", "不隐藏分享按钮（同时显示复制链接地址按钮）");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 是否显示外部浏览器打开按钮
     *
     * @param webView
     */
    public static void setOutOpen(WebView webView, int hideOutOpen) {
        try {
            // The same pattern applies here: hideOutOpen goes on the event unchanged for every
            // value, and only the log line depends on whether it equals 1.
            if (hideOutOpen == 1) {
                SetOutOpenEvent setOutOpenEvent = new SetOutOpenEvent(hideOutOpen);
                setOutOpenEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(setOutOpenEvent);
                LogUtils.logWarning("setOutOpen", "隐藏外部浏览器打开按钮）");
            } else {
                SetOutOpenEvent setOutOpenEvent = new SetOutOpenEvent(hideOutOpen);
                setOutOpenEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(setOutOpenEvent);
                LogUtils.logWarning("setOutOpen", "不隐藏外部浏览器打开按钮");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 关闭当前WebView
     *
     * @param webView
     */
    public static void close(WebView webView) {
        try {
            // Only an Activity context can be finished; with any other context the call does
            // nothing.
            if(webView.getContext() instanceof Activity){
                ((Activity)webView.getContext()).finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前经纬度
     *
     * @param webView
     * @param jsWapCallback
     */
    public static void getLocation(WebView webView, JsWapCallback jsWapCallback) {

        try {
            LogUtils.logWarning("getLocation", "获取当前经纬度");
            // A new LocationClient is built for each call and captured by the listener, which
            // stops it at the end of the response it handles, so each request ends its own client.
            final LocationClient locationClient = new LocationClient(webView.getContext());
            LocationHelper locationHelper = new LocationHelper();
            locationHelper.startLocation(locationClient, new LocationHelper.LocationCallback() {
                @Override
                public void response(BaiduEntity entity) {

                    // These four error codes count as a usable fix and any other code as failure.
                    // The success reply holds latitude, longitude and address as strings, so
                    // latitude 30.25 becomes "30.25".
                    if (entity.getErrorCode() == 161 || entity.getErrorCode() == 66 || entity.getErrorCode() == 65 || entity.getErrorCode() == 61) {
                        JSONObject pos = new JSONObject();
                        pos.put("latitude", entity.getLatitude() + "");
                        pos.put("longitude", entity.getLongitude() + "");
                        pos.put("address", entity.getAddress() + "");
                        try {
                            jsWapCallback.apply(1, pos);
                        } catch (JsWapCallback.JsCallbackException e) {
                            e.printStackTrace();
                        }

                    } else {
                        // On failure the page gets code 2 with a fixed "error" message; the
                        // underlying error code is not passed on.
                        JSONObject err = new JSONObject();
                        err.put("error", "定位失败");
                        try {
                            jsWapCallback.apply(2, err);
                        } catch (JsWapCallback.JsCallbackException e) {
                            e.printStackTrace();
                        }
                    }
                    // This runs after both the success and the failure reply. A
                    // JsCallbackException from apply is caught first, so it does not skip this
                    // stop.
                    locationClient.stop();
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 获取当前用户信息
     *
     * @param webView
     * @param jsWapCallback
     */
    public static void getUserInfo(WebView webView, JsWapCallback jsWapCallback) {
        try {
            // The profile is read from the application singleton. Each value is appended to "" so
            // numbers become strings, so uid 1024 becomes "1024". The device id comes from
            // AppUtil, not from the user record.
            if (MyApplication.getInstance().isLogin()) {
                LogUtils.logWarning("getUserInfo", "获取当前用户信息");
                JSONObject profile = new JSONObject();
                profile.put("uid", MyApplication.getInstance().getUid() + "");
                profile.put("username", MyApplication.getInstance().getUserName() + "");
                profile.put("face", MyApplication.getInstance().getUserDataEntity().getFaceurl() + "");
                profile.put("deviceid", AppUtil.getDeviceId() + "");
                profile.put("phone", MyApplication.getInstance().getUserDataEntity().getPhone() + "");
                // The checked JsCallbackException from apply is caught only by the outer catch
                // here, so a failed reply is just printed.
                jsWapCallback.apply(1, profile);
            } else {
                JSONObject err = new JSONObject();
                err.put("error", "您还未登录哦……");
                jsWapCallback.apply(2, err);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取设备号
     *
     * @param webView
     * @param jsWapCallback
     */
    public static void getDeviceId(WebView webView, JsWapCallback jsWapCallback) {

        try {
            LogUtils.logWarning("getDeviceId", "获取设备号");
            // The trailing + "" turns the id into a String before the emptiness test.
            String deviceId = AppUtil.getDeviceId() + "";
            if (!StringUtils.isEmpty(deviceId)) {
                JSONObject netInfo = new JSONObject();
                netInfo.put("deviceid", deviceId + "");
                jsWapCallback.apply(1, netInfo);
            } else {
                // The failure reply uses code 0 and a plain String, not code 2 with an "error"
                // object as the other methods use.
                jsWapCallback.apply(0, "获取设备号失败！");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转个人资料页，未登录时跳转登录
     *
     * @param webView
     */
    public static void jumpProfile(WebView webView) {
        try {
            // A logged-in user opens the profile detail screen; anyone else is sent to login
            // instead.
            if (MyApplication.getInstance().isLogin()) {
                Intent intent = new Intent(webView.getContext(), PersonDetailActivity.class);
                webView.getContext().startActivity(intent);
            } else {
                Intent intent = new Intent(webView.getContext(), LoginActivity.class);
                webView.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打赏
     *
     * @param webView
     * @param useSilicon
     * @param siliconCount
     * @param useGold
     * @param silicon_sk
     * @param gold_sk
     */
    public static void reward(WebView webView, int tid, String subject, String content, String content_url,
                              String authorid, int attachment, String post_id, int useSilicon, int siliconCount, int useGold
            , JSONArray silicon_sk, JSONArray gold_sk, JsWapCallback jsWapCallback) {
        try {
            if (MyApplication.getInstance().isLogin()) {
                // The callback is posted first, and the reward event only after both numeric
                // arrays convert. A bad array element therefore leaves the callback posted with no
                // reward event following it.
                CallbackEvent callbackEvent = new CallbackEvent(jsWapCallback);
                callbackEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(callbackEvent);
                LogUtils.logWarning("QfWapH5Jscope", "收到reward==>");
                // Each JSON number is read as a double and narrowed to float, so [1, 2.5] becomes
                // {1.0f, 2.5f}. A non-numeric element makes getDouble throw and ends the call in
                // the catch.
                float[] silicon_sk_f = new float[silicon_sk.length()];
                for (int i = 0; i < silicon_sk.length(); i++) {
                    silicon_sk_f[i] = (float) silicon_sk.getDouble(i);
                }
                float[] gold_sk_f = new float[gold_sk.length()];
                for (int i = 0; i < gold_sk.length(); i++) {
                    gold_sk_f[i] = (float) gold_sk.getDouble(i);
                }
                RewardClickEvent rewardClickEvent = new RewardClickEvent();
                rewardClickEvent.setTag((String) webView.getTag());
                rewardClickEvent.setSubject(subject);
                rewardClickEvent.setContent(content);
                rewardClickEvent.setContentUrl(content_url);
                rewardClickEvent.setTid(tid);
                // The description is always sent empty. Every other field is copied from the page
                // arguments as given, with no range checks on the counts or flags.
                rewardClickEvent.setDescription("");
                rewardClickEvent.setSiliconSk(silicon_sk_f);
                rewardClickEvent.setGoldSk(gold_sk_f);
                rewardClickEvent.setAttachment(attachment);
                rewardClickEvent.setPostId(post_id);
                rewardClickEvent.setUseSilicon(useSilicon);
                rewardClickEvent.setSiliconCount(siliconCount);
                rewardClickEvent.setUseGold(useGold);
                rewardClickEvent.setAuthorId(authorid);
                MyApplication.getBus().post(rewardClickEvent);
            } else {
                // A logged-out user only sees the login screen; the callback is neither posted nor
                // answered on this path.
                Intent intent = new Intent(webView.getContext(), LoginActivity.class);
                webView.getContext().startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 更新用户等级
     *
     * @param webView
     */
    public static void shouldUpdateGoldLevel(WebView webView) {
        try {
            // This only asks the application to refresh the user's data; the page gets no reply
            // here.
            MyApplication.getInstance().updatePersonMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 弹出提示框
     *
     * @param webView
     */
    public static void toast(WebView webView, int type, String msg, int duration) {
        try {
            LogUtils.logWarning("QfWapH5JsScope", "收到toast");
            // Only duration 2 selects a long toast; any other value, including 0 or 1, stays
            // short.
            int time = Toast.LENGTH_SHORT;
            if (duration == 2) {
                time = Toast.LENGTH_LONG;
            }
            // Type 1 uses the success toast and 2 the failure toast; 0 or any unknown type falls
            // back to the plain toast.
            switch (type) {
                case 0:
                    MyApplication.getInstance().Toast(msg, time);
                    break;
                case 1:
                    MyApplication.getInstance().ToastSuccess(msg, time);
                    break;
                case 2:
                    MyApplication.getInstance().ToastFail(msg, time);
                    break;
                default:
                    MyApplication.getInstance().Toast(msg, time);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启刷新机制（帖子中不支持，仅记录日志）
     *
     * @param webView
     * @param setRefresh
     */
    public static void setRefresh(WebView webView, int setRefresh) {
        try {
            LogUtils.logWarning("QfWapH5JsScope", "收到setRefresh，不支持在帖子中执行");


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开启over机制（仅记录日志）
     *
     * @param webView
     * @param overScroller
     */
    public static void allowOverScroll(WebView webView, int overScroller) {
        try {
            LogUtils.logWarning("QfWapH5JsScope", "收到allowOverScroll");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 自定义标题
     *
     * @param webView
     * @param title
     */
    public static void setTitle(WebView webView, String title) {
        try {
            LogUtils.logWarning("QfWapH5JsScope", "收到setTitle");
            // A null or empty title posts no event, so whatever title is showing stays.
            if (!StringUtils.isEmpty(title)) {
                TitleEvent titleEvent = new TitleEvent("" + title);
                titleEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(titleEvent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按类型（17或18）跳转好友容器页面
     *
     * @param webView
     * @param type
     */
    public static void jumpFriendContainer(WebView webView, int type) {
        try {
            LogUtils.logWarning("QfH5JsScope", "收到jumpFriendContainer");
            // Only 17 and 18 are forwarded to AppUtil.jumpByType, with null for the three object
            // arguments and 0 for the last. Every other type just shows an error toast.
            switch (type) {
                case 17:
                    AppUtil.jumpByType(webView.getContext(), 17, null, null, null, 0);
                    break;
                case 18:
                    AppUtil.jumpByType(webView.getContext(), 18, null, null, null, 0);
                    break;
                default:
                    Toast.makeText(webView.getContext(), "跳转类型错误", Toast.LENGTH_SHORT).show();
                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 打开新的webview
     *
     * @param webView
     * @param link
     */
    public static void jumpNewWebview(WebView webView, String link) {
        try {
            LogUtils.logWarning("QfH5JsScope", "jumpNewWebview");
            // TextUtils.isEmpty treats both null and "" as empty. A non-empty link is passed on as
            // given, with no scheme check.
            if (!TextUtils.isEmpty(link)) {
                Intent intent = new Intent(webView.getContext(), WebviewActivity.class);
                intent.putExtra("url", link + "");
                webView.getContext().startActivity(intent);
            } else {
                Toast.makeText(webView.getContext(), "链接不能为空哦！", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转 支付
     *
     * @param webView    当前的WebView
     * @param jsWapCallback
     */
    public static void jumpPayOrder(WebView webView, int orderId, JsWapCallback jsWapCallback) {
        LogUtils.logInfo("receive payOrder orderId:" + orderId);
        try {
            // Unlike jumpPay, the callback is posted before any order is checked. orderId goes to
            // PayActivity as an int under "pay_info", while jumpPay and jumpPayQF put there the
            // order id returned by the server.
            if (MyApplication.getInstance().isLogin()) {
                CallbackEvent callbackEvent = new CallbackEvent(jsWapCallback);
                callbackEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(callbackEvent);

                Intent payIntent = new Intent(webView.getContext(), PayActivity.class);
                payIntent.putExtra("from_js", true);
                payIntent.putExtra("pay_info", orderId);
                webView.getContext().startActivity(payIntent);
            } else {
                // A logged-out user gets code 2 and no screen, rather than being sent to login.
                JSONObject err = new JSONObject();
                err.put("error", "用户未登录");
                jsWapCallback.apply(2, err);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 生成订单
     *
     * @param webView       当前的WebView
     * @param projectId
     * @param projectName
     * @param skuId
     * @param partnerUserId
     * @param amount
     * @param jsWapCallback
     */
    public static void createOrder(WebView webView, int projectId, String projectName,
                                   int skuId, String partnerUserId, int amount, final JsWapCallback jsWapCallback) {

        try {
            // The dialog is created before the login check but only shown when the request begins,
            // in onBefore, and dismissed in onAfter, so a logged-out call never shows it.
            final ProgressDialog mDialog = new ProgressDialog(webView.getContext());
            mDialog.setTitle("正在生成订单");
            if (MyApplication.getInstance().isLogin()) {
                // This call passes 0 as the fifth argument together with the page's amount;
                // jumpPayQF sends 1 and an amount of 0 instead. The result arrives later through
                // the ResponseCallback, after this method has returned.
                new OrderApi<>()
                        .createOrder(projectId, projectName, skuId, partnerUserId, 0, amount,
                                new ResponseCallback<CreateOrderEntity>() {
                                    @Override
                                    public void onBefore(Request request) {
                                        super.onBefore(request);
                                        mDialog.show();
                                    }

                                    @Override
                                    public void onAfter() {
                                        super.onAfter();
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(Request request, Exception e) {
                                        super.onError(request, e);
                                        // A request failure answers code 2 with the same message
                                        // as a non-zero ret below.
                                        JSONObject err = new JSONObject();
                                        err.put("error", "创建订单失败");
                                        try {
                                            jsWapCallback.apply(2, err);
                                        } catch (JsWapCallback.JsCallbackException e1) {
                                            e1.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onResponse(CreateOrderEntity response) {
                                        super.onResponse(response);
                                        // Only ret 0 counts as success, and the reply then holds
                                        // just "order_id"; any other ret gives code 2. No payment
                                        // screen opens from this method.
                                        if (response.getRet() == 0) {

                                            JSONObject orderId = new JSONObject();
                                            orderId.put("order_id", response.getData().getOrder_id());
                                            try {
                                                jsWapCallback.apply(1, orderId);
                                            } catch (JsWapCallback.JsCallbackException e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            JSONObject err = new JSONObject();
                                            err.put("error", "创建订单失败");
                                            try {
                                                jsWapCallback.apply(2, err);
                                            } catch (JsWapCallback.JsCallbackException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                });
            } else {
                JSONObject err = new JSONObject();
                err.put("error", "用户未登录");
                jsWapCallback.apply(2, err);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 生成订单后跳转支付页面
     *
     * @param webView       当前的WebView
     * @param projectId
     * @param projectName
     * @param skuId
     * @param partnerUserId
     * @param amount
     * @param jsWapCallback
     */
    public static void jumpPay(WebView webView, int projectId, String projectName,
                               int skuId, String partnerUserId, int amount, final JsWapCallback jsWapCallback) {

        try {
            // This uses the same request and dialog handling as createOrder; only the success path
            // differs.
            final ProgressDialog mDialog = new ProgressDialog(webView.getContext());
            mDialog.setTitle("正在生成订单");
            if (MyApplication.getInstance().isLogin()) {
                new OrderApi<>()
                        .createOrder(projectId, projectName, skuId, partnerUserId, 0, amount,
                                new ResponseCallback<CreateOrderEntity>() {
                                    @Override
                                    public void onBefore(Request request) {
                                        super.onBefore(request);
                                        mDialog.show();
                                    }

                                    @Override
                                    public void onAfter() {
                                        super.onAfter();
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(Request request, Exception e) {
                                        super.onError(request, e);
                                        JSONObject err = new JSONObject();
                                        err.put("error", "创建订单失败");
                                        try {
                                            jsWapCallback.apply(2, err);
                                        } catch (JsWapCallback.JsCallbackException e1) {
                                            e1.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onResponse(CreateOrderEntity response) {
                                        super.onResponse(response);
                                        if (response.getRet() == 0) {

                                            // The callback is posted only once the order exists,
                                            // right before PayActivity starts. The page gets no
                                            // code 1 reply here, and on failure it gets code 2
                                            // with no payment screen.
                                            CallbackEvent callbackEvent = new CallbackEvent(jsWapCallback);
                                            callbackEvent.setTag((String) webView.getTag());
                                            MyApplication.getBus().post(callbackEvent);


                                            Intent payIntent = new Intent(webView.getContext(), PayActivity.class);
                                            // The server's order id replaces the page-supplied one
                                            // used by jumpPayOrder, and "from_js" is set to true
                                            // as in that method.
                                            payIntent.putExtra("pay_info", response.getData().getOrder_id());
                                            payIntent.putExtra("from_js", true);
                                            webView.getContext().startActivity(payIntent);

                                        } else {
                                            JSONObject err = new JSONObject();
                                            err.put("error", "创建订单失败");
                                            try {
                                                jsWapCallback.apply(2, err);
                                            } catch (JsWapCallback.JsCallbackException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                });
            } else {
                JSONObject err = new JSONObject();
                err.put("error", "用户未登录");
                jsWapCallback.apply(2, err);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 生成订单（不带金额）后跳转支付页面
     *
     * @param webView       当前的WebView
     * @param projectId
     * @param projectName
     * @param skuId
     * @param partnerUserId
     * @param jsWapCallback
     */
    public static void jumpPayQF(WebView webView, int projectId, String projectName,
                                 int skuId, String partnerUserId, final JsWapCallback jsWapCallback) {
        try {
            final ProgressDialog mDialog = new ProgressDialog(webView.getContext());
            mDialog.setTitle("正在生成订单");
            if (MyApplication.getInstance().isLogin()) {
                // This sends 1 as the fifth argument and 0 as the amount, so the page supplies no
                // amount; the rest of the flow matches jumpPay.
                new OrderApi<>()
                        .createOrder(projectId, projectName, skuId, partnerUserId, 1, 0,
                                new ResponseCallback<CreateOrderEntity>() {
                                    @Override
                                    public void onBefore(Request request) {
                                        super.onBefore(request);
                                        mDialog.show();
                                    }

                                    @Override
                                    public void onAfter() {
                                        super.onAfter();
                                        mDialog.dismiss();
                                    }

                                    @Override
                                    public void onError(Request request, Exception e) {
                                        super.onError(request, e);
                                        JSONObject err = new JSONObject();
                                        err.put("error", "创建订单失败");
                                        try {
                                            jsWapCallback.apply(2, err);
                                        } catch (JsWapCallback.JsCallbackException e1) {
                                            e1.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onResponse(CreateOrderEntity response) {
                                        super.onResponse(response);
                                        // A success posts the callback and opens PayActivity with
                                        // the returned order id; any other ret answers code 2.
                                        if (response.getRet() == 0) {

                                            CallbackEvent callbackEvent = new CallbackEvent(jsWapCallback);
                                            callbackEvent.setTag((String) webView.getTag());
                                            MyApplication.getBus().post(callbackEvent);


                                            Intent payIntent = new Intent(webView.getContext(), PayActivity.class);
                                            payIntent.putExtra("pay_info", response.getData().getOrder_id());
                                            payIntent.putExtra("from_js", true);
                                            webView.getContext().startActivity(payIntent);

                                        } else {
                                            JSONObject err = new JSONObject();
                                            err.put("error", "创建订单失败");
                                            try {
                                                jsWapCallback.apply(2, err);
                                            } catch (JsWapCallback.JsCallbackException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }
                                });
            } else {
                JSONObject err = new JSONObject();
                err.put("error", "用户未登录");
                jsWapCallback.apply(2, err);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转 添加地址
     *
     * @param webView       当前的WebView
     * @param jsWapCallback
     */
    public static void jumpAddress(WebView webView, final JsWapCallback jsWapCallback) {
        try {
            // When logged in, the callback is posted first and then the shipping address list
            // opens. When logged out, the page gets a code 2 "error" reply and no screen.
            if (MyApplication.getInstance().isLogin()) {
                CallbackEvent callbackEvent = new CallbackEvent(jsWapCallback);
                callbackEvent.setTag((String) webView.getTag());
                MyApplication.getBus().post(callbackEvent);

                Intent intent = new Intent(webView.getContext(), MyShippingAddressActivity.class);
                webView.getContext().startActivity(intent);
            } else {
                JSONObject err = new JSONObject();
                err.put("error", "用户未登录");
                jsWapCallback.apply(2, err);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 通过tid、target_page、point跳转帖子
     *
     * @param webView
     * @param tid
     * @param page
     * @param position
     */
    public static void jumpThreadByUrl(WebView webView, int tid, int page, int position) {
        try {
            Intent intent = new Intent(webView.getContext(), PostActivity.class);
            // Unlike jumpThread, tid here is an int extra, alongside the int extras "target_page"
            // and "point". Code reading "tid" therefore sees an int from this path and a String
            // from jumpThread.
            intent.putExtra("tid", tid);
            intent.putExtra("target_page", page);
            intent.putExtra("point", position);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 用户修改昵称后，刷新
     *
     * @param webView
     * @param newName
     * @param newHeadName
     */
    public static void afterChangeName(WebView webView, String newName, String newHeadName) {
        try {
            // Logged-out calls change nothing and post no event.
            if (MyApplication.getInstance().isLogin()) {
                UserDataEntity data = MyApplication.getInstance().getUserDataEntity();
                // The nickname is written to the user record and to the application's user name
                // before save is called on the record. NameChangeEvent then carries both the new
                // name and the new head name, and newHeadName is not stored locally here.
                data.setNickname(newName);
                MyApplication.getInstance().setUserName(newName);
                data.save();
                MyApplication.getBus().post(new NameChangeEvent(newName, newHeadName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }




}
