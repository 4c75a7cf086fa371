/*
 * Tests the view-history screen. Opening a pai post's detail screen while logged in writes a row
 * to the local ViewHistoryItemEntity table, and the history screen lists that row with text from
 * the post and a user's nickname. Tapping the row reopens the detail screen with the same id, and
 * clearing empties the table after confirmation. A user with no history sees the placeholder text
 * and no clear button.
 */
package com.torvoza.forum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.activeandroid.query.Select;
import com.torvoza.forum.AppTestCase;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Pai.PaiDetailActivity;
import com.torvoza.forum.entity.ViewHistoryItemEntity;
import com.torvoza.forum.wedgit.ConfirmDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

/** 浏览历史：看过的拍拍动态记在本地表里，列出并可清空 */
public class ViewHistoryActivityTest extends AppTestCase {

    @Test
    public void listsWhatIViewedAndClearsIt() {
        viewPaiPost202();

        ViewHistoryActivity history = Robolectric.buildActivity(ViewHistoryActivity.class).setup().get();
        // The pause lets the list load from the local table before its texts are read.
        settle(300);
        String content = server().paiPost(202).getString("content");
        // Only the first four characters are checked, so the test does not depend on how much of
        // the content the row shows.
        assertTrue(texts(history).contains(content.substring(0, 4)));
        // The nickname of server user 3 must also appear among the row's texts.
        assertTrue(texts(history).contains(server().user(3).getString("nickname")));

        history.findViewById(R.id.rl_clear_msg).performClick();
        ConfirmDialog dialog = (ConfirmDialog) ShadowDialog.getLatestDialog();
        // Nothing is deleted until the dialog's OK button is pressed.
        dialog.getOkButton().performClick();
        // The check is for local rows with uid 2, and none may be left after confirming.
        assertTrue(new Select().from(ViewHistoryItemEntity.class).where("uid=?", 2).execute().isEmpty());
        settle(300);
        // After clearing, the screen must switch to the empty-history placeholder.
        assertTrue(texts(history).contains("浏览的内容，以后都会藏在这里哦~"));
    }

    /** 点看过的拍拍动态回到它的详情（PaiDetailActivity 记为 type 0） */
    @Test
    public void aViewedPaiPostOpensAgain() {
        viewPaiPost202();

        ViewHistoryActivity history = Robolectric.buildActivity(ViewHistoryActivity.class).setup().get();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.recycler_view);
        // Exactly one row is expected, the single post viewed in setup.
        assertTrue(waitUntil(() -> list.getChildCount() == 1));
        list.getChildAt(0).performClick();
        Intent next = Shadows.shadowOf(history).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), next.getComponent().getClassName());
        // The id goes back to the detail screen as the string "202", matching how the setup passed
        // it.
        assertEquals("202", next.getStringExtra("id"));
    }

    /** 小明看一条拍拍动态（202），它记进浏览历史 */
    private void viewPaiPost202() {
        login("xiaoming", "ming123456");
        Intent detail = new Intent(RuntimeEnvironment.getApplication(), PaiDetailActivity.class);
        detail.putExtra("id", "202");
        Robolectric.buildActivity(PaiDetailActivity.class, detail).setup();
        // The history row is written after the detail screen is set up, so the test waits until
        // the table is no longer empty.
        assertTrue(waitUntil(() -> !new Select().from(ViewHistoryItemEntity.class).execute().isEmpty()));
    }

    @Test
    public void emptyHistory() {
        login("xiaoming", "ming123456");
        ViewHistoryActivity history = Robolectric.buildActivity(ViewHistoryActivity.class).setup().get();
        settle(300);
        // With nothing to clear, the clear button is hidden.
        assertEquals(View.GONE, history.findViewById(R.id.rl_clear_msg).getVisibility());
        assertTrue(texts(history).contains("浏览的内容，以后都会藏在这里哦~"));
    }
}
