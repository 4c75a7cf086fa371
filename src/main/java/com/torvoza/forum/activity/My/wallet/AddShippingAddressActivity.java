/*
 * Lets the user create a new shipping address or edit or delete an existing one, with the mode
 * picked by the "type_address_edit" intent extra. The form copies its text fields into one shared
 * address object, and the province, city and area names come back from AddressProvinceActivity
 * through onActivityResult. Saving, editing and deleting each send an OrderApi request behind one
 * shared progress dialog. On success the screen closes with result code 101 (saved) or 106
 * (deleted), and an edit also posts an AddressUpdateEvent on the application bus. Any text change
 * re-checks the save button and marks the form as modified, so leaving it asks for confirmation
 * first.
 */
package com.torvoza.forum.activity.My.wallet;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.OrderApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.AddressUpdateEvent;
import com.torvoza.forum.entity.BaseResultEntity;
import com.torvoza.forum.entity.wallet.MyShippingAddressEntity;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

public class AddShippingAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once from the intent in initData. It decides whether save calls the edit or the add
     * request, and which way the form is first set up.
     */
    boolean isEdit;
    private Toolbar toolbar;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText detailInput;
    private TextView titleView;
    private TextView areaView;
    private Button saveButton;
    private LinearLayout nameLayout;
    private LinearLayout phoneLayout;
    private LinearLayout areaLayout;
    private LinearLayout defaultLayout;
    private LinearLayout deleteLayout;
    private ImageView defaultImage;
    private OrderApi<BaseResultEntity> addRequest;
    private OrderApi<BaseResultEntity> editRequest;
    private OrderApi<BaseResultEntity> deleteRequest;
    /**
     * The record behind the form. In edit mode it is the object passed in the intent; in add mode
     * it is a new one with is_default 0. The default toggle and the area picker write into it as
     * they happen, while the text fields are copied in only when save is pressed.
     */
    private MyShippingAddressEntity.MyShippingAddressData address;
    private boolean modified;
    private InputMethodManager inputMethodManager;
    /**
     * One dialog serves both the delete confirmation and the exit confirmation, so every use sets
     * its button listeners again before the dialog can be clicked.
     */
    private ConfirmDialog dialog;
    /**
     * Created lazily by whichever request runs first, then reused by all three requests.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout must be inflated before clearCurrentActivity, because its findViewById calls
        // would otherwise find no views.
        setContentView(R.layout.activity_add_shipping_address);

        setSlidrCanBack();

        clearCurrentActivity();

        toolbar.setContentInsetsAbsolute(0, 0);

        if (getIntent() != null) {
            // If the extra is missing, the default false keeps the screen in add mode.
            isEdit = getIntent().getBooleanExtra("type_address_edit", false);
        }

        if (isEdit) {
            titleView.setText("收货地址");

            saveButton.setBackgroundResource(R.drawable.corner_orange);
            address = (MyShippingAddressEntity.MyShippingAddressData) getIntent().getSerializableExtra("data_address_edit");
            // If the intent carries no address object, the fields stay empty and the delete row
            // stays hidden.
            if (address != null) {
                nameInput.setText(address.getName());
                phoneInput.setText(address.getMobile());
                areaView.setText(address.getProvince().concat(" ").concat(address.getCity()).concat(" ").concat(address.getArea()));
                detailInput.setText(address.getDetail());
                // Only the value 1 switches the icon to "chosen"; any other value leaves the icon
                // from the layout.
                if (address.getIs_default() == 1) {
                    defaultImage.setImageResource(R.mipmap.icon_address_choose);
                }
                deleteLayout.setVisibility(View.VISIBLE);
            }
        } else {
            // In add mode, save starts disabled and gray until updateSaveButton sees all four
            // fields filled.
            saveButton.setBackgroundResource(R.drawable.corner_gray);
            saveButton.setEnabled(false);
            address = new MyShippingAddressEntity.MyShippingAddressData();
            address.setIs_default(0);
        }

        // Listeners are bound only after the edit-mode prefill. The setText calls above therefore
        // don't run the text watcher, so modified stays false until the user really changes
        // something.
        bindListeners();
    }

    private void clearCurrentActivity() {
        toolbar = (Toolbar) findViewById(R.id.tool_bar);
        titleView = (TextView) findViewById(R.id.tv_title);
        saveButton = (Button) findViewById(R.id.btn_save);
        nameInput = (EditText) findViewById(R.id.et_name);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        detailInput = (EditText) findViewById(R.id.et_detail);
        areaView = (TextView) findViewById(R.id.tv_area);
        nameLayout = (LinearLayout) findViewById(R.id.ll_name);
        phoneLayout = (LinearLayout) findViewById(R.id.ll_phone);
        areaLayout = (LinearLayout) findViewById(R.id.ll_area);
        defaultLayout = (LinearLayout) findViewById(R.id.ll_default);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        defaultImage = (ImageView) findViewById(R.id.iv_default);
    }

    private void bindListeners() {
        areaLayout.setOnClickListener(this);
        defaultLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        nameInput.addTextChangedListener(textWatcher);
        phoneInput.addTextChangedListener(textWatcher);
        detailInput.addTextChangedListener(textWatcher);
        areaView.addTextChangedListener(textWatcher);

        // Touching these views hides the soft keyboard; see touchListener.
        toolbar.setOnTouchListener(touchListener);
        nameLayout.setOnTouchListener(touchListener);
        phoneLayout.setOnTouchListener(touchListener);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_area:
                Intent provinceIntent = new Intent(context, AddressProvinceActivity.class);
                // Request code 100 is never checked; onActivityResult looks only at the result
                // code the picker sets.
                startActivityForResult(provinceIntent, 100);
                break;

            case R.id.ll_default:
                // This only flips the flag in memory. The server gets it with the next save, and
                // the toggle alone does not set modified.
                if (address.getIs_default() == 0) {
                    address.setIs_default(1);
                    defaultImage.setImageResource(R.mipmap.icon_address_choose);
                } else {
                    address.setIs_default(0);
                    defaultImage.setImageResource(R.mipmap.icon_address_unchoose);
                }
                break;

            case R.id.ll_delete:
                if (dialog==null) {
                    dialog = new ConfirmDialog(context);
                }
                dialog.showInfo(getString(R.string.address_delete_notes), "确定", "取消");
                // The listeners are attached again on every use, because showExitDialog puts its
                // own handlers on the same shared dialog.
                dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        deleteAddress();
                    }
                });

                dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                break;

            case R.id.btn_save:
                // The text fields are copied into address only now, just before the request. The
                // province, city and area were already stored by onActivityResult or came with the
                // intent in edit mode.
                address.setName(nameInput.getText().toString());
                address.setMobile(phoneInput.getText().toString());
                address.setDetail(detailInput.getText().toString());

                if (isEdit) {
                    saveEditedAddress();
                } else {
                    saveNewAddress();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Sends the form as a new address. A ret of 0 closes the screen with result 101. Any other ret
     * shows the server's text and leaves the form open so the user can try again.
     */
    private void saveNewAddress() {
        if (addRequest == null) {
            addRequest = new OrderApi<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();

        // Argument order follows the OrderApi signature: is_default sits between province and
        // city.
        addRequest.addShippingAddress(address.getName(), address.getMobile(), address.getProvince(), address
                .getIs_default(), address.getCity(), address.getArea(), address.getDetail(), new
                ResponseCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleResult((BaseResultEntity) response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        progressDialog.dismiss();
                    }

                    // Called from onResponse after the cast. super.onResponse runs first so the
                    // base callback does its own handling before the dialog is dismissed.
                    public void handleResult(BaseResultEntity result) {
                        super.onResponse(result);
                        progressDialog.dismiss();
                        switch (result.getRet()) {
                            case 0:
                                Toast.makeText(context, "新增成功", Toast.LENGTH_SHORT).show();
                                // The caller gets 101 for both an add and an edit; only a deletion
                                // uses a different code.
                                setResult(101);
                                finish();
                                break;

                            default:
                                Toast.makeText(context, result.getText(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
    }

    /**
     * Works like saveNewAddress, but it also sends the record's aid. On success it posts the
     * changed address on the bus before closing.
     */
    private void saveEditedAddress() {
        if (editRequest == null) {
            editRequest = new OrderApi<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();

        editRequest.editShippingAddress(address.getAid(), address.getName(), address.getMobile(), address
                .getProvince(), address.getIs_default(), address.getCity(), address.getArea(),
                address.getDetail(), new ResponseCallback() {
                    @Override
                    public void onResponse(Object response) {
                        handleResult((BaseResultEntity) response);
                    }

                    @Override
                    public void onError(Request request, Exception e) {
                        super.onError(request, e);
                        progressDialog.dismiss();
                    }

                    public void handleResult(BaseResultEntity result) {
                        super.onResponse(result);
                        progressDialog.dismiss();
                        switch (result.getRet()) {
                            case 0:
                                // The event carries the same address object that was just saved,
                                // so bus subscribers get the new field values.
                                AddressUpdateEvent updateEvent = new AddressUpdateEvent();
                                updateEvent.setAddress(address);
                                MyApplication.getBus().post(updateEvent);

                                Toast.makeText(context, "编辑成功", Toast.LENGTH_SHORT).show();
                                setResult(101);
                                finish();
                                break;

                            default:
                                Toast.makeText(context, result.getText(), Toast.LENGTH_SHORT).show();
                                break;
                        }
                    }
                });
    }

    private void deleteAddress() {
        int id = address.getAid();
        // An aid of 0 counts as "no stored record". Nothing is sent and no progress dialog
        // appears.
        if (id == 0) {
            return;
        }

        if (deleteRequest == null) {
            deleteRequest = new OrderApi<>();
        }

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("正在加载中");
        }
        progressDialog.show();

        deleteRequest.deleteShippingAddress(id, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                handleResult((BaseResultEntity) response);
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
                // Of the three requests, only a failed delete shows a network-error toast; add and
                // edit only dismiss the dialog.
                Toast.makeText(context, "网络错误，请稍后再试", Toast.LENGTH_SHORT).show();
            }

            public void handleResult(BaseResultEntity result) {
                super.onResponse(result);
                progressDialog.dismiss();
                switch (result.getRet()) {
                    case 0:
                        Toast.makeText(context, "删除成功", Toast.LENGTH_SHORT).show();
                        // 106 is kept apart from 101 so the caller can tell a deletion from a
                        // save.
                        setResult(106);
                        finish();
                        break;

                    default:
                        Toast.makeText(context, result.getText(), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The switch is on the result code. 103 is what the picker sets after an area is chosen,
        // so backing out of the picker leaves address and areaView as they were.
        switch (resultCode) {
            case 103:
                if (data != null) {
                    address.setProvince(data.getStringExtra("address_province_name"));
                    address.setCity(data.getStringExtra("address_city_name"));
                    address.setArea(data.getStringExtra("address_area_name"));

                    // Setting areaView runs the text watcher, which re-checks the save button and
                    // sets modified.
                    areaView.setText(address.getProvince().concat(" ").concat(address.getCity())
                            .concat(" ").concat(address.getArea()));
                }
                break;

            default:
                break;
        }
    }

    /**
     * The button is enabled only when all four views have text. For example, name "A", phone "1",
     * an area set but an empty detail gives a gray, disabled button.
     */
    private void updateSaveButton() {
        if (!TextUtils.isEmpty(nameInput.getText()) && !TextUtils.isEmpty(phoneInput.getText()) &&
                !TextUtils.isEmpty(detailInput.getText()) && !TextUtils.isEmpty(areaView.getText
                ())) {
            saveButton.setBackgroundResource(R.drawable.corner_orange);
            saveButton.setEnabled(true);
        } else {
            saveButton.setBackgroundResource(R.drawable.corner_gray);
            saveButton.setEnabled(false);
        }

        // any edit marks the form as changed, so leaving asks for confirmation
        modified = true;
    }

    /**
     * One watcher is shared by the three inputs and by areaView. Only afterTextChanged does any
     * work.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            updateSaveButton();
        }
    };

    /**
     * On ACTION_DOWN it hides the keyboard of whichever view has focus. The InputMethodManager is
     * fetched once and cached in the field.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                    if (inputMethodManager == null) {
                        inputMethodManager = (InputMethodManager) getSystemService(Context
                                .INPUT_METHOD_SERVICE);
                    }
                    inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
            // Returning false leaves the event unconsumed, so the touched view still handles it in
            // the usual way.
            return false;
        }
    };

    /**
     * Takes a View so it can act as a click handler. Like the back key, it closes at once only
     * when nothing was modified.
     */
    public void finish(View view) {
        if (!modified) {
            finish();
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onBackPressed() {
        if (!modified) {
            finish();
        } else {
            showExitDialog();
        }
    }

    /**
     * The listeners are attached before showing because the delete confirmation may have left its
     * own handlers on the shared dialog.
     */
    private void showExitDialog() {
        if (dialog==null) {
            dialog = new ConfirmDialog(context);
        }
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirming closes the activity and then dismisses the dialog.
                finish();
                dialog.dismiss();
            }
        });
        dialog.showInfo("内容已经修改，是否继续退出？", "确定", "取消");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // This covers touches that reach the activity without being consumed by a child view, and
        // hides the keyboard the same way touchListener does.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                if (inputMethodManager == null) {
                    inputMethodManager = (InputMethodManager) getSystemService(Context
                            .INPUT_METHOD_SERVICE);
                }
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
        return super.onTouchEvent(event);
    }
}
