/*
 * Lets the user pick a post category for a board, either before writing a new post or to switch
 * category while writing. The board id and name come from the intent, or else from the app's
 * default settings, and a draft being edited can replace the id. The board's init data is then
 * loaded through DataLoader and its sort types fill the list. Tapping a type either opens
 * ForumPublishActivity with the board, position, init data and draft details, or, when "fchange"
 * is set, posts a ForumSelectEvent on the app bus and closes. If exactly one type comes back, that
 * choice is made automatically at position 0.
 */
package com.torvoza.forum.activity.Forum;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.DataLoader;
import com.torvoza.forum.activity.Forum.adapter.SortTypeAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.event.forum.ForumSelectEvent;
import com.torvoza.forum.entity.forum.ForumInitEntity;
import com.torvoza.forum.entity.forum.SortTypeEntity;
import com.torvoza.forum.entity.my.MyDraftEntity;
import com.torvoza.forum.service.CityService;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class SelectTypeActivity extends BaseActivity {
    /**
     * Static, so every instance shares it; it only schedules the delayed auto-selection when a
     * board has a single type.
     */
    private static Handler handler = new Handler();

    /**
     * Board id used for the init request and passed on; it stays empty if neither the intent nor
     * the default settings supply one.
     */
    private String fid="";
    private String fname = "";
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.ll_finish)
    LinearLayout ll_finish;
    @BindView(R.id.publish_forum_toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_forum_commit)
    TextView tv_forum_commit;
    @BindView(R.id.rv_select_content)
    RecyclerView rv_select_content;

    private DataLoader<ForumInitEntity> dataLoader;
    private ForumInitEntity.DataEntity forumInitData;//所有发帖的初始化数据都在DataEntity放着
    private SortTypeAdapter adapter;//分类适配器
    private List<SortTypeEntity> sortTypes;//分类数据源
    /**
     * Any non-empty value makes a tap post a ForumSelectEvent instead of opening the publish
     * screen; null or empty means a new post.
     */
    private String changeFlag;//是否是分类切换
    private String befFid;//切换前的板块ID
    private int befSort;//切换前的分类所在的position
    private ConfirmDialog waitDialog;//切换分类的等待框
    private boolean editDraft = false;//是否编辑的是草稿箱
    private MyDraftEntity draft = new MyDraftEntity();//草稿的实体
    /**
     * Stays null unless a draft is being edited, and is forwarded to the publish screen either
     * way.
     */
    private Long draftId;//草稿数据库id
    @Override
    protected void initLayout() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Views must be bound before initView runs, because initView sets up the bound
        // RecyclerView and click listeners.
        setContentView(R.layout.activity_type_select);
        ButterKnife.bind(SelectTypeActivity.this);
        setSlidrCanBack();
        setSupportActionBar(toolbar);//设置toolbar
        toolbar.setContentInsetsAbsolute(0, 0);
        // There is no commit step here, because a choice is made by tapping a row.
        tv_forum_commit.setVisibility(View.GONE);
        initView();
    }

    private void initView() {
        try {
            // getExtras() can be null when the intent has no extras; the catch turns that case
            // into an empty id.
            fid = getIntent().getExtras().getString("fid", "");
        } catch (Exception ex) {
            fid = "";
        }
        try {
            // An empty id falls back to the app's default board; the "" + turns that default into
            // a string, and missing settings throw, which leaves the id empty.
            if (StringUtils.isEmpty(fid))
                fid = "" + MyApplication.getInstance().getBaseSettingEntity().getDefault_fid();
        } catch (Exception ex) {
            fid = "";//如果没有获取到初始版块的数据，那么就是fid为空
        }
        try {
            fname = getIntent().getExtras().getString("fname", "");
        } catch (Exception ex) {
            fname = "";
        }
        try {
            if (StringUtils.isEmpty(fname))
                fname = "" + MyApplication.getInstance().getBaseSettingEntity().getDefault_fname();
        } catch (Exception ex) {
            fname = "";//如果没有获取到初始版块的数据，那么就是fname为空
        }
        waitDialog = new ConfirmDialog(this);
        // Null when the caller did not pass "fchange", which selects the new-post flow in the tap
        // handler.
        changeFlag = getIntent().getStringExtra("fchange");
        befFid = getIntent().getStringExtra("bef_fid");
        befSort = getIntent().getIntExtra("bef_sort", -1);
        dataLoader = new DataLoader<>();
        LinearLayoutManager manager = new LinearLayoutManager(SelectTypeActivity.this);
        rv_select_content.setLayoutManager(manager);
        sortTypes = new ArrayList<>();
        // The adapter is given sortTypes itself, so adding to that list and notifying is enough to
        // show new rows.
        adapter = new SortTypeAdapter(SelectTypeActivity.this, sortTypes);
        rv_select_content.setAdapter(adapter);
        //加载草稿
        loadDraft();
        //加载数据
        loadForumInit();
        adapter.setOnItemClickListener(new SortTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // New-post flow: the chosen position is forwarded together with the board and the
                // loaded init data.
                if (StringUtils.isEmpty(changeFlag)) {
                    Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                    intent.putExtra("fid", fid);
                    intent.putExtra("fname", fname);
                    intent.putExtra("type_position", position);
                    // Init data is attached only once the load has set it.
                    if (forumInitData != null)
                        intent.putExtra("PUBLISH_DATA", forumInitData);//此类中带申请的所有数据
                    intent.putExtra("edit_draft_forum", editDraft);//是否是编辑草稿箱
                    intent.putExtra("edit_draft_database_id", draftId);//草稿箱的id
                    startActivity(intent);
                    // Finishing means that going back from the publish screen skips this list.
                    finish();
                } else {
                    //发送切换分类的通知
                    ForumSelectEvent forumSelectEvent = new ForumSelectEvent();
                    forumSelectEvent.setFid(fid);
                    forumSelectEvent.setFname(fname);
                    forumSelectEvent.setStatus(1);
                    // Rows exist only after a successful load set forumInitData, so it is non-null
                    // whenever a tap reaches here.
                    forumSelectEvent.setType(forumInitData.getType());
                    forumSelectEvent.setForumInitData(forumInitData);
                    forumSelectEvent.setPosition(position);
                    MyApplication.getBus().post(forumSelectEvent);
                    waitDialog.dismiss();
                    finish();
                }
            }
        });
        ll_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 加载草稿箱
     */
    private void loadDraft() {
        // Must run before loadForumInit, because when a draft is edited its type id replaces fid
        // and the request then loads that board; a missing draft id extra gives 0.
        editDraft = getIntent().getBooleanExtra("edit_draft_forum", false);
        if (editDraft) {
            draftId = getIntent().getLongExtra("edit_draft_database_id", 0L);
            draft = CityService.getDraftById(draftId);//通过草稿箱id去获取到数据库的草稿箱实体。
            fid = draft.getTypeId();//如果是编辑草稿箱，那么就是取到选择分类。
        }
    }

    /**
     * 加载分类数据
     */
    private void loadForumInit() {
        // The loading view is dismissed on every outcome: an error, a non-zero ret, or a zero ret.
        loadingView.showLoading(false);
        dataLoader.loadData(fid, new ResponseCallback() {
            @Override
            public void onResponse(Object response) {
                // The response is cast to ForumInitEntity and handled by handleForumInit, a helper
                // defined inside this callback.
                handleForumInit((ForumInitEntity) response);
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onAfter() {
                super.onAfter();
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                // On a request error the spinner gives way to a failure view, and tapping that
                // view calls loadForumInit again.
                if (loadingView.isLoading()) {
                    loadingView.dismissLoading();
                }
                loadingView.showFailed();
                loadingView.setOnFailedClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadForumInit();
                    }
                });
            }

            public void handleForumInit(final ForumInitEntity response) {
                super.onResponse(response);
                // A ret of 0 means success; any other code shows the server's text in a toast and
                // the retry view.
                if (response.getRet() == 0) {
                    if (loadingView.isLoading()) {
                        loadingView.dismissLoading();
                    }
                    forumInitData = response.getData();
                    if (forumInitData != null)
                        if (forumInitData.getSort() != null) {
                            final List<SortTypeEntity> types = forumInitData.getSort().getTypes();
                            if (types != null) {
                                // addAll appends rather than replaces; a retry is only offered
                                // after a failure, and a failure adds nothing, so the list is
                                // still empty then.
                                sortTypes.addAll(types);
                                adapter.notifyDataSetChanged();
                                // Auto-selection runs 300 ms after the list has been filled.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        //需要判断一下，如果只有一个分类，那么自动跳转发帖页面
                                        if (types.size() == 1) {
                                            if (StringUtils.isEmpty(changeFlag)) {
                                                Intent intent = new Intent(SelectTypeActivity.this, ForumPublishActivity.class);
                                                intent.putExtra("fid", fid);
                                                intent.putExtra("fname", fname);
                                                intent.putExtra("type_position", 0);//所以取值0就可以了
                                                if (forumInitData != null)
                                                    intent.putExtra("PUBLISH_DATA", forumInitData);//此类中带申请的所有数据
                                                intent.putExtra("edit_draft_forum", editDraft);//是否是编辑草稿箱
                                                intent.putExtra("edit_draft_database_id", draftId);//草稿箱的id
                                                startActivity(intent);
                                                finish();
                                            } else {
                                                //更新一下值
                                                ForumSelectEvent forumSelectEvent = new ForumSelectEvent();
                                                forumSelectEvent.setFid(fid);
                                                forumSelectEvent.setFname(fname);
                                                forumSelectEvent.setStatus(1);
                                                forumSelectEvent.setType(forumInitData.getType());
                                                forumSelectEvent.setForumInitData(forumInitData);
                                                forumSelectEvent.setPosition(0);
                                                MyApplication.getBus().post(forumSelectEvent);
                                                waitDialog.dismiss();
                                                finish();
                                            }
                                        }
                                    }
                                }, 300);
                            }
                        }
                } else {
                    // The toast shows whatever text the server returned with the non-zero ret.
                    Toast.makeText(SelectTypeActivity.this, response.getText(), Toast.LENGTH_LONG).show();
                    if (loadingView.isLoading()) {
                        loadingView.dismissLoading();
                    }
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            //重新加载数据
                            loadForumInit();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back only closes the screen, so no event is posted and no publish screen is opened.
        finish();
    }
}
