/*
 * Signs a user in through a ShareSDK social platform and then logs into the forum backend with the
 * identity that comes back. Building an instance shows a progress dialog at once. authorize() then
 * registers a listener and asks the platform for user info. Each outcome is posted through
 * UIHandler to handleMessage as a code: 2 for cancel, 3 for error, 4 for success. On success a
 * Bundle of user fields goes either to the optional callback handler or to
 * loginWithThirdPartyData. The server's ret value there decides between finishing login, moving to
 * phone binding, or showing the server's message.
 */
package com.torvoza.forum.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.request.ApiRequest;
import com.mob.tools.utils.UIHandler;
import com.squareup.okhttp.Request;

import java.util.HashMap;

/**
 * 第三方登录授权工具类
 */

public class ThirdLoginAuthorizer implements Handler.Callback{
    /**
     * ShareSDK platform looked up from the name given to the constructor; each handled message
     * ends by calling removeAccount on it.
     */
    private Platform plat;
    private Context context;
    private Activity activity;
    /**
     * Passed unchanged to SSOSetting just before the user-info request.
     */
    private boolean ssoEnabled = false;
    private ProgressDialog progressDialog;
    /**
     * When non-null, it receives the success message with the user Bundle, and this class skips
     * the forum login.
     */
    private Handler callbackHandler;

    private ApiRequest<UsersEntity> loginRequest;

    /**
     * Backend type code derived from the platform name; for any platform other than QQ, WeChat or
     * Sina Weibo it keeps its previous value, which starts empty.
     */
    private String loginType="";

    public ThirdLoginAuthorizer(String platformName, Context context, boolean ssoEnabled, Activity activity){
        plat = ShareSDK.getPlatform(platformName);
        this.context = context;
        this.activity = activity;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCanceledOnTouchOutside(false);
        loginRequest = new ApiRequest<>();
        this.ssoEnabled = ssoEnabled;
        // The dialog appears at construction, before authorize() is called, and stays up until a
        // message handler or onAfter dismisses it.
        showProgress("正在授权...");
    }

    public void authorize(){

        // Only user-info actions are acted on; completions of other actions are ignored, and
        // errors or cancels of other actions are only logged.
        plat.setPlatformActionListener(new PlatformActionListener() {
            public void onComplete(Platform platform, int action, HashMap<String, Object> hashMap) {
                LogUtils.logWarning("setPlatformActionListener","onComplete");
                if (action == Platform.ACTION_USER_INFOR) {
                    LogUtils.logWarning("action==>",""+action+"获取成功");
                    // Code 4 marks success and carries the Bundle in obj; the keys written here
                    // are the same ones loginWithThirdPartyData reads back.
                    Message msg = new Message();
                    msg.what = 4;
                    Bundle data = new Bundle();
                    data.putString("third_login_type", platform.getName());
                    LogUtils.logWarning("plat==>",""+platform.getName());
                    data.putString("third_login_open_id", platform.getDb().getUserId());
                    LogUtils.logWarning("id==>",""+platform.getDb().getUserId());
                    data.putString("third_login_username", platform.getDb().getUserName());
                    LogUtils.logWarning("name==>",""+platform.getDb().getUserName());
                    // For QQ the avatar URL comes from the info map's figureurl_qq_2 entry instead
                    // of the platform database; the log line below still prints the database icon.
                    if(platform.getName().equals(QQ.NAME)){
                        data.putString("third_login_usericon", (String) hashMap.get("figureurl_qq_2"));
                    }else {
                        data.putString("third_login_usericon", platform.getDb().getUserIcon());
                    }

                    LogUtils.logWarning("user_icon==>",""+platform.getDb().getUserIcon());


                    // Builds one tab-separated key/value line per map entry, used only for
                    // logging.
                    StringBuffer sb = new StringBuffer();
                    for (String key : hashMap.keySet()) {
                        sb.append(key).append("\t").append(hashMap.get(key)).append("\n");
                    }

                    LogUtils.logWarning("onComplete----map===>",sb.toString());

                    // If any of these three values is not a String, the cast throws before any put
                    // runs, so all three keys stay absent while the message is still sent.
                    try {
                        String third_login_unionId = (String)hashMap.get("unionid");
                        String third_login_nickname = (String) hashMap.get("nickname");
                        String third_login_gender = (String)hashMap.get("gender");

                        // Empty values are stored as empty strings.
                        if(StringUtils.isEmpty(third_login_unionId)){
                            third_login_unionId = "";
                        }

                        if(StringUtils.isEmpty(third_login_nickname)){
                            third_login_nickname = "";
                        }

                        if(StringUtils.isEmpty(third_login_gender)){
                            third_login_gender = "";
                        }

                        data.putString("third_login_unionId", third_login_unionId);
                        data.putString("third_login_nickname", third_login_nickname);
                        data.putString("third_login_gender", third_login_gender);

                        LogUtils.logWarning("third_login_unionId","===>"+ third_login_unionId);
                        LogUtils.logWarning("third_login_nickname", "===>" + third_login_nickname);
                        LogUtils.logWarning("third_login_gender", "===>"+third_login_gender);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    msg.obj = data;
                    // Routes the result to this object's handleMessage rather than acting inside
                    // the SDK callback.
                    UIHandler.sendMessage(msg, ThirdLoginAuthorizer.this);
                }
            }
            public void onError(Platform platform, int action, Throwable throwable) {
                Log.e("onError","授权操作遇到错误"+throwable.getMessage());
                throwable.printStackTrace();
                if (action == Platform.ACTION_USER_INFOR) {
                    // Code 3 reports an error and code 2 a cancel, each only for the user-info
                    // action; neither carries data.
                    UIHandler.sendEmptyMessage(3, ThirdLoginAuthorizer.this);
                }
            }
            public void onCancel(Platform platform, int action) {
                LogUtils.logWarning("onCancel","授权操作取消");
                if (action == Platform.ACTION_USER_INFOR) {
                    UIHandler.sendEmptyMessage(2, ThirdLoginAuthorizer.this);
                }
            }
        });
        // The listener is registered before showUser so that the request's callbacks reach it.
        plat.SSOSetting(ssoEnabled);
        plat.showUser(null);
    }

    /**
     * Every branch, including unknown codes, calls removeAccount(true) on the platform. Codes 2
     * and 3 close the dialog and show a toast. Code 4 either starts the forum login or forwards
     * the message.
     */
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 2:{
                dismissProgress();
                Toast.makeText(context, "授权操作已取消",  Toast.LENGTH_SHORT).show();
                plat.removeAccount(true);
            }break;
            case 3: {
                dismissProgress();
                Toast.makeText(context, "授权操作遇到错误",  Toast.LENGTH_SHORT).show();
                plat.removeAccount(true);
            }break;
            case 4: {
                if (callbackHandler == null) {
                    // The context is cast to Activity here, and the login is skipped when that
                    // activity is already finishing.
                    if(!((Activity)context).isFinishing()){
                        showProgress("授权成功，正在登录...");
                        loginWithThirdPartyData((Bundle) message.obj);
                    }
                } else {
                    dismissProgress();
                    // The forwarded message keeps the user Bundle in obj, and the dialog is closed
                    // first because this object will not run the login.
                    callbackHandler.sendMessage(message);
                }
                plat.removeAccount(true);
            }break;
            default:{
                plat.removeAccount(true);
            }break;
        }
        return false;
    }

    /**
     * Dismissing first means the new message is set on a dialog that is then shown again.
     */
    private void showProgress(final String msg) {
        dismissProgress();
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void dismissProgress() {
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    /**
     * 调登录接口
     * @param data 第三方授权返回的用户信息
     */
    private void loginWithThirdPartyData(Bundle data) {
        final String plat = data.getString("third_login_type");
        final String openId = data.getString("third_login_open_id");
        final String unionId = data.getString("third_login_unionId");
        final String username = data.getString("third_login_username");
        final String nickname = data.getString("third_login_nickname");
        final String gender = data.getString("third_login_gender");
        final String userIcon = data.getString("third_login_usericon");

        LogUtils.logWarning("ThirdPlatLogin","nickname===>"+nickname);

        // Maps the SDK platform name to the backend's type string, for example QQ.NAME to "qq".
        if(QQ.NAME.equals(plat)) {
            loginType = "qq";
        } else if(Wechat.NAME.equals(plat)) {
            loginType = "wechat";
        } else if(SinaWeibo.NAME.equals(plat)) {
            loginType = "sinaweibo";
        }

        // onAfter closes the progress dialog, and onResponse casts the result to UsersEntity
        // before branching on its ret code.
        loginRequest.thirdPartyLogin(openId, loginType, unionId,new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleLoginResponse((UsersEntity)response);
            }
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }
            @Override
            public void onAfter() {
                super.onAfter();
                ThirdLoginAuthorizer.this.dismissProgress();
            }
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            public void handleLoginResponse(UsersEntity entity) {
                super.onResponse(entity);

                // ret 0 means success: app tokens are cleared, the session is filled with the
                // returned user data, cached parent forums are emptied, the user is saved, the
                // activity field is finished and a LoginEvent is posted.
                if(entity.getRet() == 0) {
                    MyApplication.setThird_app_token(null);
                    MyApplication.setWap_token(null);
                    MyApplication.setAllowdomains(null);

                    MyApplication.getInstance().setIsLogin(true);
                    MyApplication.getInstance().setUserDataEntity(entity.getData());
                    MyApplication.getInstance().setUid(entity.getData().getUid());
                    MyApplication.getInstance().setUserName(entity.getData().getUsername()+"");

                    //清空板块
                    MyApplication.getInstance().getParentForumsList().clear();

                    entity.getData().save();

                    activity.finish();
                    LoginEvent event = new LoginEvent();
                    event.setHasReceived(entity.getData().getHas_received());
                    MyApplication.getBus().post(event);

                } else if(entity.getRet() == 1008) { //1008表示第三方账号未与手机绑定
                    // This local shadows the activity field, so this branch finishes the activity
                    // behind the constructor's context.
                    final Activity activity = (Activity) context;
                    Intent intent = new Intent(context, ThirdLoginBindPhoneActivity.class);
                    intent.putExtra("third_login_open_id", openId);
                    intent.putExtra("third_login_type", loginType);
                    intent.putExtra("third_login_username", username);
                    intent.putExtra("third_login_unionId", unionId);
                    intent.putExtra("third_login_nickname", nickname);
                    intent.putExtra("third_login_gender", gender);
                    intent.putExtra("third_login_usericon", userIcon);
                    Toast.makeText(context, ""+entity.getText(), Toast.LENGTH_SHORT).show();
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    // Any other ret only shows the server's text, and no activity is finished.
                    Toast.makeText(context, ""+entity.getText(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Has effect only if set before the success message reaches handleMessage.
     */
    public void setCallbackHandler(Handler handler){
        this.callbackHandler = handler;
    }
}
