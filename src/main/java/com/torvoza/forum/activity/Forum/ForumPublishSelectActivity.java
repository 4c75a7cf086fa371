/*
 * Lets the user pick a forum to publish into from a two-level list: parent forums in one
 * RecyclerView and the selected parent's sub-forums in the other. Data comes from the application
 * cache when it is non-empty and otherwise from a network request. Every change (selection, follow
 * state, extra pages) is written back to that cache. Adapters share a Handler whose three codes
 * select a parent, record a follow change or fetch the next sub-forum page. Picking a sub-forum
 * either posts a ForumSelectEvent or opens SelectTypeActivity, with confirmation unless
 * has_classify is 0.
 */
package com.torvoza.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.DataLoader;
import com.torvoza.forum.activity.Forum.adapter.ChildForumAdapter;
import com.torvoza.forum.activity.Forum.adapter.ParentForumAdapter2;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.forum.ForumSelectEvent;
import com.torvoza.forum.entity.forum.ForumInitEntity;
import com.torvoza.forum.entity.forum.ResultAllForumEntity;
import com.torvoza.forum.entity.forum.ResultSubForumEntity;
import com.torvoza.forum.entity.forum.ThemeTypeEntity;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ForumPublishSelectActivity extends BaseActivity {
    @BindView(R.id.parent_fourm_recyclerview)
    RecyclerView parent_forum_recyclerview;
    @BindView(R.id.child_forum_recyclerview)
    RecyclerView child_forum_recyclerview;

    ParentForumAdapter2 parentAdapter;
    ChildForumAdapter childAdapter;
    DataLoader<ResultAllForumEntity> forumApi;
    DataLoader<ResultSubForumEntity> subForumApi;
    /**
     * Working copy of the parent forums. The message and sub-forum paths index into it directly
     * with selectedParentIndex.
     */
    List<ResultAllForumEntity.DataEntity.ForumsEntity> forumList;

    /**
     * Index of the highlighted parent in forumList; it is set only when EVENT_CLICK_PARENT_FORUM
     * is handled.
     */
    private int selectedParentIndex = 0;
    /**
     * Next sub-forum page to request for the selected parent. It is reset to 1 on each parent
     * selection and advanced only after a response with ret 0.
     */
    private int subForumPage = 1;
    private ConfirmDialog confirmDialog;


    /**
     * Codes the handler acts on; arg1 carries a list position and, for the follow code, arg2
     * carries the new follow value.
     */
    public static final int EVENT_CLICK_PARENT_FORUM = 0;
    public static final int EVENT_FOLLOW_CHILD_FORUM = 1;
    public static final int EVENT_LOAD_MORE_FORUM = 2;
    private String fid;
    /**
     * Read from the has_classify extra, defaulting to -1 when absent. Any value other than 0, the
     * default included, routes sub-forum selection through the confirm dialog.
     */
    private  int hasClassify;
    public static final int CODE_RESULT_OK = 1000;

    /**
     * Built on the main thread with no explicit Looper, so messages, including those sent from
     * initData, run later from the main queue rather than inline. Returning false lets the
     * Handler's own handleMessage see the message too.
     */
    Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case EVENT_CLICK_PARENT_FORUM:
                    // Selection is exclusive: every parent is cleared before the chosen one is
                    // flagged. The parent list is then re-added so the highlight redraws, and the
                    // cache receives the new flags.
                    selectedParentIndex = msg.arg1;
                    for (ResultAllForumEntity.DataEntity.ForumsEntity item : forumList)
                        item.setIsSelected(false);
                    forumList.get(selectedParentIndex).setIsSelected(true);
                    parentAdapter.clear();
                    parentAdapter.addData(forumList);
                    MyApplication.getInstance().addAllForumData(forumList);

                    // The child list is rebuilt from the chosen parent's sub-forums, and its extra
                    // flag follows that parent's showextra value.
                    childAdapter.clear();
                    childAdapter.addData(forumList.get(selectedParentIndex).getSubforum());
                    childAdapter.setShowExtra(forumList.get(selectedParentIndex).getShowextra());

                    // Paging restarts on a parent switch, so the next load-more requests page 1
                    // for the new parent.
                    subForumPage = 1;
                    break;

                case EVENT_FOLLOW_CHILD_FORUM:
                    int position = msg.arg1;
                    // arg1 is the row within the selected parent's sub-forums, and arg2 is stored
                    // as-is. The shared list is changed in place, so the cache write below
                    // persists the change.
                    ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforumEntity = forumList.get(selectedParentIndex).getSubforum().get(position);
                    subforumEntity.setIsfavor(msg.arg2);

                    //update cache data
                    MyApplication.getInstance().addAllForumData(forumList);
                    break;

                case EVENT_LOAD_MORE_FORUM:
                    // Load-more uses the current selectedParentIndex and subForumPage.
                    loadSubForums();
                    break;
            }
            return false;
        }
    });


    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // setContentView must come before ButterKnife.bind, and binding must come before
        // clearCurrentActivity, which attaches adapters to the bound RecyclerViews.
        setContentView(R.layout.activity_publishing_all_forum);
        setSlidrCanBack();
        ButterKnife.bind(this);

        forumApi = new DataLoader<>();
        subForumApi = new DataLoader<>();

        forumList = new ArrayList<>();
        fid=getIntent().getStringExtra("fid");
        hasClassify=getIntent().getIntExtra("has_classify",-1);
        // The dialog and both adapters are created before either data path below, because both
        // paths fill parentAdapter.
        clearCurrentActivity();
        LogUtils.logWarning("MyApplication size", "" + MyApplication.getInstance().getParentForumsList().size());
        // With an empty application cache the list is fetched from the network; otherwise the
        // cached parents are copied into forumList.
        if (MyApplication.getInstance().getParentForumsList().size() == 0) {
            loadAllForums();
        } else {
            forumList.clear();
            forumList.addAll(MyApplication.getInstance().getParentForumsList());

            // The message is only queued, so the lines below fill parentAdapter first. The handler
            // later clears and refills it with parent 0 selected and loads that parent's
            // sub-forums into the child list.
            Message msg = new Message();
            msg.what = EVENT_CLICK_PARENT_FORUM;
            msg.arg1 = 0;
            handler.sendMessage(msg);

            parentAdapter.clear();
            parentAdapter.addData(forumList);
        }
    }

    /**
     * Creates the confirm dialog and both adapters around the shared handler, gives each
     * RecyclerView a vertical linear layout and default animator, and installs the sub-forum
     * selection listener.
     */
    private void clearCurrentActivity() {
        confirmDialog=new ConfirmDialog(this);
        parentAdapter = new ParentForumAdapter2(context, handler);
        parent_forum_recyclerview.setAdapter(parentAdapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        parent_forum_recyclerview.setLayoutManager(layoutManager);
        parent_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());

        childAdapter = new ChildForumAdapter(context, handler);
        child_forum_recyclerview.setAdapter(childAdapter);
        LinearLayoutManager childlayoutManager = new LinearLayoutManager(context);
        childlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        child_forum_recyclerview.setLayoutManager(childlayoutManager);
        child_forum_recyclerview.setItemAnimator(new DefaultItemAnimator());
        child_forum_recyclerview.setNestedScrollingEnabled(false);

        childAdapter.setOnForumSelectListener(new ChildForumAdapter.OnForumSelectListener() {
            @Override
            public void onForumSelected(final String forumId, final String forumName, final int position, final ThemeTypeEntity themeType) {
                // Row 0 ends with a ForumSelectEvent on the bus with null type options; any other
                // row opens SelectTypeActivity, passing the previous fid as bef_fid. Example: with
                // has_classify absent (-1), tapping row 3 shows the dialog, and only its OK button
                // starts SelectTypeActivity and finishes.
                if (position==0){
                    if (hasClassify != 0){
                        confirmDialog.showInfo(context.getString(R.string.forum_message_change),context.getString(R.string.forum_change),context.getString(R.string.forum_cancel));
                        // The OK and cancel listeners are replaced on every selection, so OK acts
                        // on the most recently tapped forum.
                        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ForumSelectEvent event = new ForumSelectEvent();
                                event.setForumId(forumId);
                                event.setForumName(forumName);
                                event.setPosition(position);
                                event.setThemeType(themeType);
                                event.setTypeOptions(null);
                                MyApplication.getBus().post(event);
                                finish();
                            }
                        });
                        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmDialog.dismiss();
                            }
                        });

                    }else {
                        ForumSelectEvent event = new ForumSelectEvent();
                        event.setForumId(forumId);
                        event.setForumName(forumName);
                        event.setPosition(position);
                        event.setThemeType(themeType);
                        event.setTypeOptions(null);
                        MyApplication.getBus().post(event);
                        finish();
                    }

                }else {
                    if (hasClassify != 0) {
                        confirmDialog.showInfo(context.getString(R.string.forum_message_change),context.getString(R.string.forum_change),context.getString(R.string.forum_cancel));
                        confirmDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(context, SelectTypeActivity.class);
                                // Concatenating with an empty string turns a null name, id or fid
                                // into the text "null" rather than a null extra.
                                intent.putExtra("fname", ""+forumName);
                                intent.putExtra("fid", ""+forumId);
                                intent.putExtra("bef_fid", ""+fid);
                                intent.putExtra("fchange", "change");
                                context.startActivity(intent);
                                confirmDialog.dismiss();
                                finish();
                            }
                        });
                        confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                confirmDialog.dismiss();
                            }
                        });
                    } else {
                        //  启动主题选择页面
                        Intent intent = new Intent(context, SelectTypeActivity.class);
                        intent.putExtra("fname", ""+forumName);
                        intent.putExtra("fid", ""+forumId);
                        intent.putExtra("bef_fid", ""+fid);
                        intent.putExtra("fchange", "change");
                        context.startActivity(intent);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * 加载所有论坛
     */
    private void loadAllForums() {
        // The response arrives untyped through ResponseCallback and is cast to
        // ResultAllForumEntity before handling.
        forumApi.requestAllForums(0, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                onForumLoaded((ResultAllForumEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The loading indicator is shown before the request goes out and is dismissed on
                // both error and response.
                loadingView.showLoading(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);

                loadingView.dismissLoadingView();
                loadingView.showFailed();
                // Retrying calls loadAllForums again, which restarts the whole request with a
                // fresh callback.
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadAllForums();
                    }
                });
            }

            public void onForumLoaded(ResultAllForumEntity forumEntity) {
                super.onResponse(forumEntity);

                loadingView.dismissLoadingView();
                // A ret of 0 means success, and the returned parents replace forumList entirely.
                if (forumEntity.getRet() == 0) {
                    forumList.clear();
                    forumList.addAll(forumEntity.getData().getForums());
                    // With no parents there is nothing to select, so the adapter is emptied and
                    // neither the cache nor the child list is touched.
                    if (forumList.isEmpty()) {
                        parentAdapter.clear();
                        return;
                    }
                    // Parent 0 is flagged here so the list shows it selected at once. The queued
                    // EVENT_CLICK_PARENT_FORUM then repeats the selection and fills the
                    // sub-forums.
                    forumList.get(0).setIsSelected(true);
                    parentAdapter.clear();
                    parentAdapter.addData(forumList);
                    MyApplication.getInstance().addAllForumData(forumList);
                    Message msg = new Message();
                    msg.what = EVENT_CLICK_PARENT_FORUM;
                    msg.arg1 = 0;
                    handler.sendMessage(msg);
                } else {
                    String errorMsg = forumEntity.getText();
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();

                    // A non-zero ret shows the server text and then the same retryable failed
                    // state as a network error.
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            loadAllForums();
                        }
                    });
                }
            }
        });
    }

    /**
     * 加载所有子版块
     */
    private void loadSubForums() {
        // Requests page subForumPage of the selected parent's sub-forums, sending fid and page as
        // strings.
        subForumApi.requestSubForums(forumList.get(selectedParentIndex).getFid() + "", subForumPage + "", new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                onSubForumLoaded((ResultSubForumEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // Child buttons are disabled while the request is pending by swapping the
                // adapter's button handler; onAfter swaps in one that re-enables them.
                childAdapter.setButtonHandler(new ChildForumAdapter.ButtonHandler() {
                    @Override
                    public void handle(Button childButton) {
                        childButton.setEnabled(false);
                    }
                });
            }

            @Override
            public void onAfter() {
                super.onAfter();
                childAdapter.setButtonHandler(new ChildForumAdapter.ButtonHandler() {
                    @Override
                    public void handle(Button childButton) {
                        childButton.setEnabled(true);
                    }
                });
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
            }

            public void onSubForumLoaded(ResultSubForumEntity subForumEntity) {
                super.onResponse(subForumEntity);

                if (subForumEntity.getRet() == 0) {
                    // The page counter advances on any response with ret 0, even one with no
                    // items.
                    subForumPage++;
                    List<ResultSubForumEntity.SubForumEntity> subforumList = subForumEntity.getData();
                    if (subforumList != null && subforumList.size() > 0) {
                        for (ResultSubForumEntity.SubForumEntity item : subforumList) {
                            // Each item is copied into the parent's sub-forum type (fid, logo,
                            // follow state, favors, name) and appended to the selected parent's
                            // list, so pages accumulate. Example: a parent with 10 sub-forums plus
                            // a 5-item page gives 15 rows after the rebuild.
                            ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity subforumEntity = new ResultAllForumEntity.DataEntity.ForumsEntity.SubforumEntity();
                            subforumEntity.setFid(item.getFid());
                            subforumEntity.setLogo(item.getLogo());
                            subforumEntity.setIsfavor(item.getIsfavor());
                            subforumEntity.setFavors(item.getFavors());
                            subforumEntity.setName(item.getName());
                            forumList.get(selectedParentIndex).getSubforum().add(subforumEntity);
                        }
                        MyApplication.getInstance().addAllForumData(forumList);
                        childAdapter.clear();
                        childAdapter.addData(forumList.get(selectedParentIndex).getSubforum());
                    } else {
                        // A missing or empty page sets showextra to 0 on both the cached parent
                        // and the adapter.
                        forumList.get(selectedParentIndex).setShowextra(0);
                        MyApplication.getInstance().addAllForumData(forumList);
                        childAdapter.setShowExtra(0);
                    }
                } else {
                    // On a non-zero ret the page counter is left unchanged, so the next load-more
                    // asks for the same page.
                    String errorMsg = subForumEntity.getText();
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                }

            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only finishes the screen; no selection event is posted.
        finish();
    }

    @OnClick({R.id.rl_finish})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            default:
                break;

        }
    }

}
