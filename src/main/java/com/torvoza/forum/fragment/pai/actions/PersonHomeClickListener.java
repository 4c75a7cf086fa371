/*
 * Opens a user's home screen on click, for the user id fixed at construction.
 */
package com.torvoza.forum.fragment.pai.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvoza.forum.activity.My.PersonHomeActivity;

public class PersonHomeClickListener implements View.OnClickListener {

    private Context context;
    private int userId;

    public PersonHomeClickListener(Context context, int userId) {
        this.context = context;
        this.userId = userId;
    }

    @Override
    public void onClick(View v) {
        // A user id of 0 makes the click do nothing.
        if (userId != 0) {
            Intent intent = new Intent(context, PersonHomeActivity.class);
            // The id goes out as a string under "uid": 42 becomes "42".
            intent.putExtra("uid", userId + "");
            context.startActivity(intent);
        }
    }
}
