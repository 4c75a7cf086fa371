/*
 * Holds three filter choices for nearby people as small int codes: gender, time window and an
 * index into AGE_RANGES. Each tap on an option row changes one code, and refreshViews then
 * recolours the rows so the chosen one stands out and relabels the age row. Confirm passes the
 * three current codes to the listener and closes the dialog; cancel closes without reporting. The
 * state lives only in this instance, so a new dialog starts with every code at 0.
 */
package com.torvoza.forum.wedgit.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.torvoza.forum.R;

/**
 * 附近的人筛选：性别、年龄、时间
 */
public class NearbyDialog extends Dialog implements View.OnClickListener {
    LinearLayout linAll;
    LinearLayout linMale;
    LinearLayout linFemale;
    LinearLayout lin15Min;
    LinearLayout lin1Hour;
    LinearLayout lin1Day;
    LinearLayout lin3Day;
    RelativeLayout relAge;
    LinearLayout linCancel;
    LinearLayout linConfirm;
    LinearLayout linAllTime;
    TextView txAge;
    TextView txAll;
    TextView txMale;
    TextView txFemale;
    TextView txAllTime;
    TextView tx15Min;
    TextView tx1Hour;
    TextView tx1Day;
    TextView tx3Day;
    TextView txCancel;
    TextView txConfirm;

    /**
     * Labels for the age row; ageRange indexes into this array, and its length sets how many taps
     * it takes to cycle back to the start.
     */
    private static final String[] AGE_RANGES = {"\u4e0d\u9650", "18-22\u5c81", "23-26\u5c81", "27-35\u5c81", "35\u5c81\u4ee5\u4e0a"};

    private Context context;
    private int gender = 0;     // 0 全部 1 男 2 女
    private int ageRange = 0;   // AGE_RANGES 的序号
    private int time = 0;       // 0 全部 1 15分钟 2 1小时 3 1天 4 3天
    private OnFilterSelectedListener listener;

    public NearbyDialog(Context context) {
        super(context, R.style.DialogTheme);
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_nearby, null, false);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Every tappable row shares this dialog as its click listener, and onClick tells them
        // apart by view id.
        for (View v : new View[]{linAll, linMale, linFemale, linAllTime, lin15Min, lin1Hour, lin1Day, lin3Day, relAge, linCancel, linConfirm}) {
            v.setOnClickListener(this);
        }
        // Draws the starting state before any tap, so the first option of each group is
        // highlighted and the age row shows the first label.
        refreshViews();
    }

    public void setOnFilterSelectedListener(OnFilterSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.lin_all) {
            gender = 0;
        } else if (id == R.id.lin_male) {
            gender = 1;
        } else if (id == R.id.lin_female) {
            gender = 2;
        } else if (id == R.id.lin_all_time) {
            time = 0;
        } else if (id == R.id.lin_15_min) {
            time = 1;
        } else if (id == R.id.lin_1_hour) {
            time = 2;
        } else if (id == R.id.lin_1_day) {
            time = 3;
        } else if (id == R.id.lin_3_day) {
            time = 4;
        } else if (id == R.id.rel_age) {
            // The age row cycles instead of opening a picker: with five labels, successive taps go
            // 0→1→2→3→4→0.
            ageRange = (ageRange + 1) % AGE_RANGES.length;
        } else if (id == R.id.lin_cancel) {
            // Returns early so refreshViews is not run on a dialog that is being closed.
            dismiss();
            return;
        } else if (id == R.id.lin_confirm) {
            // Reports the current codes even if nothing was changed; with no listener set, confirm
            // just closes.
            if (listener != null) {
                listener.onFilterSelected(gender, time, ageRange);
            }
            dismiss();
            return;
        }
        // Reached after any selection change, and also for an id that matches no branch.
        refreshViews();
    }

    private void refreshViews() {
        TextView[] genders = {txAll, txMale, txFemale};
        for (int i = 0; i < genders.length; i++) {
            // Array position equals the gender code, so gender 2 colours txFemale with color_top
            // and the other two with color_666666.
            genders[i].setTextColor(ContextCompat.getColor(context, i == gender ? R.color.color_top : R.color.color_666666));
        }
        TextView[] times = {txAllTime, tx15Min, tx1Hour, tx1Day, tx3Day};
        for (int i = 0; i < times.length; i++) {
            // Same scheme for the time row: time 3 highlights tx1Day and greys the other four.
            times[i].setTextColor(ContextCompat.getColor(context, i == time ? R.color.color_top : R.color.color_666666));
        }
        txAge.setText(AGE_RANGES[ageRange]);
    }

    /**
     * gender is 0–2, time is 0–4, and ageRange is an index into AGE_RANGES.
     */
    public interface OnFilterSelectedListener {
        void onFilterSelected(int gender, int time, int ageRange);
    }
}
