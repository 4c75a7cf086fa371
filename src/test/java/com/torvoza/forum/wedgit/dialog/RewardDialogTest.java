/*
 * Shows RewardDialog from a bare FragmentActivity with the arguments given here, taps its close
 * image and checks that the fragment is no longer added.
 */
package com.torvoza.forum.wedgit.dialog;

import static org.junit.Assert.assertFalse;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;

import org.junit.Test;
import org.robolectric.Robolectric;

/** 打赏框 */
public class RewardDialogTest extends AppTestCase {

    /** 打开打赏框再点关闭：不崩溃 */
    @Test
    public void closingTheDialogDoesNotCrash() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("username", "xiaoming");
        args.putIntArray("goldStep", new int[]{1, 2, 5, 10, 20});
        args.putIntArray("cashStep", new int[]{1, 2, 5, 10, 20});
        args.putInt("openGold", 1);
        RewardDialog dialog = new RewardDialog();
        dialog.setArguments(args);
        dialog.show(activity.getSupportFragmentManager(), "reward");
        // show() only commits a transaction; running it now creates the dialog, so getDialog()
        // below has a dialog to search.
        activity.getSupportFragmentManager().executePendingTransactions();
        dialog.getDialog().findViewById(R.id.imv_close).performClick();
        settle(200);
        assertFalse(dialog.isAdded());
    }
}
