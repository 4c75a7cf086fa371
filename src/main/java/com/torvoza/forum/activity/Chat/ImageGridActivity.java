/*
 * Hosts ImageGridFragment as the whole content of a plain FragmentActivity. It adds the fragment
 * once under a fixed tag, so a recreated activity reuses the instance the fragment manager
 * restored instead of stacking a second copy.
 */
package com.torvoza.forum.activity.Chat;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class ImageGridActivity extends FragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 已有该Fragment时不再重复添加
        if (getSupportFragmentManager().findFragmentByTag("ImageGridActivity") == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The tag must match the findFragmentByTag lookup above. android.R.id.content makes
            // the fragment fill the window.
            ft.add(android.R.id.content, new ImageGridFragment(), "ImageGridActivity");
            ft.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
