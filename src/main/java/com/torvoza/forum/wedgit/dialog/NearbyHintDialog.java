/*
 * Shows a hint with a checkbox and two buttons: cancel closes it, and confirm closes it and then
 * starts RadarActivity. The checkbox records in SettingsManager whether the hint should be shown
 * again. The constructor does all the setup in order: it inflates the layout, binds the annotated
 * fields, and then attaches the listeners. The fields can only be used once binding has run.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.RadarActivity;
import com.torvoza.forum.util.SettingsManager;

public class NearbyHintDialog extends Dialog {
    @BindView(R.id.checkbox)
    AppCompatCheckBox checkbox;
    @BindView(R.id.btn_cancel)
    Button btnCancel;
    @BindView(R.id.btn_sure)
    Button btnSure;
    /**
     * The context passed to the constructor; it is used both to inflate the layout and later to
     * start RadarActivity.
     */
    Context context;

    public NearbyHintDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        initView();
    }

    private void initView() {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_nearby_hint, null, false);
        setContentView(v);
        // Binding must come before setListeners, because the listeners are attached to the bound
        // fields and would be null otherwise.
        ButterKnife.bind(this, v);
        setListeners();
    }

    private void setListeners() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The hint is dismissed first, and then the next activity is launched from the same
               // stored context.
               dismiss();
                Intent intent = new Intent(context, RadarActivity.class);
                context.startActivity(intent);
            }
        });
        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                // The stored flag is the inverse of the box: checked saves false and unchecked
                // saves true. It is written on every toggle, even if the dialog is later closed
                // with cancel.
                if (checked) {//选中:下次不在显示此dialog
                    SettingsManager.getInstance().setShowNearbyHint(false);
                } else {//不选:下次在显示此dialog
                    SettingsManager.getInstance().setShowNearbyHint(true);
                }
            }
        });
    }
}
