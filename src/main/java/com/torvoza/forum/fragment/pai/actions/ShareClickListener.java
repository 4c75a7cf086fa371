/*
 * Fills a share dialog with one feed item's data when clicked: id, a title built from the author's
 * nickname and this section's name, content, link and image. It also sets which owner actions are
 * offered and binds the dialog's report view to open the report screen for this item. The dialog
 * is made once per listener and reused on later clicks.
 */
package com.torvoza.forum.fragment.pai.actions;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.ReportActivity;
import com.torvoza.forum.entity.pai.PaiRecommendEntity;
import com.torvoza.forum.wedgit.share.ShareDialog2;

// 分享点击事件
public class ShareClickListener implements View.OnClickListener {

    private Context context;
    private PaiRecommendEntity.DataEntity.ListEntity item;
    private ShareDialog2 shareDialog;

    public ShareClickListener(Context context, PaiRecommendEntity.DataEntity
            .ListEntity item) {
        this.context = context;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        if (null == shareDialog) shareDialog = new ShareDialog2(context);
        String id = item.getId() + "";
        String share_title = "来自" + item.getNickname() + "的" + context.getString(R.string
                .pai_name);
        String share_content = item.getContent() + "";
        String share_url = item.getShare_url() + "";
        String share_icon = item.getShare_img() + "";
        shareDialog.setShareData(id, share_title, share_url, share_content, share_icon,
                1);
        shareDialog.setMoreOptionsVisibility(0);
        // Owner actions get 0 only for a logged-in user whose uid equals the item's author id;
        // everyone else gets 8.
        if (MyApplication.getInstance().isLogin() && MyApplication
                .getInstance().getUid() == item.getUser_id()) {
            shareDialog.setOwnerActionVisibility(0);
        } else {
            shareDialog.setOwnerActionVisibility(8);
        }
        // The report listener is set again on every click, replacing the previous one; it
        // dismisses the dialog before starting the report screen.
        shareDialog.getReportView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra("user_id", item.getUser_id());
                intent.putExtra("belong_type", 2);
                intent.putExtra("type", 1);
                intent.putExtra("belong_id", item.getId());
                shareDialog.dismiss();
                context.startActivity(intent);
            }
        });
    }
}
