/*
 * Screen that shows PaiNewTopicFragment in fl_content, with a back button that finishes the
 * activity.
 */
package com.torvoza.forum.activity.Pai;

import android.os.Bundle;
import android.view.View;

import com.torvoza.forum.R;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.fragment.pai.PaiNewTopicFragment;

/** 最新话题：承载 PaiNewTopicFragment */
public class PaiNewTopicActivity extends BaseActivity {

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_pai_new_topic);
        // The activity makes no request of its own, so its loading view is hidden straight away.
        loadingView.dismissLoadingView();
        findViewById(R.id.rl_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        PaiNewTopicFragment fragment = new PaiNewTopicFragment();
        loadRootFragment(R.id.fl_content, fragment);
        // 不在 ViewPager 里：一打开就可见，开始加载
        fragment.setUserVisibleHint(true);
    }
}
