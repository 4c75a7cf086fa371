/*
 * Opens the post detail screen for the id fixed at construction when the bound view is clicked.
 */
package com.torvoza.forum.fragment.pai.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvoza.forum.activity.Pai.PaiDetailActivity;

public class OpenDetailClickListener implements View.OnClickListener {

    private Context context;
    private String id;

    public OpenDetailClickListener(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(context, PaiDetailActivity.class);
        // The id is sent unchanged under the key "id", with no check for null or empty.
        intent.putExtra("id", id);
        context.startActivity(intent);
    }
}
