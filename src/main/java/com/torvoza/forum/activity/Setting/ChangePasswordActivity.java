/*
 * Lets a signed-in user change the login password. The submit button is enabled only while all
 * three fields hold text, and a tap runs local checks before sending the old and new passwords
 * through OrderApi. A zero result code wipes the locally stored login (cookies, push alias, the
 * database user row and the session values kept on MyApplication). It then shows a non-cancelable
 * dialog that sends the user to MainTabActivity with should_login set. Any other code shows the
 * server's message, and the find-password link replaces this screen with FindPasswordActivity.
 */
package com.torvoza.forum.activity.Setting;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.torvoza.forum.MainTabActivity;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.ApiRequest;
import com.torvoza.forum.request.OrderApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.AvatarChangedEvent;
import com.torvoza.forum.entity.BaseResultEntity;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.login.UserStatusEntity;
import com.torvoza.forum.js.CookieUtil;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.ConfirmDialog2;
import com.squareup.okhttp.Request;
import com.umeng.message.UTrack;

import java.util.List;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = ChangePasswordActivity.class.getSimpleName();
    private Toolbar toolbar;

    private EditText oldPasswordEdit;
    private EditText newPasswordEdit;
    private EditText confirmPasswordEdit;

    private Button nextButton;
    private LinearLayout findPasswordLayout;

    private InputMethodManager inputMethodManager;

    private ProgressDialog progressDialog;

    private OrderApi<BaseResultEntity> passwordRequest;
    private ApiRequest<UserStatusEntity> userStatusRequest;

    @Override
    protected void initLayout() {

    }

    /**
     * initViews must run before the toolbar inset call and bindListeners, because both use the
     * view fields it fills.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_change_password);
        setSlidrCanBack();
        initViews();
        toolbar.setContentInsetsAbsolute(0, 0);
        bindListeners();
    }

    private void initViews(){
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        oldPasswordEdit = (EditText) findViewById(R.id.et_password_old);
        newPasswordEdit = (EditText) findViewById(R.id.et_password_new);
        confirmPasswordEdit = (EditText) findViewById(R.id.et_password_again);

        nextButton = (Button) findViewById(R.id.btn_next);
        findPasswordLayout = (LinearLayout) findViewById(R.id.ll_find_password);
    }

    private void bindListeners(){
        nextButton.setOnClickListener(this);
        findPasswordLayout.setOnClickListener(this);

        oldPasswordEdit.addTextChangedListener(inputWatcher);
        newPasswordEdit.addTextChangedListener(inputWatcher);
        confirmPasswordEdit.addTextChangedListener(inputWatcher);

        toolbar.setOnTouchListener(hideKeyboardListener);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                String oldPassword = oldPasswordEdit.getText().toString();
                String newPassword = newPasswordEdit.getText().toString();
                String newPasswordConfirm = confirmPasswordEdit.getText().toString();
                // The checks run in this order, and the first failure shows a toast and breaks out
                // of the switch, so no request is sent. The new-password field needs no empty
                // check of its own, because it must equal the confirmation, which is already known
                // to be non-empty.
                if (TextUtils.isEmpty(oldPassword)) {
                    Toast.makeText(context, "密码输入不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (TextUtils.isEmpty(newPasswordConfirm)) {
                    Toast.makeText(context, "密码输入不能为空", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (!newPassword.equals(newPasswordConfirm)) {
                    Toast.makeText(context, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
                    break;
                }
                if (oldPassword.equals(newPassword)) {
                    Toast.makeText(context, "新密码不能和旧密码一致哦", Toast.LENGTH_SHORT).show();
                    break;
                }
                // The toast names a length range of 6 to 16, but StringUtils.isValidPassword
                // decides what is accepted.
                if (!StringUtils.isValidPassword(newPassword)) {
                    Toast.makeText(context, "密码输入在6位到16位之间", Toast.LENGTH_SHORT).show();
                    break;
                }

                requestChangePassword(oldPassword, newPassword);
                break;
            case R.id.ll_find_password:
                startActivity(new Intent(context, FindPasswordActivity.class));
                finish();
                break;
            default:
                break;

        }
    }

    /**
     * The request object and progress dialog are created once and reused on later submits.
     */
    private void requestChangePassword(String oldPassword, String newPassword){
        if (passwordRequest == null){
            passwordRequest = new OrderApi<>();
        }

        if (progressDialog == null){
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage("正在提交中。。。");
        progressDialog.show();

        passwordRequest.changePassword(oldPassword, newPassword, new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onResponse(BaseResultEntity entity) {
                super.onResponse(entity);
                progressDialog.dismiss();
                // Result code 0 means success. Only then is the local login state cleared, and it
                // is cleared before the dialog appears, so the user is logged out even if the
                // dialog is never confirmed.
                switch (entity.getRet()) {
                    case 0:
                        clearLoginState();
                        final ConfirmDialog2 confirmDialog = new ConfirmDialog2(context);
                        // The dialog cannot be cancelled, so the confirm button is the only way
                        // out; it starts MainTabActivity and asks for a fresh login.
                        confirmDialog.setCancelable(false);
                        confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(ChangePasswordActivity.this, MainTabActivity.class);
                                intent.putExtra("should_login", true);
                                startActivity(intent);
                            }
                        });
                        confirmDialog.show("修改登录密码成功之后,需要重新登录哟~", "确定");
                        break;
                    default:
                        Toast.makeText(context, entity.getText(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                progressDialog.dismiss();
            }
        });
    }

    private void clearLoginState() {

        boolean isLogin = false;
        Select select = new Select();
        // The session counts as logged in only when at least one UserDataEntity row is stored;
        // with none, nothing below is touched.
        List<UserDataEntity> list = select.from(UserDataEntity.class).execute();
        if (list.size() > 0) {
            isLogin = true;
        }
        if (isLogin){
            /*清理Cookie*/
            CookieUtil.removeCookie(this);

            /*解绑推送*/
            try {
                // The current uid is used as the push alias, so this call has to run before
                // setUid(0) below. Any exception from the push agent is swallowed so the rest of
                // the logout still happens.
                MyApplication.getInstance().getmPushAgent().removeAlias(MyApplication.getInstance().getUid() + "", "kUMessageAliasTypeUserId", new UTrack.ICallBack() {
                    @Override
                    public void onMessage(boolean b, String s) {
                        if (!b && s != null) {
                            Log.e(TAG, "removeAlias--->" + s);
                        }
                    }
                });
            } catch (Exception ignored) {

            }
            // Reports status 0 to the server before the stored user row is deleted; the reply is
            // not acted on.
            updateUserStatus(0);
            Delete delete = new Delete();
            delete.from(UserDataEntity.class).execute();
            MyApplication.setThird_app_token(null);
            MyApplication.setWap_token(null);
            MyApplication.setAllowdomains(null);
            MyApplication.getInstance().setIsLogin(false);
            MyApplication.getInstance().setUserDataEntity(null);
            MyApplication.getInstance().setUid(0);
            MyApplication.getInstance().setUserName(null);
            // Clears the cached parent forum list and tags, and posts AvatarChangedEvent so bus
            // subscribers can refresh for the logged-out state.
            MyApplication.getInstance().getParentForumsList().clear();
            MyApplication.getBus().post(new AvatarChangedEvent());
            MyApplication.mTags.clear();
        }
    }

    private void updateUserStatus(int flag) {
        if (userStatusRequest == null) {
            userStatusRequest = new ApiRequest<>();
        }
        userStatusRequest.updateStatus(flag, new ResponseCallback<UserStatusEntity>() {

            @Override
            public void onResponse(UserStatusEntity entity) {
                super.onResponse(entity);
            }
        });
    }

    /**
     * Runs only from the text watcher, so before the first edit the button keeps the state it was
     * inflated with. Any empty field grays out and disables the button.
     */
    private void updateNextButtonState(){
        if (!TextUtils.isEmpty(oldPasswordEdit.getText())
                && !TextUtils.isEmpty(newPasswordEdit.getText())
                && !TextUtils.isEmpty(confirmPasswordEdit.getText())){
            nextButton.setBackgroundResource(R.drawable.corner_orange);
            nextButton.setEnabled(true);
        }else {
            nextButton.setBackgroundResource(R.drawable.corner_gray);
            nextButton.setEnabled(false);
        }
    }

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateNextButtonState();
        }
    };

    /**
     * Finishes directly instead of calling the superclass method.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Public with a single View parameter, which is the form an XML onClick handler needs.
     */
    public void backClick(View view){
        onBackPressed();
    }

    View.OnTouchListener hideKeyboardListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // On touch-down on the toolbar, hides the keyboard when a focused view has a window
            // token. Returning false lets the toolbar still handle the touch.
            if (event.getAction() == MotionEvent.ACTION_DOWN){
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null){
                    if (inputMethodManager == null){
                        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            return false;
        }
    };

}
