/*
 * Android login screen that signs a user in with a username and password or through QQ, WeChat or
 * Weibo, and keeps a short list of remembered usernames. initView registers the fragment on the
 * application bus, shows or hides the third-party buttons from resource flags, prefills the fields
 * from the saved records and builds the account drop-down; the bus registration is undone in
 * onDestroy. A password login goes through onClick, requestLogin and a delayed response handler.
 * On success it clears the web tokens, stores the user in MyApplication, posts a LoginEvent and
 * finishes the hosting activity. A web-based third-party login comes back through onEvent and then
 * loginWithThirdParty, which follows the same success path or opens phone binding. The
 * hasShownError flag is shared across attempts and picks between a snackbar for the first failure
 * and an SMS-login dialog for later ones.
 */
package com.torvoza.forum.fragment.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.activeandroid.query.Select;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.activity.adapter.LoginDropDownAdapter;
import com.torvoza.forum.activity.login.RegistIdentifyPhoneActivity;
import com.torvoza.forum.activity.login.ThirdLoginBindPhoneActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.SmsLoginEvent;
import com.torvoza.forum.event.webview.login.ThirdLoginEvent;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forum.entity.login.UserLoginEntity;
import com.torvoza.forum.js.CookieUtil;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.ThirdLoginAuthorizer;
import com.torvoza.forum.wedgit.ClearableEditText;
import com.torvoza.forum.wedgit.ConfirmDialog3;
import com.dd.processbutton.iml.ActionProcessButton;
import com.squareup.okhttp.Request;

import java.util.Date;
import java.util.List;

/**
 * One onClick method serves every clickable view that setListeners registers, and it dispatches on
 * the view id.
 */
public class PasswordLoginFragment extends BaseFragment implements View.OnClickListener {

    /**
     * view_left follows the QQ button's visibility and view_right follows Weibo's, and initView
     * may hide one of them again when WeChat is off.
     */
    @BindView(R.id.view_left)
    View view_left;
    @BindView(R.id.view_right)
    View view_right;
    @BindView(R.id.btn_qq)
    ImageView btnQq;

    @BindView(R.id.btn_weibo)
    ImageView btnWeibo;

    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    @BindView(R.id.btn_login)
    ActionProcessButton btnLogin;
    @BindView(R.id.forget)
    TextView forget;

    @BindView(R.id.regist)
    TextView regist;

    @BindView(R.id.username)
    ClearableEditText username;

    @BindView(R.id.password)
    ClearableEditText password;

    @BindView(R.id.ll_third)
    LinearLayout ll_third;

    @BindView(R.id.linear_name)
    LinearLayout linear_name;
    @BindView(R.id.rl_drop)
    RelativeLayout rl_drop;
    @BindView(R.id.image_dropdown)
    ImageView image_dropdown;

    @BindView(R.id.rl_thirdlogin_tip)
    RelativeLayout rl_thirdlogin_tip;

    @BindView(R.id.icon_username)
    ImageView icon_username;
    @BindView(R.id.icon_password)
    ImageView icon_password;

    /**
     * Built only by showLoginDropDown, so it stays null when no saved accounts exist; the rl_drop
     * click checks for null before using it.
     */
    private PopupWindow dropDownWindow;

    /**
     * Used only for the third-party login call; the password login builds a fresh ApiRequest each
     * time.
     */
    private ApiRequest<UsersEntity> userRequest;

    /**
     * The host context cast in initView, and the activity that is finished after a successful
     * login.
     */
    private Activity activity;

    /**
     * Shown in onBefore and dismissed in onAfter of the third-party login request, so it covers
     * that request only.
     */
    private ProgressDialog progressDialog;
    /**
     * Prebuilt "authorized" toast, shown when a ThirdLoginEvent arrives and cancelled once the
     * third-party request ends.
     */
    private Toast toast;
    /**
     * Stays false until the first failed password login; after that, each failure shows the
     * SMS-login dialog instead of a snackbar. onDestroy resets it.
     */
    private boolean hasShownError = false;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_password_login;
    }

    /**
     * A single dialog reused for every later login failure; its button listeners are set again
     * each time it is shown.
     */
    private ConfirmDialog3 confirmDialog;
    /**
     * Holds the most recent authorizer so that onResume and onDestroy can dismiss its progress
     * indicator; it is null until a native login button is tapped.
     */
    private ThirdLoginAuthorizer ssoLogin;
    private boolean isInitialized = true;

    /**
     * Runs the setup in order: bus registration, dialogs and button mode, visibility of the links
     * and buttons from resources, listeners, and then the prefilled text.
     */
    @Override
    protected void initView() {
        MyApplication.getBus().register(this);
        // Assumes the fragment is hosted directly by an Activity; any other context would throw
        // here.
        activity = (Activity)context;
        confirmDialog = new ConfirmDialog3(context);
        userRequest = new ApiRequest<>();
        progressDialog = new ProgressDialog(context);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("授权成功，正在登录...");
        toast = Toast.makeText(context, "授权成功", Toast.LENGTH_SHORT);
        // Keeps the soft keyboard hidden when the screen opens, even though the username field may
        // hold prefilled text.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // setLoadingState later switches this button's progress between 1 (busy) and 0 (idle).
        btnLogin.setMode(ActionProcessButton.Mode.ENDLESS);
        // The forgotten-password link shows only when the resource string is exactly "true"; any
        // other value hides it.
        if(getResources().getString(R.string.has_find_password).equals("true")){
            forget.setVisibility(View.VISIBLE);
        }else{
            forget.setVisibility(View.GONE);
        }

        boolean has_qq = AppUtil.getBoolean(R.string.has_qq);
        boolean has_weixin = AppUtil.getBoolean(R.string.has_weixin);
        boolean has_weibo = AppUtil.getBoolean(R.string.has_weibo);

        // With all three providers off, the tip row and the whole button row are hidden, and none
        // of the per-button branches below run.
        if(has_qq == false && has_weixin == false && has_weibo == false ){
            rl_thirdlogin_tip.setVisibility(View.GONE);
            ll_third.setVisibility(View.GONE);
        }else{
            rl_thirdlogin_tip.setVisibility(View.VISIBLE);
            ll_third.setVisibility(View.VISIBLE);
            if(has_weixin == false){
                btnWeixin.setVisibility(View.GONE);
            }else{
                btnWeixin.setVisibility(View.VISIBLE);
            }
            if(has_qq == false){
                btnQq.setVisibility(View.GONE);
                view_left.setVisibility(View.GONE);
            }else{
                btnQq.setVisibility(View.VISIBLE);
                view_left.setVisibility(View.VISIBLE);
            }
            if(has_weibo == false){
                btnWeibo.setVisibility(View.GONE);
                view_right.setVisibility(View.GONE);
            }else{
                btnWeibo.setVisibility(View.VISIBLE);
                view_right.setVisibility(View.VISIBLE);
            }

            // When WeChat is off, at most one of the two side views is kept. For example, with QQ
            // and Weibo both on, view_left is hidden and view_right stays. With only Weibo on,
            // view_right is hidden. With only QQ on, view_left is hidden.
            if(btnWeixin.getVisibility() == View.GONE){
                if(btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.GONE){
                    view_right.setVisibility(View.GONE);
                }else if(btnWeibo.getVisibility() == View.GONE && btnQq.getVisibility() == View.VISIBLE){
                    view_left.setVisibility(View.GONE);
                }else if(btnWeibo.getVisibility() == View.VISIBLE && btnQq.getVisibility() == View.VISIBLE){
                    view_left.setVisibility(View.GONE);
                }
            }

        }


        // Listeners are attached before the prefill so that the setText calls below fire the text
        // watchers and switch the icons to their "entered" state.
        setListeners();
        // The record at index 0 prefills both fields. Records written by saveLoginRecord keep an
        // empty password, so for those the password field ends up empty.
        List<UserLoginEntity> userLoginEntity = MyApplication.getInstance().getUserLoginEntity();
        if (userLoginEntity != null && userLoginEntity.size() > 0) {
            username.setText(userLoginEntity.get(0).getUserName());
            password.setText(userLoginEntity.get(0).getUserPassword());
            showLoginDropDown(userLoginEntity);
        } else {
            //隐藏下拉按钮
            rl_drop.setVisibility(View.GONE);
        }
        // 账号管理里点选的账号
        String chosenName = getActivity().getIntent().getStringExtra("username");
        // A username passed in the intent extra replaces only the username; the password prefilled
        // from the first saved record is left as it is.
        if (!StringUtils.isEmpty(chosenName)) {
            username.setText(chosenName);
        }
    }

    /**
     * Routes all button clicks to onClick, and adds watchers and clear-button handlers to the two
     * input fields.
     */
    private void setListeners() {
        this.btnQq.setOnClickListener(this);
        this.btnWeibo.setOnClickListener(this);
        this.btnWeixin.setOnClickListener(this);
        this.rl_drop.setOnClickListener(this);
        this.btnLogin.setOnClickListener(this);
        this.regist.setOnClickListener(this);
        this.forget.setOnClickListener(this);
        username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An empty field shows the "normal" icon and any text shows the "entered" icon;
                // this runs after every edit, including programmatic setText.
                if (StringUtils.isEmpty(editable.toString())) {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_normal);
                } else {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_entered);
                }
            }
        });
        password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (StringUtils.isEmpty(editable.toString())) {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_normal);
                } else {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_entered);
                }
            }
        });


        // Clearing the username also clears the password, so a password never stays next to a
        // blank or different account; clearing the password touches only itself.
        username.setOnClickClearListener(new ClearableEditText.OnClearClickListener() {
            @Override
            public void onClick() {
                username.setText("");
                password.setText("");
            }
        });
        password.setOnClickClearListener(new ClearableEditText.OnClearClickListener() {
            @Override
            public void onClick() {
                password.setText("");
            }

        });
    }

    /**
     * Builds the popup once, from the given list, without showing it; the rl_drop click shows and
     * hides it. Picking a row copies that record's username and password into the fields.
     */
    private void showLoginDropDown(final List<UserLoginEntity> entities) {

        final LoginDropDownAdapter adapter = new LoginDropDownAdapter(context, entities);
        // 自定义view
        View view = LayoutInflater.from(context).inflate(R.layout.pop_loginlist, null);
        ListView listView = (ListView) view.findViewById(R.id.id_list_dir);
        listView.setAdapter(adapter);
        adapter.setOnPhoneClickListener(new LoginDropDownAdapter.OnPhoneClickListener() {
            @Override
            public void onClick(int position) {
                username.setText(entities.get(position).getUserName());
                password.setText(entities.get(position).getUserPassword());
                dropDownWindow.dismiss();
            }
        });
        // After the user confirms, the record is deleted from storage by username and removed from
        // the list at that position. The adapter is then refreshed, and the drop-down toggle is
        // hidden once the list is empty. Either button also closes the popup.
        adapter.setOnDeleteListener(new LoginDropDownAdapter.OnDeleteListener() {
            @Override
            public void onClick(final int position) {

                new AlertDialog.Builder(context, R.style.PostOperateDialogTheme)
                        .setTitle("删除")//设置对话框标题
                        .setMessage("是否确定删除账号" + entities.get(position).getUserName() + "?")//设置显示的内容
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                MyApplication.getInstance().deleteUserLoginData(entities.get(position).getUserName());
                                entities.remove(position);
                                adapter.notifyDataSetChanged();
                                dropDownWindow.dismiss();
                                if(entities.size() ==0){
                                    //隐藏下拉按钮
                                    rl_drop.setVisibility(View.GONE);
                                }

                            }

                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加取消按钮
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dropDownWindow.dismiss();
                    }

                }).create().show();


            }
        });
        // The last argument makes the popup focusable. Together with outside-touchable and the
        // transparent background below, a tap outside the list closes it.
        dropDownWindow = new PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        dropDownWindow.setTouchable(true);
        dropDownWindow.setOutsideTouchable(true);
        // 设置popwindow透明背景
        ColorDrawable dw = new ColorDrawable(0x00ffffff);
        dropDownWindow.setBackgroundDrawable(dw);
        // Every way of closing the popup restores the "expand" arrow; opening it sets the
        // "collapse" arrow in onClick.
        dropDownWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                image_dropdown.setImageResource(R.mipmap.icon_topic_expand);
            }
        });
    }

    /**
     * Handles taps on the login, provider, drop-down, register and forgotten-password views.
     */
    @Override
    public void onClick(View view) {
        String userName;
        String userPassword;
        switch (view.getId()) {
            case R.id.btn_login:

                // Both values are trimmed before the emptiness checks, so input made only of
                // spaces counts as empty.
                userName = username.getText().toString().trim();
                userPassword = password.getText().toString().trim();
                if (StringUtils.isEmpty(userName)) {
                    Toast toast =Toast.makeText(context, "用户名不能为空！", Toast.LENGTH_SHORT);
                    toast.show();
                } else if(StringUtils.isEmpty(userPassword)){
                    // A missing password still records the username, with an empty password, so
                    // the username appears in the drop-down on the next visit.
                    saveLoginRecord(userName,"");
                    Toast toast =Toast.makeText(context, "密码不能为空！", Toast.LENGTH_SHORT);
                    toast.show();
                }else{
                    // Disables the inputs before the request; they are enabled again on a network
                    // error or a rejected login, while a successful login finishes the activity
                    // instead.
                    setLoadingState(false);
                    requestLogin(username.getText().toString(), password.getText().toString());
                }
                break;
            case R.id.btn_qq:

                // In web mode the provider page opens in WebviewActivity marked "from_login",
                // which is the marker onEvent checks. Otherwise a native authorizer starts, and
                // its third argument is the negation of the support_sso flag. For example, "true"
                // passes false, and "false" or any other text passes true.
                if (getString(R.string.qq_web).equals("true")) {

                    String qq_web_url = context.getString(R.string.qq_web_url);
                    Intent qqWebIntent = new Intent(context, WebviewActivity.class);
                    qqWebIntent.putExtra("url", qq_web_url);
                    qqWebIntent.putExtra("FROM_TYPE", "from_login");
                    startActivity(qqWebIntent);

                } else {

                    String support_sso_qq = getString(R.string.support_sso_qq);
                    ssoLogin = new ThirdLoginAuthorizer(QQ.NAME, context, Boolean.valueOf(support_sso_qq) ? false : true, activity);
                    ssoLogin.authorize();
                }
                break;
            case R.id.btn_weixin:

                if (getString(R.string.weixin_web).equals("true")) {

                    String weixin_web_url = context.getString(R.string.weixin_web_url);
                    Intent weixinIntent = new Intent(context, WebviewActivity.class);
                    weixinIntent.putExtra("url", weixin_web_url);
                    weixinIntent.putExtra("FROM_TYPE", "from_login");
                    startActivity(weixinIntent);

                } else {

                    // Stops before creating an authorizer when the WeChat package is not
                    // installed, and shows a reminder instead.
                    if (!AppUtil.isAppInstalled(context, context.getString(R.string.wechat_package_name))){
                        Toast toast =Toast.makeText(context, context.getString(R.string.remind_install_wechat), Toast.LENGTH_SHORT);
                        toast.show();
                        return;
                    }

                    String support_sso_weixin = getString(R.string.support_sso_weixin);
                    ssoLogin = new ThirdLoginAuthorizer(Wechat.NAME, context, Boolean.valueOf(support_sso_weixin) ? false : true, activity);
                    ssoLogin.authorize();
                }
                break;
            case R.id.btn_weibo:

                if (getString(R.string.weibo_web).equals("true")) {

                    String weibo_web_url = context.getString(R.string.weibo_web_url);
                    Intent weiboIntent = new Intent(context, WebviewActivity.class);
                    weiboIntent.putExtra("url", weibo_web_url);
                    weiboIntent.putExtra("FROM_TYPE", "from_login");
                    startActivity(weiboIntent);

                } else {

                    String support_sso_weibo = getString(R.string.support_sso_weibo);
                    ssoLogin = new ThirdLoginAuthorizer(SinaWeibo.NAME, context, Boolean.valueOf(support_sso_weibo) ? false : true, activity);
                    ssoLogin.authorize();
                }

                break;
        // Toggles the saved-accounts popup under the username row; nothing happens while
        // dropDownWindow is null because no saved accounts existed.
        case R.id.rl_drop:
            LogUtils.logWarning("linear_dropdown", "linear_dropdown");
            if (dropDownWindow != null) {
                if (!dropDownWindow.isShowing()) {
                    dropDownWindow.showAsDropDown(linear_name);
                    image_dropdown.setImageResource(R.mipmap.icon_topic_collapse);
                } else {
                    dropDownWindow.dismiss();
                }
            }
            break;
        case R.id.regist:
            startActivity(new Intent(context, RegistIdentifyPhoneActivity.class));
            break;
        // The forgotten-password page's address goes in through a bundle, together with a
        // type_find_password flag for WebviewActivity.
        case R.id.forget:
            Bundle bundle = new Bundle();
            bundle.putString("url", getResources().getString(R.string.find_password_url));

            Intent intent = new Intent(context, WebviewActivity.class);
            intent.putExtra("type_find_password",true);
            intent.putExtras(bundle);
            startActivity(intent);
            break;
    }
    }

    /**
     * Sends the credentials and hands a successful HTTP response to handleResponse; on an HTTP
     * error it enables the form again and records the username without a password.
     */
    private void requestLogin(final String username, final String password) {
        new ApiRequest<UsersEntity>().login(username, password, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                UsersEntity usersEntity = (UsersEntity) response;
                handleResponse(usersEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                Log.d("QfResultCallback", "before");
            }

            @Override
            public void onAfter() {
                super.onAfter();
                Log.d("QfResultCallback", "after");
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                setLoadingState(true);
                // Remembers the typed username even when the request itself fails.
                saveLoginRecord(username,"");
                Log.d("QfResultCallback", "onerror");
            }

            // The result is handled one second after the response arrives, on btnLogin's handler,
            // so the busy state lasts at least that long. ret 0 means success: web tokens, allowed
            // domains and cookies are cleared, the user is stored globally and in the database,
            // and the cached parent forum list is emptied. After that, LoginEvent is posted, the
            // username is saved and the activity finishes.
            public void handleResponse(final UsersEntity usersEntity) {

                super.onResponse(usersEntity);

                btnLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        try {
                                if(usersEntity.getRet() == 0){
                                    MyApplication.setThird_app_token(null);
                                    MyApplication.setWap_token(null);
                                    MyApplication.setAllowdomains(null);
                                    CookieUtil.removeCookie(context);
                                    MyApplication.getInstance().setIsLogin(true);
                                    MyApplication.getInstance().setUserDataEntity(usersEntity.getData());
                                    MyApplication.getInstance().setUid(usersEntity.getData().getUid());
                                    MyApplication.getInstance().setUserName("" + usersEntity.getData().getUsername());
                                    // Cleared so that forum data loaded before this login is not
                                    // reused for the new user.
                                    MyApplication.getInstance().getParentForumsList().clear();
                                    usersEntity.getData().save();
                                    LoginEvent loginEvent = new LoginEvent();
                                    loginEvent.setHasReceived(usersEntity.getData().getHas_received());
                                    MyApplication.getBus().post(loginEvent);
                                    saveLoginRecord(username, password);
                                    activity.finish();
                                }
                                else {
                                    // A non-zero ret shows the server text. The first time, a
                                    // centred snackbar shows it and hasShownError is set; later
                                    // failures use the dialog, whose confirm button posts
                                    // SmsLoginEvent.
                                    if (hasShownError) {
                                        confirmDialog.showInfo("登录失败，尝试短信快捷登录\n" +usersEntity.getText(), "确定", "取消");
                                        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                confirmDialog.dismiss();
                                            }
                                        });
                                        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                MyApplication.getBus().post(new SmsLoginEvent());
                                                confirmDialog.dismiss();
                                            }
                                        });
                                    } else {
                                        Snackbar snackBar = Snackbar.make(btnLogin, usersEntity.getText()+"", Snackbar.LENGTH_LONG);
                                        setSnackbarGravity(snackBar, Gravity.CENTER);
                                        snackBar.show();
                                        hasShownError = true;
                                    }
                                    setLoadingState(true);
                                    saveLoginRecord(username, "");
                                }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }, 1000);

            }
        });
    }

    /**
     * Runs the database query and writes on a new thread. An unknown username is inserted only
     * when the password argument is non-empty, which among the calls here happens only after a
     * successful password login. A known username always gets its stored password blanked and its
     * login time updated.
     */
    public void saveLoginRecord(final String username, final String password) {
        new Thread() {
            @Override
            public void run() {
                UserLoginEntity userLoginEntity = new Select().from(UserLoginEntity.class).where("username = ?", username).executeSingle();
                if(userLoginEntity ==null){
                    if(!password.equals("")) {
                        UserLoginEntity tempUserLoginEntity = new UserLoginEntity();
                        tempUserLoginEntity.setUserName(username);
                        tempUserLoginEntity.setUserPassword("");// 只记账号，密码不存
                        tempUserLoginEntity.setLoginTime(Long.toString(new Date().getTime()));
                        tempUserLoginEntity.save();
                        // 只保留前5条登录记录
                        List<UserLoginEntity> tempuserLoginEntity = MyApplication.getInstance().getUserLoginEntity();
                        for(int i = 0;i < tempuserLoginEntity.size();i++){
                            if(i >= 5){
                                tempuserLoginEntity.get(i).delete();
                            }
                        }
                    }
                }else{
                    userLoginEntity.setUserPassword("");
                    userLoginEntity.setLoginTime(Long.toString(new Date().getTime()));
                    userLoginEntity.save();
                }
            }
        }.start();
    }


    /**
     * Reacts only to events marked "from_login", the marker set on the webview intents in onClick.
     * It then shows the authorized toast and sends the third-party login with the event's ids.
     */
    public void onEvent(ThirdLoginEvent event) {
        if ("from_login".equals(event.getFrom())) {
            String type = event.getType();
            String openId = event.getOpenId();
            String unionId = event.getUnionId();
            String username = event.getUserName();
            LogUtils.logWarning("Webview_ThirdWebLoginEvent","type: "+type+"; openid: "+openId+"; unionId: "+unionId+"; username: "+username);
            toast.show();
            loginWithThirdParty(type,openId,unionId,username);
        }
    }

    /**
     * onBefore locks the form and shows the progress dialog, and onAfter unlocks it, closes the
     * dialog and cancels the toast. handleResponse covers three cases: success (ret 0), phone
     * binding needed (ret 1008), and any other failure.
     */
    private void loginWithThirdParty(final String type,
                                         final String openId, final String unionId, final String username) {

        userRequest.thirdLogin(openId, type, unionId, new ResponseCallback() {
            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                setLoadingState(false);
                if (progressDialog != null && !progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
            @Override
            public void onResponse(Object response) {
                UsersEntity usersEntity = (UsersEntity) response;
                handleResponse(usersEntity);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                LogUtils.logWarning("requestThirdLogin", "onAfter");

                try {
                    setLoadingState(true);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    toast.cancel();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                LogUtils.logWarning("thirdLogin", "requestError");
            }

            public void handleResponse(UsersEntity usersEntity) {

                super.onResponse(usersEntity);
                try {
                    // Same global updates as the password success path, except that here the
                    // activity is finished before LoginEvent is posted.
                    if (usersEntity.getRet() == 0) {//登录成功
                        MyApplication.setThird_app_token(null);
                        MyApplication.setWap_token(null);
                        MyApplication.setAllowdomains(null);
                        MyApplication.getInstance().setIsLogin(true);
                        MyApplication.getInstance().setUserDataEntity(usersEntity.getData());
                        MyApplication.getInstance().setUid(usersEntity.getData().getUid());
                        MyApplication.getInstance().setUserName("" + usersEntity.getData().getUsername());
                        MyApplication.getInstance().getParentForumsList().clear();
                        final UserDataEntity data = usersEntity.getData();
                        data.save();

                        activity.finish();
                        LoginEvent loginEvent = new LoginEvent();
                        loginEvent.setHasReceived(data.getHas_received());
                        MyApplication.getBus().post(loginEvent);

                    } else if (usersEntity.getRet() == 1008) {//跳转手机号绑定页面
                        Activity activity = (Activity) context;
                        Intent intent = new Intent(context, ThirdLoginBindPhoneActivity.class);
                        intent.putExtra("third_login_open_id", openId);
                        intent.putExtra("third_login_type", type);
                        intent.putExtra("third_login_username", username);
                        intent.putExtra("third_login_unionId", unionId);
                        Toast toast = Toast.makeText(context, usersEntity.getText() + "", Toast.LENGTH_SHORT);
                        toast.show();
                        activity.startActivity(intent);
                    } else {//登陆失败，给出提示语
                        Toast toast = Toast.makeText(context, usersEntity.getText() + "", Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Looks up the support library's snackbar_text view inside the snackbar and sets its gravity;
     * requestLogin uses it to centre the error text.
     */
    private void setSnackbarGravity(Snackbar snackBar, int gravity) {
        View view = snackBar.getView();
        TextView text = (TextView) view
                .findViewById(R.id.snackbar_text);
        text.setGravity(gravity);
    }

    /**
     * true restores the idle state, with progress 0 and every input and provider button enabled.
     * false sets progress 1 and disables them. The login button itself is never disabled. Any
     * exception is printed and swallowed.
     */
    private void setLoadingState(boolean isIdle) {
        try {
            if (isIdle) {
                this.btnLogin.setProgress(0);
                this.username.setEnabled(true);
                this.password.setEnabled(true);
                this.regist.setEnabled(true);
                this.forget.setEnabled(true);
                this.btnQq.setEnabled(true);
                this.btnWeibo.setEnabled(true);
                this.btnWeixin.setEnabled(true);
            } else {
                this.btnLogin.setProgress(1);
                this.username.setEnabled(false);
                this.password.setEnabled(false);
                this.regist.setEnabled(false);
                this.forget.setEnabled(false);
                this.btnQq.setEnabled(false);
                this.btnWeibo.setEnabled(false);
                this.btnWeixin.setEnabled(false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Clears the failure flag, unregisters from the bus so no more ThirdLoginEvents reach this
     * fragment, and dismisses any authorizer progress.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        hasShownError = false;
        MyApplication.getBus().unregister(this);
        if (ssoLogin != null) {
            ssoLogin.dismissProgress();
        }
    }

    /**
     * Each resume dismisses the progress indicator of the last authorizer, if one was created.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (ssoLogin != null) {
            ssoLogin.dismissProgress();
        }
    }
}
