/*
 * Lets a user who signed in through a third-party account finish registering. It fills in the
 * username and gender from the launching Intent's extras and checks the name with the server when
 * the field loses focus. On the next button it validates the terms checkbox, the name and the
 * gender, then sends a register request. The gender field and the two selection flags are kept in
 * step by choseGender. While a request runs the inputs are disabled and every failure path enables
 * them again; a successful register stores the new user in application state, posts a LoginEvent
 * and opens the avatar upload screen.
 */
package com.torvoza.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.UsersEntity;
import com.torvoza.forum.util.StatusBarUtil;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.ActivityCollector;
import com.torvoza.forum.wedgit.WarningView;
import com.squareup.okhttp.Request;

/**
 * Implements OnFocusChangeListener so the username field can report losing focus to onFocusChange,
 * which starts the server name check.
 */
public class ThirdLoginFillUserInfoActivity extends BaseActivity implements View.OnFocusChangeListener {

    @BindView(R.id.title)
    TextView mTitleTextView;


    @BindView(R.id.username)
    EditText mUsernameEditText;


    @BindView(R.id.warningview)
    WarningView mWarningView;


    @BindView(R.id.tiaokuan_check)
    CheckBox tiaokuan_check;

    @BindView(R.id.tiaokuan_html)
    TextView tiaokuan_html;

    /**
     * Read from the "third_login_username" extra and used only to fill in the username field.
     */
    private String thirdLoginUsername;

    /**
     * Hidden during setup, so this screen never shows its contents.
     */
    @BindView(R.id.password_con)
    LinearLayout ll_password;

    @BindView(R.id.icon_regist_male)
    ImageView icon_regist_male;

    @BindView(R.id.icon_regist_female)
    ImageView icon_regist_female;

    @BindView(R.id.tv_female_label)
    TextView tv_female_label;

    @BindView(R.id.tv_male_label)
    TextView tv_male_label;

    @BindView(R.id.icon_username)
    ImageView icon_username;

    @BindView(R.id.btn_next)
    Button btn_next;

    // 1 = male, 2 = female
    private int gender = 2;

    /**
     * Set only by choseGender. A call with 1 or 2 leaves exactly one of the two flags true, and
     * submitRegister will not send while both are false.
     */
    private boolean isMaleSelected = false;

    private boolean isFemaleSelected = false;

    private ProgressDialog progressDialog;

    /**
     * Both are created in clearCurrentActivity; checkUsername uses the first and submitRegister
     * the second.
     */
    private ApiRequest<SimpleReplyEntity> usernameCheckApi;
    private ApiRequest<UsersEntity> registerApi;

    @Override
    protected void initLayout() {
        setBarStatus(false);
        StatusBarUtil.initStatusBar(this);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The order matters: the layout must be set before ButterKnife.bind looks its views up,
        // and clearCurrentActivity must run after the bind because it touches the bound fields.
        setContentView(R.layout.activity_regist_user_info);
        // Registered with ActivityCollector here and removed again in onDestroy.
        ActivityCollector.getInstance().addActivity(this);
        ButterKnife.bind(this);
        setSlidrCanBack();
        clearCurrentActivity();
    }

    /**
     * Despite its name, this is the screen's one-time setup: it fills in the fields, builds the
     * dialog and request objects, applies the starting gender and attaches the listeners.
     */
    private void clearCurrentActivity() {

        thirdLoginUsername = getIntent().getStringExtra("third_login_username");
        this.mUsernameEditText.setText(thirdLoginUsername);


        // Built once and reused: the register callback shows it in onBefore and dismisses it on a
        // response or an error.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getString(R.string.registering));
        ll_password.setVisibility(View.GONE);
        usernameCheckApi = new ApiRequest<SimpleReplyEntity>();
        registerApi = new ApiRequest<UsersEntity>();


        mTitleTextView.setText(R.string.regist);
        tiaokuan_html.setText(Html.fromHtml(AppConstants.TERMS_HTML));//协议

        // This local String shadows the int field, so the assignments below go through
        // this.gender. A missing or empty extra gives 2, a value equal to the compared literal
        // gives 1, and any other value also gives 2.
        String gender = getIntent().getStringExtra("third_login_gender");
        if (StringUtils.isEmpty(gender)) {
            this.gender = 2;
        } else {
            if (gender.equals("男")) {
                this.gender = 1;
            } else {
                this.gender = 2;
            }
        }
        // Pushes the starting gender into the flags, icons and label colours, as a tap would.
        choseGender(this.gender);
        initListeners();
    }
    private void initListeners() {
        tiaokuan_html.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle extras = new Bundle();
                // Opens a page bundled in the app's assets in WebviewActivity, with "ischeck" set
                // to false.
                extras.putString("url","file:///android_asset/" + "mianzeshenming.html");
                extras.putBoolean("ischeck", false);
                Intent intent = new Intent(ThirdLoginFillUserInfoActivity.this.context, WebviewActivity.class);
                intent.putExtras(extras);
                ThirdLoginFillUserInfoActivity.this.context.startActivity(intent);
            }
        });
        mUsernameEditText.setOnFocusChangeListener(this);
        icon_regist_male.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(1);
            }
        });

        icon_regist_female.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                choseGender(2);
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
                // The icon follows whether the field is empty. Clearing the text brings back the
                // normal icon, and typing one character switches to the entered icon.
                if(StringUtils.isEmpty(s.toString())){
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_normal);
                } else {
                    icon_username.setBackgroundResource(R.mipmap.icon_regist_username_entered);
                }
            }
        });
    }


    /**
     * Clicks reach this through the binding class. Next disables the inputs before submitting so
     * another tap cannot start a second request; submitRegister enables them again on every
     * failure.
     */
    @OnClick({R.id.rl_finish, R.id.btn_next})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;

            case R.id.btn_next:
                setViewEnableStatus(false);
                submitRegister();
                break;
        }
    }

    /**
     * Checks run in a fixed order: terms accepted, name not empty, name valid by
     * StringUtils.isValidName, gender chosen. The first failure shows its warning, enables the
     * inputs again and returns without a request.
     */
    private void submitRegister() {
        final String username = this.mUsernameEditText.getText().toString().trim();
        if (!this.tiaokuan_check.isChecked()) {
            this.mWarningView.showWarning(getResources().getString(R.string.input_tiaokuan));
            setViewEnableStatus(true);
            return;
        }
        if (StringUtils.isEmpty(username)) {
            this.mWarningView.showWarning(getResources().getString(R.string.input_username));
            setViewEnableStatus(true);
            return;
        }
        if (!StringUtils.isValidName(username)) {
            this.mWarningView.showWarning(getString(R.string.warn_name));
            setViewEnableStatus(true);
            return;
        }
        if (!this.isFemaleSelected && !this.isMaleSelected) {
            this.mWarningView.showWarning(getString(R.string.warn_regist_select_gender));
            setViewEnableStatus(true);
            return;
        }


        // The phone is read through the extras Bundle and the other values through getStringExtra,
        // but both read the same Intent extras.
        Bundle bundle = getIntent().getExtras();
        String phone = bundle.getString("phone");
        String third_login_type = getIntent().getStringExtra("third_login_type");
        String third_login_open_id = getIntent().getStringExtra("third_login_open_id");

        String third_login_unionId = getIntent().getStringExtra("third_login_unionId");

        final String thirdAvatar = getIntent().getStringExtra("third_login_usericon");

        // The gender field is read when the request is sent, so the last tapped choice counts. The
        // literal 1 and the empty string are passed as they stand.
        registerApi.register(1, third_login_type, third_login_open_id, username, "", phone, gender, third_login_unionId, new ResponseCallback<UsersEntity>() {
            @Override
            public void onResponse(UsersEntity usersEntity) {
                handleLoginResult(usersEntity);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                progressDialog.show();
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                // A failed request enables the inputs again and hides the dialog only if it is
                // showing.
                super.onError(request, e);
                setViewEnableStatus(true);
                if (progressDialog != null && progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            // Hides the dialog first, then branches on ret, where 0 means success.
            public void handleLoginResult(UsersEntity usersEntity) {
                super.onResponse(usersEntity);

                int ret = usersEntity.getRet();
                progressDialog.dismiss();
                if (ret == 0) {
                    // The stored tokens and domain list are cleared before the new login is
                    // recorded. The user data is then set in memory, the cached parent forum list
                    // is emptied and the data is saved.
                    MyApplication.setThird_app_token(null);
                    MyApplication.setWap_token(null);
                    MyApplication.setAllowdomains(null);
                    MyApplication.getInstance().setIsLogin(true);
                    MyApplication.getInstance().setUserDataEntity(usersEntity.getData());
                    MyApplication.getInstance().setUid(usersEntity.getData().getUid());
                    MyApplication.getInstance().setUserName("" + usersEntity.getData().getUsername());
                    MyApplication.getInstance().getParentForumsList().clear();
                    usersEntity.getData().save();

                    // Posted only after the application state holds the new user, so subscribers
                    // that react to the event can read it.
                    MyApplication.getBus().post(new LoginEvent());
                    Toast.makeText(ThirdLoginFillUserInfoActivity.this, "" + ThirdLoginFillUserInfoActivity.this.getString(R.string.register_success), Toast.LENGTH_SHORT).show();

                    // This activity is not finished and its inputs stay disabled, so returning
                    // here shows the screen locked.
                    Intent intent = new Intent(ThirdLoginFillUserInfoActivity.this.context,  RegistUploadAvatarActivity.class);
                    intent.putExtra("THIRD_AVATER",thirdAvatar);
                    ThirdLoginFillUserInfoActivity.this.startActivity(intent);
                } else {
                    // A non-zero ret enables the inputs again and shows the server's text as a
                    // toast.
                    String info = usersEntity.getText();
                    setViewEnableStatus(true);
                    Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only a loss of focus on the username field triggers a check; gaining focus does nothing.
        if (!hasFocus) {
            switch (v.getId()) {
                case R.id.username:
                    checkUsername();
                    break;
            }
        }
    }

    /**
     * An empty name does nothing, and a name that fails isValidName gets the local warning. A
     * valid name goes to the server, and a warning appears only when the reply's ret is not 0;
     * request errors add nothing beyond the callback's default handling.
     */
    private void checkUsername() {
        String username = this.mUsernameEditText.getText().toString().trim();
        if (!StringUtils.isEmpty(username))
            if (StringUtils.isValidName(username)) {
                usernameCheckApi.checkUsername(username, new ResponseCallback<SimpleReplyEntity>() {
                    @Override
                    public void onResponse(SimpleReplyEntity usernameCheckEntity) {
                        handleUsernameCheck(usernameCheckEntity);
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
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                    }

                    public void handleUsernameCheck(SimpleReplyEntity usernameCheckEntity) {
                        super.onResponse(usernameCheckEntity);

                        int ret = usernameCheckEntity.getRet();
                        if (ret != 0) {
                            ThirdLoginFillUserInfoActivity.this.mWarningView.showWarning(usernameCheckEntity.getText());
                        }
                    }
                });
            } else {
                this.mWarningView.showWarning(getString(R.string.warn_name));
            }
    }

    /**
     * The finish button is not in this list, so the user can still leave while a request runs.
     */
    public void setViewEnableStatus(boolean status) {
        mUsernameEditText.setEnabled(status);
        tiaokuan_check.setEnabled(status);
        tiaokuan_html.setEnabled(status);
        icon_regist_female.setEnabled(status);
        icon_regist_male.setEnabled(status);
        btn_next.setEnabled(status);
    }

    /**
     * Only 1 and 2 update the flags, icons and labels. Any other value, say 3, is stored in the
     * field while the flags and visuals keep the previous choice.
     */
    public void choseGender(int gender) {
        this.gender = gender;
        switch (gender) {
            case 1:
                this.isMaleSelected = true;
                this.isFemaleSelected = false;
                this.icon_regist_male.setImageResource(R.mipmap.icon_regist_male_selected);
                this.icon_regist_female.setImageResource(R.mipmap.icon_regist_female_unselected);
                this.tv_male_label.setTextColor(ContextCompat.getColor(this.context,R.color.color_male_selected));
                this.tv_female_label.setTextColor(ContextCompat.getColor(this.context,R.color.color_gender_unselected));
                break;
            case 2:
                this.isFemaleSelected = true;
                this.isMaleSelected = false;
                this.icon_regist_female.setImageResource(R.mipmap.icon_regist_female_selected);
                this.icon_regist_male.setImageResource(R.mipmap.icon_regist_male_unselected);
                this.tv_female_label.setTextColor(ContextCompat.getColor(this.context,R.color.color_female_selected));
                this.tv_male_label.setTextColor(ContextCompat.getColor(this.context,R.color.color_gender_unselected));
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the entry that initData added, so the collector does not keep a destroyed
        // activity.
        ActivityCollector.getInstance().removeActivity(this);
    }


    @Override
    public void finish() {

        super.finish();
    }


    @Override
    public void onBackPressed() {
        // Sends back presses through finish, the same path as the finish button.
        finish();
    }
}
