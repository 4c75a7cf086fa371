/*
 * Collects a username, password and gender during sign-up, checks them locally, and submits them
 * with a phone number taken from the launching Intent. initData binds the views, registers the
 * screen with ActivityCollector, preselects gender 2 and attaches the listeners. The next button
 * runs attemptRegist, and every check there must pass before doRegist sends the request. When
 * either text field loses focus, that field is checked; a valid username is also sent to an
 * availability request, and any nonzero ret is shown in the WarningView. A successful reply with
 * data marks the user as logged in, saves the user data, posts a LoginEvent and opens the avatar
 * upload screen.
 */
package com.torvoza.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forum.util.ActivityCollector;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StatusBarUtil;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * Acts as its own focus listener for both text fields, so onFocusChange receives focus events from
 * the username and password fields.
 */
public class RegistUserInfoActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.title)
    TextView mTitleTextView;
    @BindView(R.id.username)
    EditText mUsernameEditText;
    @BindView(R.id.password)
    EditText mPasswordEditText;
    @BindView(R.id.warningview)
    WarningView mWarningView;
    @BindView(R.id.tiaokuan_check)
    CheckBox tiaokuan_check;
    @BindView(R.id.tiaokuan_html)
    TextView tiaokuan_html;
    @BindView(R.id.icon_regist_male)
    ImageView icon_regist_male;
    @BindView(R.id.icon_regist_female)
    ImageView icon_regist_female;

    @BindView(R.id.tv_female_label)
    TextView tv_female_label;
    @BindView(R.id.tv_male_label)
    TextView tv_male_label;

    @BindView(R.id.rl_view_password)
    RelativeLayout rl_view_password;
    @BindView(R.id.icon_view_password)
    ImageView icon_view_password;

    @BindView(R.id.icon_username)
    ImageView icon_username;
    @BindView(R.id.icon_password)
    ImageView icon_password;
    @BindView(R.id.btn_next)
    Button btn_next;

    //data
    private ApiRequest<SimpleReplyEntity> usernameCheckRequest;
    /**
     * Its callback drives the progress dialog and the enabled state of the inputs across a
     * registration attempt.
     */
    private ApiRequest<UsersEntity> registRequest;
    /**
     * Shown in onBefore and dismissed either in onError or when a result arrives;
     * setCanceledOnTouchOutside(false) keeps a stray tap from hiding it.
     */
    private ProgressDialog registProgressDialog;
    /**
     * Filled with trimmed text in attemptRegist and read later by doRegist, so they always hold
     * the values from the last attempt.
     */
    private String username, password;

    /**
     * Read from the "regist_key_phone_number" extra, and only after all local checks have passed.
     */
    private String phoneNumber;
    /**
     * This flag and femaleSelected are set as an exclusive pair by choseGender; attemptRegist
     * rejects the form when both are false.
     */
    private boolean maleSelected = false;
    private boolean femaleSelected = false;
    /**
     * Starts true to match a masked password field, and rl_view_password flips it on each tap.
     */
    private boolean passwordHidden = true;
    /**
     * Sent to register and passed on to the avatar screen. choseGender sets 1 for the male icon
     * and 2 for the female icon.
     */
    private int gender = 2;//1男  2女

    //ui
    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.setStatusBar(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because the binding looks views up in
        // it, and the bind must come before choseGender and initViews, which use the bound views.
        setContentView(R.layout.activity_regist_user_info);
        ButterKnife.bind(this);
        ActivityCollector.getInstance().addActivity(this);

        setSlidrCanBack();

        // Preselecting 2 means one gender flag is already true when the screen opens, so the
        // gender check in attemptRegist passes unless the flags change some other way.
        choseGender(2);
        initViews();
        initListeners();

    }

    /**
     * Creates both request objects before any listener can fire, renders the terms text from HTML,
     * and builds the progress dialog once for reuse.
     */
    private void initViews() {

        usernameCheckRequest = new ApiRequest<>();
        registRequest = new ApiRequest<>();
        mTitleTextView.setText(R.string.regist_input_username_and_pwd);
        tiaokuan_html.setText(Html.fromHtml(AppConstants.TERMS_HTML));
        registProgressDialog = new ProgressDialog(this);
        registProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        registProgressDialog.setMessage(getString(R.string.registering));
        registProgressDialog.setCanceledOnTouchOutside(false);
    }

    private void initListeners() {
        // Tapping the terms text opens WebviewActivity on a bundled asset page, passing the url
        // and flag extras that activity reads.
        tiaokuan_html.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("url", "file:///android_asset/mianzeshenming.html");
                bundle.putBoolean("ischeck", false);
                Intent intent = new Intent(context, WebviewActivity.class);
                intent.putExtra("webview_from_mianze_notice", true);
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        });
        mUsernameEditText.setOnFocusChangeListener(this);
        mPasswordEditText.setOnFocusChangeListener(this);
        icon_regist_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
            }
        });
        icon_regist_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });
        rl_view_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain text is shown with HideReturnsTransformationMethod and masked text with
                // PasswordTransformationMethod; the icon is changed in the same step so it always
                // matches the current mode.
                if (passwordHidden) {//隐藏的,显示
                    passwordHidden = false;
                    icon_view_password.setImageResource(R.mipmap.icon_regist_show_password);
                    mPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {//显示的,隐藏
                    passwordHidden = true;
                    icon_view_password.setImageResource(R.mipmap.icon_regist_hide_password);
                    mPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });
        mUsernameEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads the field itself rather than s, and switches the icon background between
                // its normal and entered forms each time the text becomes empty or non-empty.
                if (StringUtils.isEmpty(mUsernameEditText.getText().toString())) {
                    LogUtils.logWarning("username", "afterChanged isempty");
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_normal);
                } else {
                    LogUtils.logWarning("username", "afterChanged is not empty");
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_entered);
                }
            }
        });
        mPasswordEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same icon switch as for the username, applied to the password field.
                if (StringUtils.isEmpty(mPasswordEditText.getText().toString())) {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_normal);
                } else {
                    icon_password.setBackgroundResource(R.mipmap.icon_regist_pwd_entered);
                }
            }
        });
    }

    /**
     * Bound through the generated ViewBinding; rl_finish only closes the screen, while btn_next
     * starts validation.
     */
    @OnClick({R.id.rl_finish, R.id.btn_next})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.btn_next:
                attemptRegist();
                break;
        }
    }

    //Regist Logic
    private void attemptRegist() {
        // Because the text is trimmed, whitespace-only input counts as empty. The checks below run
        // in order and show only the first failure: an unchecked terms box together with an empty
        // username shows just the terms warning.
        username = mUsernameEditText.getText().toString().trim();
        password = mPasswordEditText.getText().toString().trim();

        if (!tiaokuan_check.isChecked()) {
            mWarningView.showWarning(getResources().getString(R.string.input_tiaokuan));
        } else if (StringUtils.isEmpty(username)) {
            mWarningView.showWarning(getResources().getString(R.string.input_username_empty));

        } else if (!StringUtils.isValidUsername(username)) {
            mWarningView.showWarning(getString(R.string.warn_name));

        } else if (StringUtils.isEmpty(password)) {
            mWarningView.showWarning(getResources().getString(R.string.input_password));

        } else if (!StringUtils.isValidPassword(password)) {
            mWarningView.showWarning(getString(R.string.warn_password));

        } else if (!(femaleSelected || maleSelected)) {
            mWarningView.showWarning(getString(R.string.warn_regist_select_gender));

        } else {
            // Non-empty username and  password. Proceed with regist now.
            phoneNumber = getIntent().getExtras().getString("regist_key_phone_number");
            doRegist();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Checks run only when focus is lost, not when it is gained, so each field is checked
        // after the user leaves it.
        if (!hasFocus) {

            switch (v.getId()) {
                case R.id.username:
                    checkUsername();
                    break;
                case R.id.password:
                    checkPassword();
                    break;
                default:
                    break;
            }
        }
    }

    private void doRegist() {
        // The leading 0 and the empty strings are passed unchanged on every call; only username,
        // password, phoneNumber and gender vary.
        registRequest.register(0, "", "", username, password, phoneNumber, gender, "", new ResponseCallback() {
            @Override
            public void onResponse(Object o) {
                UsersEntity result = (UsersEntity) o;
                handleRegistResult(result);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Inputs are disabled while the request runs so the form cannot change or be
                // submitted again.
                registProgressDialog.show();
                setInputsEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request r, Exception e) {
                super.onError(r, e);
                // Any exception raised while dismissing the dialog or re-enabling the inputs is
                // printed instead of being thrown out of the callback.
                try {
                    if (registProgressDialog != null && registProgressDialog.isShowing())
                        registProgressDialog.dismiss();

                    setInputsEnabled(true);
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // ret 0 with data counts as success, ret 0 without data shows a failure toast, and any
            // other ret re-enables the inputs and shows the server's text. On success the inputs
            // stay disabled while the next screen opens.
            public void handleRegistResult(UsersEntity result) {
                // Gives the base ResponseCallback its onResponse call before the result is handled
                // here.
                super.onResponse(result);
                if (registProgressDialog != null && registProgressDialog.isShowing()) {
                    registProgressDialog.dismiss();
                }
                if (result.getRet() == 0) {
                    if (result.getData() == null) {
                        Toast.makeText(context, "注册失败...", Toast.LENGTH_SHORT).show();
                    } else {
                        //succes
                        MyApplication.setThird_app_token(null);
                        MyApplication.setWap_token(null);
                        MyApplication.setAllowdomains(null);

                        MyApplication.getInstance().setIsLogin(true);
                        MyApplication.getInstance().setUid(result.getData().getUid());
                        // The concatenation turns the value into a String, so a null becomes the
                        // text "null".
                        MyApplication.getInstance().setUserName(result.getData().getUsername() + "");
                        UserDataEntity userData = result.getData();
                        // The entity is saved through its own save() before it is stored on
                        // MyApplication and announced with LoginEvent.
                        userData.save();
                        MyApplication.getInstance().setUserDataEntity(userData);
                        MyApplication.getBus().post(new LoginEvent());
                        Intent intent = new Intent(context, RegistUploadAvatarActivity.class);
                        // The next screen receives the chosen gender under "regist_key_gender".
                        intent.putExtra("regist_key_gender", gender);
                        startActivity(intent);
                    }
                } else {
                    String responseContent = result.getText();
                    //logFailed
                    setInputsEnabled(true);
                    Toast.makeText(context, responseContent, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * An empty name is skipped here because attemptRegist reports it. A badly formed name is
     * warned about locally without any request, and only a well-formed name is sent to the server.
     */
    private void checkUsername() {
        String name = mUsernameEditText.getText().toString().trim();
        if (!StringUtils.isEmpty(name)) {

            if (!StringUtils.isValidUsername(name)) {
                mWarningView.showWarning(getString(R.string.warn_name));

            } else {
                usernameCheckRequest.checkUsername(name, new ResponseCallback() {
                    @Override
                    public void onResponse(Object o) {
                        SimpleReplyEntity result = (SimpleReplyEntity) o;
                        handleUsernameResult(result);
                    }

                    @Override
                    public void onBefore(Request request) {
                        super.onBefore(request);

                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                    }

                    @Override
                    public void onError(Request r, Exception e) {
                        super.onError(r, e);
                    }

                    public void handleUsernameResult(SimpleReplyEntity result) {
                        super.onResponse(result);
                        int ret = result.getRet();
                        // ret 0 shows nothing; any other value shows the server's text as a
                        // warning.
                        if (ret != 0) {
                            mWarningView.showWarning(result.getText());
                        }
                    }
                });
            }
        }
    }


    /**
     * Local check only: an empty password is left to attemptRegist, and a non-empty but invalid
     * one shows the password warning.
     */
    private void checkPassword() {
        String passwordText = mPasswordEditText.getText().toString().trim();
        if (!StringUtils.isEmpty(passwordText) && !StringUtils.isValidPassword(passwordText)) {
            mWarningView.showWarning(getString(R.string.warn_password));
        }
    }

    /**
     * Stores gender first and then updates the flags, icons and label colours for 1 or 2. For any
     * other value, such as 3, gender becomes 3 while the flags and visuals stay as they were.
     */
    public void choseGender(int gender) {
        this.gender = gender;
        switch (gender) {
            case 1:
                maleSelected = true;
                femaleSelected = false;
                icon_regist_male.setImageResource(R.mipmap.icon_regist_male_selected);
                icon_regist_female.setImageResource(R.mipmap.icon_regist_female_normal);
                tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_male_selected));
                tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));
                break;
            case 2:
                femaleSelected = true;
                maleSelected = false;
                icon_regist_female.setImageResource(R.mipmap.icon_regist_female_selected);
                icon_regist_male.setImageResource(R.mipmap.icon_regist_male_normal);
                tv_female_label.setTextColor(ContextCompat.getColor(context, R.color.color_female_selected));
                tv_male_label.setTextColor(ContextCompat.getColor(context, R.color.color_gender_unselected));
            default:
                break;
        }
    }

    /**
     * Covers the fields, the gender icons, the terms controls and the next button; rl_finish is
     * not in the list, so the screen can still be closed during a request.
     */
    private void setInputsEnabled(boolean isOn) {
        mUsernameEditText.setEnabled(isOn);
        mPasswordEditText.setEnabled(isOn);
        icon_view_password.setEnabled(isOn);
        icon_regist_female.setEnabled(isOn);
        icon_regist_male.setEnabled(isOn);
        tiaokuan_check.setEnabled(isOn);
        tiaokuan_html.setEnabled(isOn);
        btn_next.setEnabled(isOn);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // Back presses go through finish(), the same path rl_finish uses.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes this screen from ActivityCollector, undoing the addActivity calls made in
        // initData and onResume.
        ActivityCollector.getInstance().removeActivity(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // addActivity is also called on every resume, besides the call in initData.
        ActivityCollector.getInstance().addActivity(this);
    }

}
