/*
 * Shows the signed-in user's profile and saves edits to avatar, nickname, gender, birthday and
 * other fields. initData binds the views, registers on the application bus and fills them from the
 * cached UserDataEntity; onResume reloads the profile-completion hint through profileApi. Dialog
 * edits go through updateProfileField, which on ret 0 writes the value to userData, the
 * application's cached entity and the ActiveAndroid table, then clears the cached app tokens. An
 * avatar comes from the gallery (request 2020) or the camera (2040), passes through startCrop and
 * CropImageActivity (2030), is uploaded by UpLoadService, and finishes when an
 * ImageUploadResultEvent triggers uploadAvatar and a Fresco cache eviction. Leaving by back or the
 * finish row posts the collected basicInfo as a MediaUploadEvent of type 18.
 */
package com.torvoza.forum.activity.My;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.query.Update;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.wallet.MyShippingAddressActivity;
import com.torvoza.forum.activity.WebviewActivity;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.common.AppConstants;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.event.BirthdayChangedEvent;
import com.torvoza.forum.event.NameChangeEvent;
import com.torvoza.forum.event.NicknameChangedEvent;
import com.torvoza.forum.event.GenderChangedEvent;
import com.torvoza.forum.event.SignatureChangedEvent;
import com.torvoza.forum.event.UserChangedEvent;
import com.torvoza.forum.event.my.MediaUploadEvent;
import com.torvoza.forum.event.upload.AvatarUploadFailEvent;
import com.torvoza.forum.event.upload.ImageUploadResultEvent;
import com.torvoza.forum.event.upload.UploadUserAvatarEvent;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.my.BasicInfoEntity;
import com.torvoza.forum.entity.my.ProfileEntity;
import com.torvoza.forum.entity.my.ResultUploadAvatarEntity;
import com.torvoza.forum.service.UpLoadService;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.ImageUtil;
import com.torvoza.forum.util.DeviceUtils;
import com.torvoza.forum.util.FileUtil;
import com.torvoza.forum.util.ImageUtils;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.PermissionUtil;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.wedgit.GenderSelectDialog;
import com.torvoza.forum.wedgit.dialog.AvatarChooseDialog;
import com.torvoza.forum.wedgit.dialog.NicknameEditDialog;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.squareup.okhttp.Request;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：个人资料
 */
public class PersonDetailActivity extends BaseActivity {


    @BindView(R.id.img_head)
    SimpleDraweeView img_head;
    @BindView(R.id.rl_username)
    RelativeLayout rlUsername;
    @BindView(R.id.phone_view)
    RelativeLayout phone_view;
    @BindView(R.id.birthday_view)
    RelativeLayout birthday_view;
    @BindView(R.id.signature_view)
    RelativeLayout signature_view;
    @BindView(R.id.btn_next)
    Button btn_next;
    @BindView(R.id.tv_username)
    TextView tv_username;
    @BindView(R.id.tv_phone)
    TextView tv_phone;
    @BindView(R.id.tv_birthday)
    TextView tv_birthday;
    @BindView(R.id.tv_signature)
    TextView tv_signature;
    @BindView(R.id.tv_level)
    TextView tv_level;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_nickname)
    TextView tv_nickname;
    @BindView(R.id.tvRename)
    TextView tvRename;
    @BindView(R.id.imvUserNameForward)
    ImageView imvUserNameForward;
    @BindView(R.id.rl_address)
    RelativeLayout rlAddress;
    @BindView(R.id.tv_percent)
    TextView tv_percent;
    /**
     * Snapshot of the application's cached user, read in clearCurrentActivity and re-read by the
     * gender and birthday events; updateProfileField changes both it and the application copy.
     */
    UserDataEntity userData;
    /**
     * Shared by loadProfile and updateProfileField, so both the completion hint and field edits go
     * through the same request object.
     */
    EntityRequest<ProfileEntity> profileApi;
    /**
     * Used only after UpLoadService reports a finished upload, to register the uploaded key as the
     * avatar.
     */
    EntityRequest<ResultUploadAvatarEntity> avatarUploadApi;
    /**
     * Shown when a crop result starts the upload service; each success or failure branch of the
     * upload events dismisses it.
     */
    private ProgressDialog progressDialog;//上传头像进度展示

    @Override
    protected void initLayout() {

    }

    /**
     * Built once in initData and reused; its album and camera listeners are attached again on
     * every avatar tap.
     */
    private AvatarChooseDialog avatarDialog;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, or the @BindView fields would stay
        // unbound.
        setContentView(R.layout.activity_person_detail);
        setSlidrCanBack();
        ButterKnife.bind(this);

        // Lets the onEvent methods below receive bus events; onDestroy unregisters, so events stop
        // when the screen is destroyed.
        MyApplication.getBus().register(this);
        // Must exist before clearCurrentActivity runs, because that method writes the signature
        // into it.
        basicInfo = new BasicInfoEntity();
        profileApi = new EntityRequest<>();
        avatarUploadApi = new EntityRequest<>();

        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage("正在上传头像...");

        avatarDialog = new AvatarChooseDialog(context);
        // Start type from the "detail" extra, defaulting to 0; 2 hides btn_next.
        int startType = getIntent().getIntExtra("detail", 0);
        if (startType == 2) {
            btn_next.setVisibility(View.GONE);
        } else {
            btn_next.setVisibility(View.VISIBLE);
        }
        // Applied after the start-type check, so this setting decides btn_next's final visibility:
        // 0 shows it, any other value hides it.
        if (MyApplication.getInstance().getBaseSettingEntity().getOpen_custom_meet() == 0) {
            btn_next.setVisibility(View.VISIBLE);
        } else {
            btn_next.setVisibility(View.GONE);
        }

        // When renaming is enabled (1), the arrow and rename-card text are shown; the rl_username
        // click checks the same flag before opening the rename page.
        if (MyApplication.getInstance().getBaseSettingEntity().getIs_open_rename() == 1) {
            imvUserNameForward.setVisibility(View.VISIBLE);
            tvRename.setVisibility(View.VISIBLE);
        } else {
            imvUserNameForward.setVisibility(View.GONE);
            tvRename.setVisibility(View.GONE);
        }
        // Fills every profile view from the cached user before the screen is shown.
        clearCurrentActivity();
    }


    /**
     * Copies the application's cached user into the views and seeds basicInfo's signature. Any
     * exception is caught and printed, so views not yet set keep their layout text, and
     * refreshGender still runs afterward.
     */
    private void clearCurrentActivity() {
        try {
            userData = MyApplication.getInstance().getUserDataEntity();
            if (userData != null) {
                img_head.setImageURI(Uri.parse("" + userData.getFaceurl()));
                tv_phone.setText(userData.getPhone());
            }

            // An empty or missing phone shows an orange prompt to bind one; otherwise the number
            // is shown in black through AppUtil.maskPhone.
            if ("".equals(userData.getPhone()) || userData.getPhone() == null) {
                tv_phone.setText("安全等级低马上绑定手机");
                tv_phone.setTextColor(ContextCompat.getColor(context, R.color.orange_ff7a40));
            } else {
                tv_phone.setText(AppUtil.maskPhone(userData.getPhone()));
                tv_phone.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
            String sign = userData.getSign();

            // An empty signature shows the placeholder string but stores "" in basicInfo, so the
            // placeholder text is never posted as the signature.
            if (StringUtils.isEmpty(sign)) {
                sign = getString(R.string.user_sign_empty);
                basicInfo.setSign("");
            } else {
                basicInfo.setSign(sign);
            }

            tv_signature.setText(sign);
            tv_username.setText("" + userData.getUsername());
            tv_level.setText("" + userData.getLevel());
            tv_birthday.setText("" + userData.getBirthday());
            // The rename-card text is replaced only when the user has one, so the layout's default
            // text stays otherwise.
            if (!StringUtils.isEmpty(userData.getRename_card())) {
                tvRename.setText("" + userData.getRename_card());
            }
            if (userData.getNickname() == null) {
                tv_nickname.setText("");
            } else {
                tv_nickname.setText(userData.getNickname());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshGender();
    }

    /**
     * Maps the gender code to text: 1 gives 男, 2 gives 女, anything else blank. These are the same
     * codes the gender dialog sends to updateProfileField as "1" and "2".
     */
    private void refreshGender() {
        try {
            if (userData.getGender() == 1) {
                tv_gender.setText("男");
            } else if (userData.getGender() == 2) {
                tv_gender.setText("女");
            } else {
                tv_gender.setText("");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 描述：修改信息
     */
    BasicInfoEntity basicInfo;

    /**
     * Routes every tappable row by view id; several rows require login and are disabled while
     * their target screen or dialog is open.
     */
    @OnClick({R.id.rl_finish, R.id.nickname_view, R.id.avatar_view, R.id.rl_username, R.id.phone_view, R.id.btn_next, R.id.gender_view, R.id.birthday_view, R.id.signature_view, R.id.rl_address})
    public void onClick(View view) {
        switch (view.getId()) {
            // The finish row behaves like back: post the collected info, then close.
            case R.id.rl_finish:
                sendBasicInfo();
                finish();
                break;

            case R.id.btn_next:
                // Opens the extended edit screen with type 1.
                Intent intent = new Intent(context, EditPersonInfoActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;

            case R.id.avatar_view:
                // Only logged-in users can change the avatar; others are sent to LoginActivity.
                if (MyApplication.getInstance().isLogin()) {
                    avatarDialog.show();
                    avatarDialog.getAlbumButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            avatarDialog.dismiss();
                            pickImageFromGallery();
                        }
                    });
                    avatarDialog.getCameraButton().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            avatarDialog.dismiss();
                            //调用系统相机
                            if (PermissionUtil.checkCameraPermission(PersonDetailActivity.this)) {
                                openCamera();
                            }
                        }
                    });
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                }
                break;
            case R.id.nickname_view:
                // A new dialog per tap. An empty trimmed nickname shows a toast and keeps the
                // dialog open; otherwise the dialog closes and type 5 is sent.
                final NicknameEditDialog nicknameDialog = new NicknameEditDialog(context);
                nicknameDialog.show();
                nicknameDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String nickname = nicknameDialog.getEditText().getText().toString().trim();
                        if (StringUtils.isEmpty(nickname)) {
                            Toast.makeText(context, "昵称不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            nicknameDialog.dismiss();
                            updateProfileField(5, nickname);
                        }
                    }
                });
                break;
            case R.id.rl_username:
                // With renaming off, tapping the username does nothing.
                if (MyApplication.getInstance().getBaseSettingEntity().getIs_open_rename() == 1) {
                    Intent intentUserName = new Intent(this, WebviewActivity.class);
                    intentUserName.putExtra("url", MyApplication.getInstance().getBaseSettingEntity().getRename_card_url());
                    startActivity(intentUserName);
                }
                break;
            case R.id.phone_view:
                if (MyApplication.getInstance().isLogin()) {
                    // Disabled until onResume re-enables it, so repeated taps cannot stack bind
                    // screens. A user with a phone goes to verification; one without goes to
                    // binding.
                    phone_view.setClickable(false);
                    if (userData != null && !TextUtils.isEmpty(userData.getPhone())) {
                        startActivity(new Intent(context, VerifyBindPhoneActivity.class));
                    } else {
                        startActivity(new Intent(context, BindPhoneActivity.class));
                    }
                }
                break;
            case R.id.gender_view:

                // First option sends gender code "1", second sends "2"; the dialog closes right
                // after the request is started, before its result arrives.
                final GenderSelectDialog genderDialog = new GenderSelectDialog(context, R.style.DialogTheme);
                genderDialog.setOptionTexts("男", "女");
                genderDialog.show();
                genderDialog.getFirstOption().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        updateProfileField(2, "1");
                        genderDialog.dismiss();
                    }
                });
                genderDialog.getSecondOption().setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        updateProfileField(2, "2");
                        genderDialog.dismiss();
                    }
                });

                break;

            case R.id.birthday_view:
                if (MyApplication.getInstance().isLogin()) {
                    // Disabled while the picker is up; the picker's dismiss listener and onResume
                    // both make it clickable again.
                    birthday_view.setClickable(false);
                    showBirthdayPicker(new DatePickerDialog.OnDateSetListener() {

                        @Override
                        public void onDateSet(DatePicker view, int year,
                                              int monthOfYear, int dayOfMonth) {
                            // Acts only while the picker view is on screen.
                            if (view.isShown()) {
                                try {
                                    // Builds yyyy/MM/dd with zero padding; monthOfYear is
                                    // zero-based, so 1995, 2, 7 gives "1995/03/07".
                                    // showBirthdayPicker can parse this format back.
                                    String date = year + "/";
                                    if (monthOfYear + 1 < 10) {
                                        date += ("0" + (monthOfYear + 1) + "/");
                                    } else {
                                        date += ((monthOfYear + 1) + "/");
                                    }
                                    if (dayOfMonth < 10) {
                                        date += ("0" + dayOfMonth);
                                    } else {
                                        date += (dayOfMonth);
                                    }
                                    updateProfileField(4, date);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }


                    });
                }


                break;

            case R.id.signature_view:
                if (MyApplication.getInstance().isLogin()) {
                    // Passes the current signature to SignatureActivity; this screen refreshes
                    // when a SignatureChangedEvent arrives.
                    signature_view.setClickable(false);
                    Intent intent2 = new Intent(context, SignatureActivity.class);
                    intent2.putExtra("signature", userData.getSign()); // 获取当前
                    context.startActivity(intent2);
                }

                break;
            case R.id.rl_address:
                // Opens the address list with type_address_edit set to true.
                startActivity(new Intent(context, MyShippingAddressActivity.class).putExtra("type_address_edit", true));
                break;
            default:
                break;
        }
    }


    /**
     * 描述：返回事件处理，上传个人资料
     */
    private void sendBasicInfo() {
        // Collects the basic info for the bus. Sex and birthday are taken from the displayed text
        // (for example 男 rather than 1), the signature from clearCurrentActivity, the phone from
        // UserChangedEvent and the header from a finished avatar upload.
        MediaUploadEvent mediaUploadEvent = new MediaUploadEvent();
        mediaUploadEvent.setType(18);
        basicInfo.setSex(tv_gender.getText().toString());
        basicInfo.setBirthday(tv_birthday.getText().toString());
        mediaUploadEvent.setBasicInfo(basicInfo);

        MyApplication.getBus().post(mediaUploadEvent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 125 is the camera-permission request; a grant opens the camera straight away, a denial
        // only shows a toast.
        if (requestCode == 125) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openCamera();
            } else {
                Toast.makeText(this, "没有权限无法进行操作哦", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Gallery pick: the chosen image's URI goes straight to cropping.
                case 2020:
                    startCrop(data.getData());
                    break;
                case 2030:    //裁剪照片返回
                    if (resultCode == RESULT_OK) {
                        // Shown before the service starts; it is dismissed by
                        // ImageUploadResultEvent or AvatarUploadFailEvent, or here if starting the
                        // service throws.
                        progressDialog.show();
                        try {
                            Intent mServiceIntent = new Intent(context, UpLoadService.class);
                            // from_type "type_detail" is the value onEvent(ImageUploadResultEvent)
                            // checks, so only uploads started from this screen finish the avatar
                            // update here.
                            mServiceIntent.putExtra("type", 4);
                            mServiceIntent.putExtra("from_type", "type_detail");
                            //启动上传service
                            startService(mServiceIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (progressDialog.isShowing())
                                progressDialog.dismiss();
                            Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;

                case 2040:
                    Uri mImageUri;
                    // The camera was given EXTRA_OUTPUT, so it may return no data URI; the path
                    // openCamera saved under "temppath" is used instead.
                    if (data == null || data.getData() == null) {
                        LogUtils.logWarning("onActivityResult", "2040==>为null");
                        String mFileName = SettingsManager.getString("temppath", "");
                        File outputImage = new File(mFileName);
                        mImageUri = Uri.fromFile(outputImage);
                    } else {
                        LogUtils.logWarning("onActivityResult", "2040==>不为null");
                        mImageUri = data.getData();
                    }
                    Log.e("onActivityResult", "camera===>>" + mImageUri.toString());
                    startCrop(mImageUri);
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * Set only by startPhotoZoom, which also fills cropOutputUri from it.
     */
    private File cropOutputFile; // 裁割后输出的图片
    private Uri cropOutputUri; // 裁割后输出的图片

    /**
     * Resolves the image to a file path, straightens it by its EXIF rotation, then opens
     * CropImageActivity with request 2030. A null URI only shows a toast.
     */
    private void startCrop(Uri contentUri) {
        if (contentUri == null) {
            Toast.makeText(this, "图片不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        String imagePath = ImageUtil.getPath(this, contentUri);

        String savePath = SettingsManager.getString("temppath", "");
        // When the URI cannot be resolved to a path, the camera's temp file is assumed.
        if (imagePath == null) {
            imagePath = savePath;
        }
        int degree = ImageUtils.getExifRotation(imagePath);
        // A rotated photo, say 90 degrees, is decoded at most at screen size, rotated, and written
        // over the temp file as a quality-100 JPEG; cropping then uses that file. If the file
        // cannot be opened, the path still switches to the temp file.
        if (degree != 0) {
            File saveFile = new File(savePath);
            Bitmap bitmap = ImageUtils.decodeSampledBitmap(imagePath, AppUtil.getScreenWidth(this), AppUtil.getScreenHeight(this));
            bitmap = ImageUtils.rotateBitmap(bitmap, degree);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, new FileOutputStream(saveFile));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            imagePath = savePath;
        }
        Intent newIntent = new Intent(this, CropImageActivity.class);
        newIntent.putExtra("path", imagePath);
        startActivityForResult(newIntent, 2030);

    }

    /**
     * 描述：个人资料接口
     */
    private void loadProfile() {
        // Called on every onResume, so the completion hint tracks edits made on other screens.
        profileApi.requestProfile(MyApplication.getInstance().getUid(), new ResponseCallback() {

            @Override
            public void onResponse(Object o) {
                handleProfileResponse((ProfileEntity) o);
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

            // With data present and profile_done 0, shows the percent and links it to profile_url.
            // With data present and profile_done nonzero, tv_percent is left unchanged. With no
            // data, it is hidden.
            public void handleProfileResponse(final ProfileEntity entity) {
                super.onResponse(entity);
                try {
                    final ProfileEntity.DataEntity dataEntity = entity.getData();
                    if (dataEntity != null) {
                        if (dataEntity.getProfile_done() == 0) {
                            String percent = entity.getData().getProfile_percent() + "";
                            if (StringUtils.isEmpty(percent)) {
                                percent = "";
                                tv_percent.setVisibility(View.GONE);
                            } else {
                                tv_percent.setVisibility(View.VISIBLE);
                            }
                            tv_percent.setText(percent);
                            tv_percent.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(context, WebviewActivity.class);
                                    String profileUrl = dataEntity.getProfile_url();
                                    // Without a profile URL, the tap does nothing.
                                    if (!StringUtils.isEmpty(profileUrl)) {
                                        intent.putExtra("url", profileUrl);
                                        startActivity(intent);
                                    }
                                }
                            });
                        }
                    } else {
                        tv_percent.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * 描述：个人资料提交更新
     */
    private void updateProfileField(final int type, final String value) {

        // Sends one field change to the server. On ret 0, the switch writes the value to three
        // places: userData, the application's cached entity and the ActiveAndroid row matched by
        // uid. It handles type 1 phone, 2 gender, 3 signature, 4 birthday and 5 nickname; this
        // screen sends 2, 4 and 5.
        profileApi.updateProfile(type, value, new ResponseCallback() {

            @Override
            public void onResponse(Object o) {
                handleProfileUpdate((ProfileEntity) o);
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

            public void handleProfileUpdate(final ProfileEntity entity) {
                super.onResponse(entity);

                // A nonzero ret skips all local updates and shows the server's text.
                if (entity.getRet() == 0) {
                    Toast.makeText(context, "修改成功", Toast.LENGTH_SHORT).show();
                    switch (type) {
                        case 1:
                            userData.setPhone(value);
                            MyApplication.getInstance().getUserDataEntity().setPhone(value);
                            tv_phone.setText(userData.getPhone());
                            //于此同时修改USerEntity
                            new Update(UserDataEntity.class).
                                    set("phone = ? ", value)
                                    .where("uid = ? ", userData.getUid()).execute();
                            break;
                        case 2:
                            // Gender arrives as "1" or "2" from the dialog and is parsed back to
                            // an int before refreshGender maps it to text.
                            userData.setGender(Integer.valueOf(value));
                            MyApplication.getInstance().getUserDataEntity().setGender(Integer.valueOf(value));
                            refreshGender();
                            // Lets other screens follow the change; this activity also handles the
                            // event and re-reads the cached user.
                            MyApplication.getBus().post(new GenderChangedEvent());
                            new Update(UserDataEntity.class).
                                    set("gender = ? ", value)
                                    .where("uid = ? ", userData.getUid()).execute();
                            break;
                        case 3:
                            userData.setSign(value);
                            tv_signature.setText(userData.getSign());
                            MyApplication.getInstance().getUserDataEntity().setSign(value);
                            new Update(UserDataEntity.class).
                                    set("sign = ? ", value)
                                    .where("uid = ? ", userData.getUid()).execute();
                            break;
                        case 4:
                            userData.setBirthday(value);
                            tv_birthday.setText(userData.getBirthday());
                            MyApplication.getInstance().getUserDataEntity().setBirthday(value);
                            new Update(UserDataEntity.class).
                                    set("birthday = ? ", value)
                                    .where("uid = ? ", userData.getUid()).execute();
                            break;
                        case 5:
                            userData.setNickname(value);
                            tv_nickname.setText(value);
                            MyApplication.getInstance().getUserDataEntity().setNickname(value);
                            new Update(UserDataEntity.class).
                                    set("nickname = ?", value).
                                    where("uid = ?", userData.getUid()).execute();
                            // Nickname changes are announced so other views showing the nickname
                            // can refresh.
                            MyApplication.getBus().post(new NicknameChangedEvent());
                            break;
                        default:
                            break;
                    }
                    // Runs after any successful change, so these cached tokens and domains are
                    // dropped whichever field changed.
                    MyApplication.getInstance().setThird_app_token(null);
                    MyApplication.getInstance().setWap_token(null);
                    MyApplication.getInstance().setAllowdomains(null);

                    // The response carries the new completion state: not done shows the updated
                    // percent and link, done hides it.
                    if (entity.getData().getProfile_done() == 0) {
                        tv_percent.setText(entity.getData().getProfile_percent() + "");
                        tv_percent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(context, WebviewActivity.class);
                                intent.putExtra("url", entity.getData().getProfile_url() + "");
                                startActivity(intent);
                            }
                        });
                        tv_percent.setVisibility(View.VISIBLE);
                    } else {
                        tv_percent.setVisibility(View.GONE);
                    }

                } else {
                    String text = entity.getText();
                    Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            }

        });
    }


    /**
     * Seeds the picker from the displayed birthday. stripSuffix cuts at 日; an empty text falls
     * back to today as yyyy-MM-dd. Any parse or substring exception is caught and printed, and no
     * picker is shown.
     */
    private void showBirthdayPicker(DatePickerDialog.OnDateSetListener mdateListener) {
        String date = tv_birthday.getText().toString();

        try {
            date = stripSuffix(date);
            int i1 = 0;
            if (TextUtils.isEmpty(date)) {
                date = formatDate(new Date());
            }
            // Fixed positions with one separator character: year is [0,4), month [5,7), day
            // [8,10). "1995/03/07" gives 1995, 03 and 07, and "1995年03月07" parses the same way.
            String year = date.substring(i1, i1 += 4);
            LogUtils.logError("devlog", "year:" + year);
            // A 1970 year is replaced by the current year minus 23, so the picker opens at that
            // year instead.
            if (year.equals("1970")) {
                int invaildBirth = DeviceUtils.getCurrentYear() - 23;
                year = invaildBirth + "";
                LogUtils.logError("devlog", "new year:" + year);
            }
            String month = date.substring(i1 += 1, i1 += 2);
            String day = date.substring(i1 += 1, i1 += 2);

            // The picker's month is zero-based, so "03" becomes 2.
            showDatePickerDialog(mdateListener, Integer.parseInt(year),
                    (Integer.parseInt(month) - 1), Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Formats with the same widths and separator positions that showBirthdayPicker expects; if
     * formatting throws, "" is returned.
     */
    private static String formatDate(Date date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Drops 日 and everything after it, so "1995年03月07日" becomes "1995年03月07"; text without 日 is
     * returned as is.
     */
    private static String stripSuffix(String date) {
        try {
            if (date.contains("日")) {
                return date.substring(0, date.indexOf("日"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return date;
    }

    private void showDatePickerDialog(DatePickerDialog.OnDateSetListener mdateListener, int year, int month, int day) {
        DatePickerDialog picker = new DatePickerDialog(context, mdateListener,
                year, month, day);

        // Runs whether a date was set or the picker was cancelled, re-enabling the birthday row
        // either way.
        picker.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                birthday_view.setClickable(true);
            }
        });
        picker.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops event delivery to this destroyed screen, then calls
        // MyApplication.removemSeletedImg.
        MyApplication.getBus().unregister(this);
        MyApplication.removemSeletedImg();
    }

    public void onEvent(SignatureChangedEvent event) {
        // Re-runs the full view fill, which also resets basicInfo's signature.
        clearCurrentActivity();
    }


    public void onEvent(UserChangedEvent event) {
        // Takes the number from the application's cached user and also stores it in basicInfo for
        // the info posted on exit.
        tv_phone.setText(MyApplication.getInstance().getUserDataEntity().getPhone());
        basicInfo.setPhone(MyApplication.getInstance().getUserDataEntity().getPhone());
    }

    public void onEvent(NameChangeEvent event) {
        // Shows the new username and rename-card text carried by the event.
        tv_username.setText(event.getUsername() + "");
        tvRename.setText(event.getRenameCard() + "");
    }

    /**
     * 描述：个人资料头像上传完成
     */
    public void onEvent(ImageUploadResultEvent uploadEvent) {
        // Only events tagged type_detail, the tag set when this screen started UpLoadService, are
        // handled; uploads from other screens are ignored. A failed upload dismisses the dialog
        // and shows a toast.
        String fromType = uploadEvent.getFromType();
        if ("type_detail".equals(fromType)) {
            if (uploadEvent.isSuccess()) {//有无上传成功
                // Registers the uploaded key as the avatar (type 1).
                avatarUploadApi.uploadAvatar(1, uploadEvent.getKey(), new ResponseCallback() {

                    @Override
                    public void onResponse(Object o) {
                        handleAvatarResponse((ResultUploadAvatarEntity) o);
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
                        progressDialog.dismiss();
                        Toast.makeText(PersonDetailActivity.this, "上传头像失败", Toast.LENGTH_SHORT).show();
                    }

                    public void handleAvatarResponse(ResultUploadAvatarEntity entity) {
                        super.onResponse(entity);
                        // Each outcome ends with the dialog dismissed. Success needs both ret 0
                        // and non-null data; otherwise the server's text is shown.
                        if (entity.getRet() == 0) {
                            if (entity.getData() != null) {
                                MyApplication.getInstance().setThird_app_token(null);
                                MyApplication.getInstance().setWap_token(null);
                                MyApplication.getInstance().setAllowdomains(null);

                                // Evicts the icon URI from Fresco's memory and disk caches before
                                // reloading, so a new image at an unchanged URL is not served
                                // stale.
                                Uri loadImage = Uri.parse(entity.getData().getIcon());
                                ImagePipeline controller = Fresco.getImagePipeline();
                                controller.evictFromMemoryCache(loadImage);
                                controller.evictFromDiskCache(loadImage);
                                controller.evictFromCache(loadImage);
                                img_head.setImageURI(loadImage);
                                basicInfo.setHeader(entity.getData().getIcon());
                                // This row is matched by the entity's id, while updateProfileField
                                // matches by uid.
                                new Update(UserDataEntity.class).
                                        set(" faceurl = ? ", entity.getData().getIcon())
                                        .where(" id = ? ", MyApplication.getInstance().getUserDataEntity().getId())
                                        .execute();
                                MyApplication.getInstance().getUserDataEntity().setFaceurl(entity.getData().getIcon());
                                progressDialog.dismiss();
                                LogUtils.logWarning("UploadUserAvatarEvent", "faceUrl===>" + entity.getData().getIcon());
                                Toast.makeText(PersonDetailActivity.this, "上传头像成功", Toast.LENGTH_SHORT).show();
                                // Tells other screens the avatar changed after the local caches
                                // are updated.
                                MyApplication.getBus().post(new UploadUserAvatarEvent());
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(PersonDetailActivity.this, entity.getText(), Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            progressDialog.dismiss();
                            Toast.makeText(PersonDetailActivity.this, entity.getText(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

            } else {
                progressDialog.dismiss();
                Toast.makeText(this, "上传头像失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


    public void onEvent(GenderChangedEvent genderChangedEvent) {
        // Re-reads the cached user before redrawing the gender text.
        userData = MyApplication.getInstance().getUserDataEntity();
        refreshGender();
    }


    public void onEvent(BirthdayChangedEvent birthdayChangedEvent) {
        // Re-reads the cached user and shows its birthday.
        userData = MyApplication.getInstance().getUserDataEntity();
        tv_birthday.setText("" + userData.getBirthday());
    }

    public void onEvent(AvatarUploadFailEvent uploadEvent) {
        String errorMessage = uploadEvent.getMessage();
        // Null-checks the dialog before dismissing, then shows the service's message as a toast.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        LogUtils.logWarning("PersonDetailActivity", "uploadUserAvatarFailed===>" + errorMessage);
        Toast.makeText(this, errorMessage + "", Toast.LENGTH_SHORT).show();
    }

    /**
     * 描述：从相册选取图片
     */
    private void pickImageFromGallery() {
        // Opens an image picker with request 2020. If launching throws, the whole screen finishes.
        try {
            Intent picIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            picIntent.setType("image/*");
            startActivityForResult(picIntent, 2020);
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    /**
     * 打开相机
     */
    private void openCamera() {

        // Needs mounted external storage and an installed camera app; otherwise a toast is shown.
        // The temp file's path is saved under "temppath" so the 2040 result and startCrop can find
        // the photo.
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                if (intent.resolveActivity(getPackageManager()) != null) {
                    File mTmpFile = FileUtil.createTempImageFile(this);
                    String mFileName = mTmpFile.getAbsolutePath();

                    LogUtils.logWarning("openCamera", "mTmpFile==>" + mFileName);
                    SettingsManager.putString("temppath", mFileName);

                    // Below API 24 a file URI is passed directly. From 24 on, file URIs in intents
                    // are rejected, so a MediaStore row with the file's path is inserted and its
                    // content URI is passed instead.
                    if (Build.VERSION.SDK_INT < 24) {
                        Uri mImageUri = Uri.fromFile(new File(mFileName));
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                        startActivityForResult(intent, 2040);
                    } else {
                        ContentValues contentValues = new ContentValues(1);
                        contentValues.put(MediaStore.Images.Media.DATA, mFileName);
                        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, 2040);
                    }
                } else {
                    Toast.makeText(PersonDetailActivity.this, "没有系统相机", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, R.string.read_sdcard_failure, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Re-enables rows that were disabled when their screens opened, then refreshes the
        // completion hint.
        phone_view.setClickable(true);
        birthday_view.setClickable(true);
        signature_view.setClickable(true);
        loadProfile();
        super.onResume();
    }

    /**
     * Starts the system crop action for a 1:1, 500x500 crop into CROP_IMAGE_PATH. It uses request
     * 2030, so its result goes through the same upload path as CropImageActivity. A null URI is
     * only logged.
     */
    public void startPhotoZoom(Uri uri) {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            if (uri == null) {
                Log.i("tag", "The uri is not exist.");
            }

            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 500);
            intent.putExtra("outputY", 500);

            intent.putExtra("return-data", false);
            intent.putExtra("noFaceDetection", true); // no face detection

            File mDir = new File(AppConstants.IMAGE_DIR);
            if (!mDir.exists()) {
                mDir.mkdirs();
            }

            AppUtil.prepareDirectory(AppConstants.IMAGE_DIR);

            cropOutputFile = new File(AppConstants.CROP_IMAGE_PATH);
            try {
                // An existing crop file is deleted and a missing one is created.
                if (cropOutputFile.exists()) {
                    cropOutputFile.delete();
                } else {
                    cropOutputFile.createNewFile();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            cropOutputUri = Uri.fromFile(cropOutputFile);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri);

            startActivityForResult(intent, 2030);


        } else {
            Toast.makeText(this, "SD卡不存在或者无法使用!", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Same as the finish row: post the collected info, then close.
        sendBasicInfo();
        finish();
    }



}
