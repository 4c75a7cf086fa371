/*
 * Runs a password-recovery screen. The user enters a phone number or mail address, may also enter
 * an image check code, then enters a code sent by the server and moves on to
 * SetNewPasswordActivity. At start the activity registers on the app bus so it can receive country
 * selections. It then asks the server whether the image check code is required, and the reply sets
 * openImageVerify, which the text watchers, updateNextButton and onClick all read. A successful
 * send starts a 90-second countdown held in countDownTimer, and setGetMessageState ignores every
 * state change while it runs. The next step checks the account again and opens the new-password
 * screen only when the verify reply's ret is 0.
 */
package com.torvoza.forum.activity.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.api.HttpRequest;
import com.torvoza.forum.http.ApiUrls;
import com.torvoza.forum.callback.HttpCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.base.ImageLoader;
import com.torvoza.forum.entity.SimpleReplyEntity;
import com.torvoza.forum.entity.home.BaseSettingDataEntity;
import com.torvoza.forum.entity.login.CountryDetailEntity;
import com.torvoza.forum.entity.login.VerifyCodeEntiry;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LoginModeUtil;
import com.torvoza.forum.util.PhoneUtil;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.util.StatusBarUtil;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.Button.VariableStateButton;
import com.torvoza.forum.wedgit.WarningView;

/**
 * One instance handles clicks for rl_finish, btn_next_step, tv_get_message and tv_country_name,
 * and focus changes for the three edit texts; onClick and onFocusChange dispatch on the view id.
 */
public class FindPasswordByPhoneActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

  @BindView(R.id.rl_finish) RelativeLayout rlFinish;
  @BindView(R.id.tv_country) TextView tvCountry;
  @BindView(R.id.tv_country_name) TextView tvCountryName;
  @BindView(R.id.rl_country) RelativeLayout rlCountry;
  @BindView(R.id.divider_country) View dividerCountry;
  @BindView(R.id.tv_phone) TextView tvPhone;
  @BindView(R.id.et_phone) EditText etPhone;
  @BindView(R.id.linear_name) LinearLayout linearName;
  @BindView(R.id.icon_check) TextView iconCheck;
  @BindView(R.id.et_check) EditText etCheck;
  @BindView(R.id.imv_check) ImageView imvCheck;
  @BindView(R.id.rl_check) RelativeLayout rlCheck;
  @BindView(R.id.tv_sms_code) TextView tvSmsCode;
  @BindView(R.id.et_check_sms) EditText etCheckSms;
  @BindView(R.id.tv_get_message) TextView tvGetMessage;
  @BindView(R.id.btn_next_step) VariableStateButton btnNextStep;
  @BindView(R.id.divider_phone) View dividerPhone;
  @BindView(R.id.divider_pic_code) View dividerPicCode;
  @BindView(R.id.divider_sms_code) View dividerSmsCode;
  @BindView(R.id.warningview) WarningView warningView;
  @BindView(R.id.tv_title) TextView tvTitle;
  /**
   * 1 means the server's reply asked for an image check code. It stays 0 until that reply arrives,
   * so until then the watchers and updateNextButton treat the image code as not required.
   */
  private int openImageVerify = 0;
  /**
   * Read once in init and used only to choose between sendSms and sendMail; the wording and
   * warnings call LoginModeUtil.getAccountType() again each time.
   */
  private int accountType = 0;
  /**
   * Non-null exactly while a countdown runs; onFinish sets it back to null, which lets
   * setGetMessageState act again.
   */
  private CountDownTimer countDownTimer;
  private HttpRequest<VerifyCodeEntiry> verifyCodeRequest;
  private HttpRequest<SimpleReplyEntity> smsRequest;
  private ProgressDialog progressDialog;

  /**
   * Views must be bound before any helper touches them. initCountry must run before updateLabels,
   * because updateLabels checks rlCountry's visibility to decide whether to overwrite tvPhone.
   * Registering on the bus is what routes CountryDetailEntity events to onEvent.
   */
  @Override protected void init(Bundle savedInstanceState) {
    setContentView(R.layout.activity_find_password_by_phone);
    ButterKnife.bind(this);
    MyApplication.getBus().register(this);
    setSlidrCanBack();
    accountType = LoginModeUtil.getAccountType();
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    bindListeners();
    initWidgets();
    initCountry();
    isAllowOpenImageVerify();
    updateLabels();
  }

  /**
   * btnNextStep starts non-clickable and only updateNextButton enables it. State 1 makes the
   * get-code button clickable from the start. A failed image-verify load can be retried by tapping
   * loadingView's failed state.
   */
  private void initWidgets() {
    btnNextStep.setClickable(false);
    AppUtil.preloadString(R.string.has_qq);
    AppUtil.preloadString(R.string.has_weixin);
    AppUtil.preloadString(R.string.has_weibo);
    progressDialog = new ProgressDialog(context);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    setGetMessageState(1);
    progressDialog = new ProgressDialog(this);
    progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    loadingView.setOnFailedClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        isAllowOpenImageVerify();
      }
    });
  }

  /**
   * Account type 0 gets phone wording and the phone input type; any other value gets mail wording.
   * When the country row is visible, tvPhone holds the dial prefix from initCountry or onEvent, so
   * its text is only replaced while the row is hidden.
   */
  private void updateLabels() {
    if (LoginModeUtil.getAccountType() == 0) {
      tvTitle.setText(String.format("%s找回密码", getString(R.string.verify_phone)));
      if (rlCountry.getVisibility() != View.VISIBLE) tvPhone.setText(getString(R.string.verify_phone));
      etPhone.setHint(String.format("请输入%s",getString(R.string.verify_phone)));
      tvSmsCode.setText(String.format("%s验证码", getString(R.string.sms)));
      etPhone.setInputType(InputType.TYPE_CLASS_PHONE);
    } else {
      tvTitle.setText(String.format("%s找回密码", getString(R.string.verify_mail)));
      if (rlCountry.getVisibility() != View.VISIBLE) tvPhone.setText(getString(R.string.verify_mail));
      etPhone.setHint(String.format("请输入%s",getString(R.string.verify_mail)));
      tvSmsCode.setText(String.format("%s验证码", getString(R.string.verify_mail)));
      etPhone.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
  }

  /**
   * If the settings entity is missing or open_national is not 1, the else branch runs: the country
   * row is hidden and the input length follows PhoneUtil.DEFAULT_PREFIX. Otherwise the row shows
   * the default country and prefix, and the input length follows that prefix.
   */
  private void initCountry() {
    BaseSettingDataEntity settingEntity = SettingsManager.getInstance().getSettingEntity();
    if (settingEntity != null && settingEntity.getOpen_national() == 1) {
      rlCountry.setVisibility(View.VISIBLE);
      dividerCountry.setVisibility(View.VISIBLE);
      tvCountryName.setText(settingEntity.getDefault_national_country());
      tvPhone.setText(settingEntity.getDefault_national_prefix());
      tvCountryName.setOnClickListener(this);
      InputFilter[]
          inputFilters =
          new InputFilter[] { new InputFilter.LengthFilter(
              PhoneUtil.getMaxLength(settingEntity.getDefault_national_prefix())) };
      etPhone.setFilters(inputFilters);
    } else {

      rlCountry.setVisibility(View.GONE);
      dividerCountry.setVisibility(View.GONE);
      tvPhone.setText(AppUtil.getString(R.string.login_sms_account));
      InputFilter[] inputFilters = new InputFilter[] { new InputFilter.LengthFilter(PhoneUtil.getMaxLength(PhoneUtil.DEFAULT_PREFIX)) };
      etPhone.setFilters(inputFilters);
    }
  }

  /**
   * Bus callback for a country picked in SelectCountryActivity. It puts the new prefix into
   * tvPhone, which sendSmsCode and submitVerify read as the prefix when the login type is 1; the
   * length filter set in initCountry is left as it was.
   */
  public void onEvent(CountryDetailEntity countryDetailEntity) {
    if (countryDetailEntity != null) {
      tvCountryName.setText(countryDetailEntity.getCountry());
      String prefix = countryDetailEntity.getMobile_prefix();
      tvPhone.setText(prefix);
    }
  }

  /**
   * 每次打开时，查看是否需要显示图片验证码
   */
  public void isAllowOpenImageVerify() {
    // Each call creates a fresh request and shows the loading view. On error the view shows its
    // failed state with 9999, and the listener set in initWidgets calls this method again.
    verifyCodeRequest = new HttpRequest<VerifyCodeEntiry>();
    loadingView.showLoading();
    verifyCodeRequest.load(new HttpCallback<VerifyCodeEntiry>() {
      @Override public void onSuccess(VerifyCodeEntiry verifyCodeEntiry) {
        handleVerifyCode(verifyCodeEntiry);
      }

      @Override public void onBefore(com.squareup.okhttp.Request request) {
        super.onBefore(request);
      }

      @Override public void onAfter() {
        super.onAfter();
      }

      @Override public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
        loadingView.showFailed(9999);
      }

      public void handleVerifyCode(VerifyCodeEntiry verifyCodeEntiry) {
        super.onSuccess(verifyCodeEntiry);
        try {

          // When open is 1, the image row is shown, tapping the image loads a new one, and the
          // first image is loaded at once. Any other value hides the row.
          openImageVerify = verifyCodeEntiry.getData().getOpen();
          if (openImageVerify == 1)
          {
            rlCheck.setVisibility(View.VISIBLE);
            imvCheck.setOnClickListener(new View.OnClickListener() {
              @Override public void onClick(View v) {
                resetCheckCode();
              }
            });
            resetCheckCode();
          }else {
            rlCheck.setVisibility(View.GONE);
          }
          loadingView.dismissLoadingView();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Clears the typed code before loading a new image, so a leftover code is never sent with a
   * newer image.
   */
  private void resetCheckCode() {
    etCheck.setText("");
    ImageLoader.getInstance().display(imvCheck,ApiUrls.CHECK_CODE_URL);
  }

  private void bindListeners() {
    rlFinish.setOnClickListener(this);
    btnNextStep.setOnClickListener(this);
    tvGetMessage.setOnClickListener(this);
    // Without an image code, any non-empty phone gives state 2. With one, etCheck must also hold
    // exactly 4 characters; for example phone "138" with check "12" gives state 1. States 1 and 2
    // both leave the button clickable, and neither applies during a countdown.
    etPhone.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override public void afterTextChanged(Editable s) {
        if (openImageVerify == 0) {

          if (!StringUtils.isEmpty(s.toString())) {

            setGetMessageState(2);
          } else {

            setGetMessageState(1);
          }
        } else {
          if (!StringUtils.isEmpty(s.toString()) && etCheck.getText().toString().length() == 4) {

            setGetMessageState(2);
          } else {

            setGetMessageState(1);
          }
        }
        updateNextButton();
      }
    });
    etCheck.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        // The 4-character test here counts the image code after trimming and also needs a
        // non-empty phone field.
        if (s.toString().trim().length() == 4 && !StringUtils.isEmpty(etPhone.getText().toString())) {
            setGetMessageState(2);
        } else {
          setGetMessageState(1);
        }
        updateNextButton();
      }
    });
    // A change to the received code only re-evaluates whether the next button can be clicked.
    etCheckSms.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override public void afterTextChanged(Editable s) {
        updateNextButton();
      }
    });
    etPhone.setOnFocusChangeListener(this);
    etCheck.setOnFocusChangeListener(this);
    etCheckSms.setOnFocusChangeListener(this);
  }

  // 1 and 2 reset the button, 3 starts the countdown; ignored while a countdown runs
  private void setGetMessageState(int state) {
    // Every call made during a countdown is dropped, including a second state 3. onFinish clears
    // the field before calling with 2, so that call does take effect.
    if (countDownTimer == null) {

      switch (state) {
        case 1:
          tvGetMessage.setClickable(true);
          tvGetMessage.setTextColor(Color.parseColor("#507daf"));
          tvGetMessage.setText(R.string.get_sms_code);
          break;
        case 2:
          tvGetMessage.setClickable(true);
          tvGetMessage.setTextColor(Color.parseColor("#507DAF"));
          tvGetMessage.setText(R.string.get_sms_code);
          break;
        case 3:
          tvGetMessage.setClickable(false);
          tvGetMessage.setTextColor(Color.parseColor("#507daf"));
          // Shows 90 seconds at once, before the timer's first tick.
          tvGetMessage.setText("90秒后重获");
          startCountDown();
          break;
      }
    }
  }

  private void startCountDown() {
    // Runs for 90000 ms with a tick every 1000 ms. onTick shows whole seconds by integer division,
    // so 89500 ms left displays "89".
    countDownTimer = new CountDownTimer(90 * 1000, 1000) {
      @Override public void onTick(long millisUntilFinished) {
        tvGetMessage.setText(millisUntilFinished / 1000 + "秒后重获");
      }

      @Override public void onFinish() {
        countDownTimer = null;
        setGetMessageState(2);
      }
    };
    countDownTimer.start();
  }

  /**
   * 根据phone number 和 validate code设置nextButton是否可以点击
   */
  private void updateNextButton() {
    String phone = "" + etPhone.getText().toString();
    String code = "" + etCheck.getText().toString();
    String codeSms = "" + etCheckSms.getText().toString();
      // Without an image code, both the phone and the received code must be non-empty. With one,
      // the image code must also be exactly 4 characters long, untrimmed; for example phone "5"
      // with received code "1" and image code "12" stays non-clickable.
      if (openImageVerify == 0) {
        if (!StringUtils.isEmpty(phone)&&!StringUtils.isEmpty(codeSms)) {
          btnNextStep.setClickable(true);
        } else {
          btnNextStep.setClickable(false);
        }
      } else {
        if (!StringUtils.isEmpty(phone) && !StringUtils.isEmpty(codeSms)&& code.length() == 4) {
          btnNextStep.setClickable(true);
        } else {
          btnNextStep.setClickable(false);
        }
      }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.rl_finish:
        finish();
        break;
      case R.id.tv_country_name:
        startActivity(new Intent(this, SelectCountryActivity.class));
        break;
      // Quick checks for an empty phone and, when required, an empty image code, each shown as a
      // toast. sendSmsCode then checks the format through PhoneUtil.
      case R.id.tv_get_message:
        if (StringUtils.isEmpty(etPhone.getText().toString())) {
          Toast.makeText(context, "请填写手机号", Toast.LENGTH_SHORT).show();
          return;
        }
        if (openImageVerify == 1 && StringUtils.isEmpty(etCheck.getText().toString())) {
          Toast.makeText(context, "请先输入图片验证码", Toast.LENGTH_SHORT).show();
          return;
        }
        sendSmsCode();
        break;
      case R.id.btn_next_step:
        submitVerify();
        break;
    }
  }

  private void sendSmsCode() {
    String phone;
    String prefix = tvPhone.getText().toString();
    // With login type 1, the account is the prefix and number joined by one space; for example
    // prefix "+44" and input "7700900000" give "+44 7700900000", checked against the shown prefix.
    // Otherwise the trimmed input alone is checked against DEFAULT_PREFIX.
    if (SettingsManager.getInstance().getLoginType() == 1) {
      phone = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
      if (!PhoneUtil.checkPhone(prefix, etPhone.getText().toString())) {
        if (LoginModeUtil.getAccountType() == 0) {
          warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
        } else {
          warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
        }

        return;
      }
    } else {
      phone = etPhone.getText().toString().trim();
      if (!PhoneUtil.checkPhone(PhoneUtil.DEFAULT_PREFIX, phone)) {
        if (LoginModeUtil.getAccountType() == 0) {
          warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
        } else {
          warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
        }
        return;
      }
    }
    // Stays null unless an image code is required, and in that case it must be non-empty.
    String checkCode = null;
    if (openImageVerify == 1) {
      checkCode = etCheck.getText().toString();
      if (StringUtils.isEmpty(checkCode)) {
        warningView.showWarning(getResources().getString(R.string.check_verify_code));
        return;
      }
    }
    // Created on first use and then reused for both sending and verifying.
    if (smsRequest == null) smsRequest = new HttpRequest<>();
    // Clearing the old received code fires its watcher, so the next button turns off until a new
    // code is typed.
    etCheckSms.setText("");
    progressDialog.setMessage(getString(R.string.sending));
    progressDialog.show();
    // Account type 0 sends by SMS and any other type by mail. Both calls pass 5, the same account
    // and check code, and an identical callback.
    if (accountType == 0) {
      smsRequest.sendSms(5, phone, checkCode, new HttpCallback<SimpleReplyEntity>() {
        @Override public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
          handleSendResult(simpleReplyEntity);
        }

        @Override public void onBefore(com.squareup.okhttp.Request request) {
          super.onBefore(request);
        }

        // Dismisses the sending dialog after the request ends, whatever the outcome.
        @Override public void onAfter() {
          super.onAfter();
          progressDialog.dismiss();
        }

        @Override public void onError(com.squareup.okhttp.Request request, Exception e, int id) {

        }

        public void handleSendResult(SimpleReplyEntity simpleReplyEntity) {
          super.onSuccess(simpleReplyEntity);
          try {

            // A ret of 0 starts the countdown through state 3. Any other value loads a new image
            // and clears the typed image code.
            if (simpleReplyEntity.getRet() == 0) {
              setGetMessageState(3);
            } else {
              //发送失败，需要重新刷新验证码
              resetCheckCode();
              etCheck.setText("");
            }
          } catch (Resources.NotFoundException e) {
            e.printStackTrace();
          }
        }
      });
    } else {
      smsRequest.sendMail(5, phone, checkCode, new HttpCallback<SimpleReplyEntity>() {
        @Override public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
          handleSendResult(simpleReplyEntity);
        }

        @Override public void onBefore(com.squareup.okhttp.Request request) {
          super.onBefore(request);
        }

        // Dismisses the sending dialog after the request ends, whatever the outcome.
        @Override public void onAfter() {
          super.onAfter();
          progressDialog.dismiss();
        }

        @Override public void onError(com.squareup.okhttp.Request request, Exception e, int id) {

        }

        public void handleSendResult(SimpleReplyEntity simpleReplyEntity) {
          super.onSuccess(simpleReplyEntity);
          try {

            // A ret of 0 starts the countdown; any other ret loads a new image and clears the
            // typed image code.
            if (simpleReplyEntity.getRet() == 0) {
              setGetMessageState(3);
            } else {
              //发送失败，需要重新刷新验证码
              resetCheckCode();
              etCheck.setText("");
            }
          } catch (Resources.NotFoundException e) {
            e.printStackTrace();
          }
        }
      });
    }
  }

  /**
   * Builds and checks the account exactly as sendSmsCode does. An empty received code returns with
   * no warning. countryName stays "" and is passed to verify as it is.
   */
  private void submitVerify() {
    String countryName = "";
    BaseSettingDataEntity settingEntity = SettingsManager.getInstance().getSettingEntity();
    String account = "";
    if (SettingsManager.getInstance().getLoginType() == 1) {
      account = tvPhone.getText().toString().trim() + " " + etPhone.getText().toString().trim();
      if (!PhoneUtil.checkPhone(tvPhone.getText().toString().trim(), etPhone.getText().toString())) {
        if (LoginModeUtil.getAccountType() == 0) {
          warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
        } else {
          warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
        }
        return;
      }
    } else {
      account = etPhone.getText().toString().trim();
      if (!PhoneUtil.checkPhone(PhoneUtil.DEFAULT_PREFIX, etPhone.getText().toString())) {
        if (LoginModeUtil.getAccountType() == 0) {
          warningView.showWarning(getResources().getString(R.string.mobile_num_no_full));
        } else {
          warningView.showWarning(getResources().getString(R.string.mail_num_no_full));
        }
        return;
      }
    }
    String smsCode = etCheckSms.getText().toString().trim();
    if (StringUtils.isEmpty(smsCode)) {
      return;
    }
    progressDialog.setMessage("验证中...");
    progressDialog.show();
    if (smsRequest == null) smsRequest = new HttpRequest<>();
    // A final copy lets the callback pass the same account string as the "phone" extra.
    final String phone = account;
    smsRequest.verify(phone, smsCode, countryName, new HttpCallback<SimpleReplyEntity>() {
      @Override public void onSuccess(SimpleReplyEntity simpleReplyEntity) {
        handleSendResult(simpleReplyEntity);
      }

      @Override public void onBefore(com.squareup.okhttp.Request request) {
        super.onBefore(request);
      }

      public void handleSendResult(SimpleReplyEntity simpleReplyEntity) {
        super.onSuccess(simpleReplyEntity);
        // On success the verified account goes to SetNewPasswordActivity, and this screen finishes
        // so Back does not return to it. A ret other than 0 does nothing here.
        if (simpleReplyEntity.getRet() == 0) {
          Intent intent = new Intent(context, SetNewPasswordActivity.class);
          intent.putExtra("phone", phone);
          startActivity(intent);
          finish();
        }
      }

      // Dismisses the "verifying" dialog once the request ends, whatever the outcome.
      @Override public void onAfter() {
        super.onAfter();
        progressDialog.dismiss();
      }

      @Override public void onError(com.squareup.okhttp.Request request, Exception e, int id) {
        super.onError(request, e, id);
      }
    });
  }

  @Override protected void setupStatusBar() {
    setBarStatus(false);
    StatusBarUtil.setDarkStatusBar(this);
  }

  /**
   * Unregisters from the bus to match the register call in init, so the bus stops delivering
   * events to this destroyed activity.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    MyApplication.getBus().unregister(this);
  }

  /**
   * Back simply finishes the activity, without calling super.onBackPressed().
   */
  @Override public void onBackPressed() {
    finish();
  }

  /**
   * Highlights the divider under whichever of the three fields has focus and restores the
   * unselected color when focus leaves.
   */
  @Override public void onFocusChange(View v, boolean hasFocus) {
    switch (v.getId()) {
      case R.id.et_phone:
        if (hasFocus)
          dividerPhone.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
        else
          dividerPhone.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
        break;
      case R.id.et_check_sms:
        if (hasFocus)
          dividerSmsCode.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
        else dividerSmsCode.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
        break;
      case R.id.et_check:
        if (hasFocus)
          dividerPicCode.setBackgroundColor(getResources().getColor(R.color.color_divider_selected));
        else dividerPicCode.setBackgroundColor(getResources().getColor(R.color.color_divider_unselected));
        break;
    }
  }
}
