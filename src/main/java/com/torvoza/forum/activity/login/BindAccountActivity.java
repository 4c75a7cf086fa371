/*
 * Lets a user who arrived through a third-party login attach that identity to an existing forum
 * account by username and password, then logs in with the third-party identity. The third-party
 * values arrive as intent extras, are kept in fields for the life of the screen, and go either to
 * the bind request or, through the register link, on to the phone binding screen. A submit runs
 * attemptBind, which validates input and sends the bind request; a reply with ret 0 leads to
 * loginThirdParty, whose success stores the user in MyApplication, posts a LoginEvent and finishes
 * the screen. While either request runs, setFormEnabled locks the form.
 */
package com.torvoza.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forum.util.ActivityCollector;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StringUtils;
import com.dd.processbutton.iml.ActionProcessButton;
import com.squareup.okhttp.Request;

public class BindAccountActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.edit_username)
    EditText edit_username;
    @BindView(R.id.edit_password)
    EditText edit_password;
    @BindView(R.id.btn_login)
    ActionProcessButton btn_login;
    @BindView(R.id.tv_forget)
    TextView tv_forget;
    @BindView(R.id.tv_regist)
    TextView tv_regist;
    @BindView(R.id.btn_finish)
    RelativeLayout btn_finish;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_view_password)
    RelativeLayout rl_view_password;
    @BindView(R.id.icon_view_password)
    ImageView icon_view_password;
    @BindView(R.id.icon_username)
    ImageView icon_username;
    @BindView(R.id.icon_password)
    ImageView icon_password;

    // 绑定和登录时的进度提示
    private ProgressDialog progressDialog;
    /**
     * Created once in initData with the bind-success text, shown when the login request starts and
     * cancelled when it ends.
     */
    private Toast toast;

    /**
     * Whether the password field masks its text; flipped by the eye button in onClick.
     */
    private boolean passwordHidden = true;

    /**
     * These empty defaults are replaced in initView by getStringExtra, which yields null for any
     * extra that is absent.
     */
    private String openId = "";
    private String loginType = "";
    private String unionId = "";
    private String username = "";
    private String nickname = "";

    /**
     * One request object per call kind, reused for every attempt made from this screen.
     */
    private ApiRequest<SimpleReplyEntity> bindRequest = new ApiRequest<SimpleReplyEntity>();
    private ApiRequest<UsersEntity> loginRequest = new ApiRequest<UsersEntity>();

    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_bind_account);
        // Registers with ActivityCollector; onDestroy removes this screen again.
        ActivityCollector.getInstance().addActivity(this);
        ButterKnife.bind(this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        toast = Toast.makeText(this, "绑定成功", Toast.LENGTH_SHORT);
        initView();
    }

    @Override
    protected void initLayout() {
    }

    /**
     * 初始化界面并读取第三方登录参数
     */
    private void initView() {
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        // 根据配置决定是否显示找回密码入口
        String hasFindPassword = context.getString(R.string.has_find_password);
        btn_login.setMode(ActionProcessButton.Mode.ENDLESS);

        // The resource must be exactly "true" for the forgot-password link to appear; otherwise
        // the link is hidden and gets no click listener.
        if (hasFindPassword.equals("true")) {
            tv_forget.setVisibility(View.VISIBLE);
            tv_forget.setOnClickListener(this);
        } else {
            tv_forget.setVisibility(View.GONE);
        }

        // 读取intent传入的参数
        openId = getIntent().getStringExtra("third_login_open_id");
        loginType = getIntent().getStringExtra("third_login_type");
        unionId = getIntent().getStringExtra("third_login_unionId");
        username = getIntent().getStringExtra("third_login_username");
        nickname = getIntent().getStringExtra("third_login_nickname");

        LogUtils.logWarning("BindAccountActivity", "initView===>>>mUnionId: " + unionId + "\nthirdLoginNickname===>" + nickname);

        initListeners();
    }

    /**
     * 初始化监听器
     */
    private void initListeners() {
        tv_regist.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        rl_view_password.setOnClickListener(this);

        edit_username.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the icon changes: normal artwork while the field is empty, entered artwork
                // otherwise; the password watcher below does the same for its icon.
                if (StringUtils.isEmpty(s.toString())) {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_normal);
                } else {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_entered);
                }
            }
        });
        edit_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (StringUtils.isEmpty(s.toString())) {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_normal);
                } else {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_entered);
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_finish:
                finish();
                break;

            case R.id.rl_view_password:
                // HideReturnsTransformationMethod shows the plain text,
                // PasswordTransformationMethod masks it again, and the eye icon mirrors the new
                // state.
                if (passwordHidden) {
                    passwordHidden = false;
                    icon_view_password.setImageResource(R.mipmap.icon_regist_show_password);
                    edit_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordHidden = true;
                    icon_view_password.setImageResource(R.mipmap.icon_regist_hide_password);
                    edit_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                break;

            case R.id.btn_login:
                attemptBind();
                break;

            case R.id.tv_regist:
                // 跳转到手机号绑定页面
                Intent intent = new Intent(context, ThirdLoginBindPhoneActivity.class);

                LogUtils.logWarning("ThirdLoginBindPhoneActivity", "tv_bind_account===>>>mUnionId: " + unionId);

                // All five third-party values are forwarded unchanged under the same extra keys
                // that initView reads.
                intent.putExtra("third_login_username", username);
                intent.putExtra("third_login_unionId", unionId);
                intent.putExtra("third_login_open_id", openId);
                intent.putExtra("third_login_type", loginType);
                intent.putExtra("third_login_nickname", nickname);
                // This screen is finished as the phone binding screen is started, so it is not
                // left beneath it.
                finish();
                context.startActivity(intent);
                break;

            case R.id.tv_forget:
                Intent findPasswordIntent = new Intent(context, WebviewActivity.class);
                findPasswordIntent.putExtra("url", context.getString(R.string.find_password_url));
                context.startActivity(findPasswordIntent);
                break;

            default:
                break;
        }
    }

    /**
     * 校验输入后请求绑定账号，绑定成功后再登录
     */
    private void attemptBind() {
        // Both fields are trimmed, so input of only spaces counts as empty; the checks run in
        // order and only the first failing one shows a message.
        String nameString = edit_username.getText().toString().trim();
        String passwordString = edit_password.getText().toString().trim();
        if (StringUtils.isEmpty(nameString)) {
            Toast.makeText(this, "用户名不能为空！", Toast.LENGTH_SHORT).show();
        } else if (StringUtils.isEmpty(passwordString)) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
        } else if (!StringUtils.isValidUsername(nameString)) {
            Toast.makeText(this, context.getString(R.string.warn_name) + "", Toast.LENGTH_SHORT).show();
        } else {
            // An empty union id is sent as null; the field keeps null afterwards, so
            // loginThirdParty receives null too.
            if (StringUtils.isEmpty(unionId)) {
                unionId = null;
            }
            // onBefore locks the form and shows the progress dialog, onAfter unlocks it and
            // dismisses the dialog.
            bindRequest.bindAccount(openId, unionId, loginType, nameString + "", passwordString + "", this.nickname, new ResponseCallback<SimpleReplyEntity>() {
                @Override
                public void onResponse(SimpleReplyEntity response) {
                    super.onResponse(response);

                    // ret 0 means the bind succeeded and the third-party login is attempted next;
                    // any other value shows the server's text.
                    if (response.getRet() == 0) { // 绑定成功
                        loginThirdParty();
                    } else {
                        String registerSuccess = response.getText();
                        Toast.makeText(BindAccountActivity.this, registerSuccess + "", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onBefore(Request request) {
                    super.onBefore(request);
                    setFormEnabled(false);
                    progressDialog.setMessage("正在绑定账号");
                    progressDialog.show();
                }

                @Override
                public void onAfter() {
                    super.onAfter();
                    setFormEnabled(true);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onError(Request request, Exception e) {
                    super.onError(request, e);
                }
            });
        }
    }

    /**
     * 使用第三方账号登录
     */
    private void loginThirdParty() {
        loginRequest.thirdLogin(openId, loginType, unionId, new ResponseCallback<UsersEntity>() {
            @Override
            public void onResponse(UsersEntity response) {
                super.onResponse(response);

                if (response.getRet() == 0) {  // 登录成功
                    // Tokens and allowed domains held in MyApplication are set to null, the new
                    // user's data, uid and name replace the old ones, and the cached parent forum
                    // list is emptied before the user entity is saved.
                    MyApplication.setThird_app_token(null);
                    MyApplication.setWap_token(null);
                    MyApplication.setAllowdomains(null);
                    MyApplication.getInstance().setIsLogin(true);
                    MyApplication.getInstance().setUserDataEntity(response.getData());
                    MyApplication.getInstance().setUid(response.getData().getUid());
                    MyApplication.getInstance().setUserName("" + response.getData().getUsername());
                    MyApplication.getInstance().getParentForumsList().clear();
                    response.getData().save();

                    LoginEvent event = new LoginEvent();
                    // The event carries the has_received flag from the login reply to subscribers
                    // on the app bus.
                    event.setHasReceived(response.getData().getHas_received());
                    MyApplication.getBus().post(event);

                    ActivityCollector.getInstance().finishAllActivities();
                    finish();
                } else {
                    String text = response.getText();
                    Toast.makeText(BindAccountActivity.this, text + "", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);

                setFormEnabled(false);
                // The bind-success toast appears as login starts; the dialog message changes only
                // while the dialog is still showing, and the dialog is not shown again otherwise.
                toast.show();
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.setMessage("绑定账号成功，正在登录");
                    progressDialog.show();
                }
            }

            @Override
            public void onAfter() {
                super.onAfter();

                setFormEnabled(true);
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Cancelling the toast removes the bind-success message once the login request has
                // ended.
                if (toast != null) {
                    toast.cancel();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);

                // Only the login request shows a failure toast; the bind request's onError adds
                // none of its own.
                String failedMessage = context.getString(R.string.http_request_failed);
                Toast.makeText(BindAccountActivity.this, failedMessage + "", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 请求联网的时候设置控件不可交互
     */
    private void setFormEnabled(boolean enabled) {
        // A progress of 1 puts the process button into its running state in ENDLESS mode and 0
        // returns it to normal; both fields, the button and both links are switched together.
        if (enabled) {
            btn_login.setProgress(0);
        } else {
            btn_login.setProgress(1);
        }
        edit_username.setEnabled(enabled);
        edit_password.setEnabled(enabled);
        btn_login.setEnabled(enabled);
        tv_regist.setEnabled(enabled);
        tv_forget.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.getInstance().removeActivity(this);
    }

    @Override
    public void onBackPressed() {
        // Back just finishes, the same as the close button.
        finish();
    }
}
