/*
 * Shows the integer stored under "POSITION" in the fragment arguments in a text view, after
 * switching the state layout to its content.
 */
package com.torvoza.forum.fragment.forum;

import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseFragment;

public class FilterTypeFragment extends BaseFragment {

    @BindView(R.id.tv_text)
    TextView tv_text;

    @Override
    protected void loadData() {
        stateLayout.showContent();
        // With no arguments the text view keeps its layout text; a bundle that lacks the key gives
        // 0 from getInt.
        if (getArguments() != null) {
            int position = getArguments().getInt("POSITION");
            Log.e("DEV", "当前:" + position);
            tv_text.setText(position + "");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_filter_type;
    }
}
