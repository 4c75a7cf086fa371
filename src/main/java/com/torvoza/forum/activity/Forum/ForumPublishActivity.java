/*
 * Composes and publishes a forum post: a title, a list of text and image content blocks, optional
 * theme tags, and classification fields built at run time from a sort schema. init reads intent
 * extras, restores a post that failed review or a saved draft into the shared fields, then builds
 * the theme and classification rows from those fields. While editing, picker screens and the
 * upload service report back through the onEvent handlers, which write into classifyInfos,
 * classifyViews and the focused content field. Publishing validates, writes a Forum_PublishEntity
 * plus a linked draft copy through ActiveAndroid, and hands the record id to UpLoadService.
 * Leaving without publishing goes through confirmExit, which may offer to save everything as a
 * draft.
 */
package com.torvoza.forum.activity.Forum;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.request.DataLoader;
import com.torvoza.forum.request.SettingRequest;
import com.torvoza.forum.activity.Forum.adapter.ContentImageAdapter;
import com.torvoza.forum.activity.Forum.adapter.ForumTabPagerAdapter;
import com.torvoza.forum.activity.Forum.adapter.ImagePickerAdapter;
import com.torvoza.forum.activity.Forum.adapter.ThemeAdapter;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.event.forum.PublishSuccessEvent;
import com.torvoza.forum.event.forum.ForumSelectEvent;
import com.torvoza.forum.event.forum.ClassifySelectEvent;
import com.torvoza.forum.event.webview.CancelPostEvent;
import com.torvoza.forum.event.ForumSearchEvent;
import com.torvoza.forum.entity.forum.AddImgTextEntity;
import com.torvoza.forum.entity.forum.ClassifyInfoEntity;
import com.torvoza.forum.entity.forum.ForumInitEntity;
import com.torvoza.forum.entity.forum.ForumQiNiuKeyEntity;
import com.torvoza.forum.entity.forum.Forum_PublishEntity;
import com.torvoza.forum.entity.forum.ResultPublishForumEntity;
import com.torvoza.forum.entity.forum.SortInfoEntity;
import com.torvoza.forum.entity.forum.SortTypeEntity;
import com.torvoza.forum.entity.forum.ThemeTypeEntity;
import com.torvoza.forum.entity.home.BaseSettingEntity;
import com.torvoza.forum.entity.my.MyDraftEntity;
import com.torvoza.forum.service.UpLoadService;
import com.torvoza.forum.service.CityService;
import com.torvoza.forum.emoji.util.EmojiInputHelper;
import com.torvoza.forum.emoji.entity.EmojiItem;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.DeviceUtils;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.SettingsManager;
import com.torvoza.forum.wedgit.CircleIndicator;
import com.torvoza.forum.wedgit.CustomRecyclerView;
import com.torvoza.forum.wedgit.MyScrollView;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.torvoza.forum.wedgit.labelLayout.SingleLabelTextView;
import com.torvoza.forum.wedgit.KeyboardHeightWatcher;
import com.torvoza.forum.wedgit.ThemeItemDecoration;
import com.squareup.okhttp.Request;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements KeyboardHeightWatcher.KeyboardListener so that onKeyboardShown can scroll the root
 * view when the soft keyboard covers the focused content block.
 */
public class ForumPublishActivity extends BaseActivity implements KeyboardHeightWatcher.KeyboardListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Created in initHeaderViews, shown by confirmExit with save and discard buttons, and
     * dismissed in finishActivity before the window goes away.
     */
    private ConfirmDialog draftDialog;
    @BindView(R.id.tv_forum_publish)
    TextView tv_forum_publish;
    @BindView(R.id.publish_forum_title)
    TextView publish_forum_title;
    @BindView(R.id.iv_fun_splash)
    ImageView iv_fun_splash;
    @BindView(R.id.edit_forumPublishTitle)
    EditText edit_forumPublishTitle;

    /**
     * Holds the editable content blocks; its adapter is contentAdapter over imageTexts, and
     * contentLayoutManager reports which blocks are on screen for onKeyboardShown.
     */
    @BindView(R.id.rv_add_content)
    CustomRecyclerView rv_add_content;

    @BindView(R.id.img_photo)
    ImageView imgPhoto;
    @BindView(R.id.img_face)
    ImageView imgFace;

    /**
     * Bottom bar with the photo and emoji buttons.
     */
    @BindView(R.id.lin_bottom)
    LinearLayout linBottom;
    /**
     * Emoji panel; hidden at start by initFaceButton and hidden again whenever a text field is
     * tapped, takes focus, or a type_hide_emoji event arrives.
     */
    @BindView(R.id.lin_face)
    LinearLayout linFace;
    @BindView(R.id.rv_themes)
    RecyclerView rv_themes;
    @BindView(R.id.ll_select_theme)
    LinearLayout ll_select_theme;
    @BindView(R.id.tv_select_theme)
    TextView tv_select_theme;
    @BindView(R.id.v_divider)
    View v_divider;
    /**
     * Container for the generated classification rows; emptied with removeAllViews when another
     * forum is selected, then refilled by addClassifyFields.
     */
    @BindView(R.id.ll_classify_info)
    LinearLayout ll_classify_info;
    @BindView(R.id.v_classify_divider)
    View v_classify_divider;
    @BindView(R.id.ll_sort)
    LinearLayout ll_sort;
    @BindView(R.id.circleLineIndicator)
    CircleIndicator circleIndicator;
    @BindView(R.id.emoji_viewpager)
    ViewPager emojiViewpager;
    /**
     * Root scroll view; scrolled to the top in init, to the bottom after a block is added, and
     * down by keyboard height in onKeyboardShown.
     */
    @BindView(R.id.sv_root)
    MyScrollView sv_root;
    /**
     * Supplies the emoji pages shown in emojiViewpager, with circleIndicator tracking the current
     * page.
     */
    private ForumTabPagerAdapter emojiAdapter;
    private ThemeAdapter themeAdapter;

    /**
     * Main-thread handler used to post the scroll after a new block is added and the delayed
     * search event after base settings arrive.
     */
    private Handler handler;
    /**
     * Watches the soft keyboard height and calls back into this activity; released in onDestroy.
     */
    private KeyboardHeightWatcher keyboardWatcher;
    /**
     * Spinner dialog configured so it cannot be cancelled by back or by tapping outside; it is
     * dismissed in the qiniu_image_fail event branch when showing.
     */
    private ProgressDialog progressDialog;
    private LayoutInflater inflater;
    /**
     * Request used by fetchBaseSetting when no forum id or name could be resolved at start.
     */
    private SettingRequest<BaseSettingEntity> baseSettingRequest;
    private DataLoader<ResultPublishForumEntity> publishLoader = new DataLoader<>();
    /**
     * Backing list of themeAdapter; filled by initThemeAndSort and cleared before each refill in
     * the ForumSelectEvent handler. The selection flag lives on each item, and these items are the
     * same objects held by themeType's list.
     */
    private List<ThemeTypeEntity.TypesBean> themeTypes;
    /**
     * Classification schema of the current forum; null means no classification rows. It is
     * serialised to SettingsManager on save or publish and read back from there when a draft or
     * failed post is reopened.
     */
    private SortTypeEntity sortType;
    /**
     * One ClassifyInfoEntity per generated field, matched by kindid; its select value holds the
     * current input and is checked by validateClassifyInfo and serialised on publish.
     */
    private List<ClassifyInfoEntity> classifyInfos;
    /**
     * Content blocks shown in rv_add_content; initContentList starts it with one empty block and
     * onClick stops adding at nine.
     */
    private ArrayList<AddImgTextEntity> imageTexts;
    /**
     * Baseline copy of the blocks loaded from a failed-review post, compared against imageTexts in
     * isContentChanged; stays empty for new posts and drafts.
     */
    private ArrayList<AddImgTextEntity> originalImageTexts;
    private ContentImageAdapter contentAdapter;
    /**
     * Maps a field kindid to the view that displays its value: a TextView for select, radio,
     * checkbox and date rows, a RecyclerView for image rows. Event handlers and onActivityResult
     * look rows up here.
     */
    private SparseArray<View> classifyViews;

    /**
     * Forum id as text; resolved from the fid extra, then from the default forum in base settings,
     * then overwritten by a restored record or a ForumSelectEvent. submitPublish parses it as an
     * integer.
     */
    private String forumId = "";
    private String forumName = "";
    private String forumTitle = "";
    /**
     * Forum init data passed by the caller; when present, initThemeAndSort takes the sort schema
     * and theme group from it instead of themeType alone.
     */
    private ForumInitEntity.DataEntity publishData;
    /**
     * Index into publishData's sort type list that selects both sortId and sortType.
     */
    private int typePosition;
    private int sortId;
    private ThemeTypeEntity themeType;
    /**
     * Field-by-field copy of the theme types restored from a failed post, so later taps on
     * themeTypes do not change it; isContentChanged compares selections against it.
     */
    private ThemeTypeEntity originalThemeType;
    /**
     * Set from the webview_publish_forum extra; finishActivity then posts CancelPostEvent when
     * leaving without publishing.
     */
    private boolean fromWebview = false;
    /**
     * Set just before submitPublish calls finish, so finish skips the draft prompt and
     * finishActivity skips CancelPostEvent.
     */
    private boolean publishClicked = false;
    /**
     * Background thread that logs the focused view every three seconds; onDestroy interrupts it,
     * which ends its loop.
     */
    private Thread focusLogThread;
    /**
     * The cid of a failed-review record; saveForumPublish writes the new draft id into that
     * column, so confirmExit treats this value as a draft id.
     */
    private String classifyId;
    /**
     * Url of the trailing placeholder entry in a block's image list; it is removed before images
     * are saved, collected or uploaded.
     */
    public static final String ADD = "add";

    /**
     * Intent extra keys under which the select, multi-select and single-select screens receive the
     * field entity; SELECTED carries the values already chosen for a checkbox field.
     */
    public static final String MU_SELECT =  "MU_SELECT";
    public static final String MU_LEV_SELECT =  "";
    public static final String SINGLE_SELECT =  "SINGLE_SELECT";
    public static final String SELECTED =  "SELECTED";
    /**
     * Values from the last multi-select result, replaced on each mu_commite event and sent back to
     * MultipleSelectActivity so earlier choices can be shown.
     */
    private ArrayList<String> selectedItems = new ArrayList<>();
    /**
     * Id of the Forum_PublishEntity saved by submitPublish; saveForumPublish stores it as each
     * block's failId when called with failId 1.
     */
    private Long postId;
    /**
     * Draft id returned by saveForumPublish during submit; the qiniu_image_fail event resets that
     * draft's type to 0.
     */
    private Long publishDbId;
    /**
     * Request codes; onActivityResult handles only the classify-photo and add-photo codes.
     */
    public static final int REQUEST_CODE_PHOTO = 520;
    public static final int REQUEST_CODE_CLASSIFY_PHOTO = 521;
    public static final int REQUEST_CODE_ADD_PHOTO = 522;
    /**
     * Content text field that last reported focus through a type_focus event; emoji picks are
     * inserted into it.
     */
    private EditText focusedEditText;
    /**
     * Adapter position of that focused block, used by onKeyboardShown to decide whether to scroll.
     */
    private int focusedIndex;
    /**
     * Selected theme id, 0 when none; submitPublish refuses to continue when a theme is required
     * and this is still 0.
     */
    private int themeTypeId = 0;
    private LinearLayoutManager contentLayoutManager;
    /**
     * Id of the failed-review record being edited; confirmExit deletes it before saving the edited
     * copy as a draft.
     */
    private Long editPublishId;
    /**
     * True when opened from a draft; deleteEditedDraft then removes that draft before it is saved
     * again or when the user discards.
     */
    private boolean editingDraft = false;
    /**
     * Draft record being edited; starts as an unsaved entity, so its id stays null unless
     * clearCurrentActivity loads one.
     */
    private MyDraftEntity draft = new MyDraftEntity();
    /**
     * Tab index from the caller, sent back in PublishSuccessEvent so that tab can refresh.
     */
    private int tagTab;
    /**
     * Result extra keys: BACK_OPTIONID names the classify image field (its kindid), BACK_POSITION
     * names the content block that gets new photos.
     */
    public static final String BACK_OPTIONID = "BACK_OPTIONID";
    public static final String BACK_POSITION = "BACK_POSITION";
    /**
     * Theme requirement of the current forum: -1 until initThemeAndSort reads it, 1 when a theme
     * must be picked.
     */
    private int themeRequired = -1;
    //从审核失败进来编辑发帖
    private boolean editingPublishFailed = false;
    /**
     * Database id, as text, of the failed-review Forum_PublishEntity being edited.
     */
    public String editItemDB_id = "";
    /**
     * Value of the publish_item_sending_index extra, forwarded unchanged to UpLoadService on
     * publish.
     */
    private int sendingIndex = 0;

    @Override
    protected void init(@Nullable Bundle savedInstanceState) {
        // Views must be inflated and bound before any of the helpers below touch the bound fields.
        setContentView(R.layout.activity_forum_publish);
        ButterKnife.bind(this);
        setSlidrCanBack();

        handler = new Handler();
        setSupportActionBar(toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        // Registers on the event bus so the onEvent methods receive selection, focus and upload
        // events; onDestroy unregisters.
        MyApplication.getBus().register(this);
        // getExtras returns null when no extras were sent; the resulting exception is caught and
        // leaves an empty id.
        try {
            forumId = getIntent().getExtras().getString("fid", "");
        } catch (Exception e) {
            forumId = "";
        }
        try {
            forumName = getIntent().getExtras().getString("fname", "");
        } catch (Exception e) {
            forumName = "";
        }

        // Falls back to the default forum from cached base settings; if those are missing the
        // exception leaves the id empty, which later makes init call fetchBaseSetting.
        try {
            if (StringUtils.isEmpty(forumId)) {
                forumId = "" + MyApplication.getInstance().getBaseSettingEntity().getDefault_fid();
            }
        } catch (Exception e) {
            forumId = "";
        }

        try {
            if (StringUtils.isEmpty(forumName)) {
                forumName = "" + MyApplication.getInstance().getBaseSettingEntity().getDefault_fname();
            }
        } catch (Exception e) {
            forumName = "";
        }

        // Copies the group's required flag and the current forum id onto each theme item, so saved
        // theme rows carry both.
        themeType = (ThemeTypeEntity) getIntent().getSerializableExtra("ftheme");
        if (themeType != null) {
            List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
            if (types != null) {
                for (int i = 0; i < types.size(); i++) {
                    types.get(i).setRequired(themeType.getRequired());
                    types.get(i).setFid(forumId);
                }
            }
        }
        sendingIndex =  getIntent().getIntExtra("publish_item_sending_index",0);
        tagTab = getIntent().getIntExtra("tag_tab", 0);
        publishData = (ForumInitEntity.DataEntity) getIntent().getSerializableExtra("PUBLISH_DATA");
        typePosition = getIntent().getIntExtra("type_position", 0);
        // The dialog is configured here.
        progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setMessage(getResources().getString(R.string.forum_publish));
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);
        classifyViews = new SparseArray<>();
        // Chooses whether finishActivity must tell a webview page that posting was cancelled.
        fromWebview = getIntent().getBooleanExtra("webview_publish_forum", false);
        emojiAdapter = new ForumTabPagerAdapter(getSupportFragmentManager());
        baseSettingRequest = new SettingRequest<>();
        themeTypes = new ArrayList<>();
        // Horizontal theme strip; made non-focusable so it does not take focus from the title or
        // content fields.
        final LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rv_themes.setFocusable(false);
        rv_themes.setLayoutManager(manager);
        themeAdapter = new ThemeAdapter(this, themeTypes);
        rv_themes.setAdapter(themeAdapter);
        rv_themes.addItemDecoration(new ThemeItemDecoration(this, 0));
        // The same title_must flag decides later whether submitPublish requires a title and where
        // initial focus goes.
        if (MyApplication.getInstance().getBaseSettingEntity().getTitle_must() == 1) {
            edit_forumPublishTitle.setHint(getResources().getString(R.string.forum_title_hint));
        } else {
            edit_forumPublishTitle.setHint(getResources().getString(R.string.forum_title_hint_no));
        }
        // Must run before clearCurrentActivity, which clears and refills imageTexts and notifies
        // contentAdapter; both are created here.
        initContentList();
        // 从审核失败帖或草稿恢复编辑内容
        clearCurrentActivity();
        // Builds theme and classification rows only after the restored forum and theme data are in
        // place.
        initThemeAndSort();
        // Writes forumName and forumTitle into the header, so it must follow the restore step that
        // may change them.
        initHeaderViews();
        bindPublishClick();
        // Only when no forum could be resolved; the request fills in the default forum and updates
        // the header.
        if (StringUtils.isEmpty(forumId) || StringUtils.isEmpty(forumName)) {
            fetchBaseSetting();
        }
        // Starts the page at the top; any failure is ignored.
        try {
            sv_root.smoothScrollTo(0, 0);
        } catch (Exception e) {
        }

        // Keyboard height events drive onKeyboardShown.
        keyboardWatcher = new KeyboardHeightWatcher(this);
        keyboardWatcher.addKeyboardListener(this);
        //定时打印当前获得焦点的控件
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        return;
                    }
                    View view = getWindow().getDecorView().findFocus();
                    try {
                        Log.e("tag", "" + view.toString());
                    } catch (Exception e) {
                    }
                }
            }
        };
        focusLogThread = new Thread(runnable);
        focusLogThread.start();
        // On touch-down the title is made focusable and focused again, because addClassifyFields
        // or initThemeAndSort may have made it non-focusable. Returning false lets the EditText
        // still handle the touch itself.
        edit_forumPublishTitle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    try {
                        edit_forumPublishTitle.setFocusable(true);
                        edit_forumPublishTitle.setFocusableInTouchMode(true);
                        edit_forumPublishTitle.requestFocus();
                        edit_forumPublishTitle.findFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // While the feature-hint flag is set, the overlay image is shown and the keyboard kept
        // hidden; tapping the overlay clears the flag in onClick.
        if (SettingsManager.getInstance().isShowFunSplash()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            iv_fun_splash.setVisibility(View.VISIBLE);
        } else {
            iv_fun_splash.setVisibility(View.GONE);
        }
    }

    /**
     * 从审核失败帖或草稿中读取数据并重新赋值
     */
    private void clearCurrentActivity() {
        // The whole restore runs in one try with an empty catch, so a missing record or null field
        // stops the restore part-way and leaves the rest at defaults.
        try {
            //审核失败帖子编辑
            editingPublishFailed = getIntent().getBooleanExtra("editPublishFailedForum", false);
            if (editingPublishFailed) {
                editItemDB_id = getIntent().getStringExtra("edit_item_database_id");
                // executeSingle yields null when no row matches; the following call then throws
                // and the catch ends the restore.
                Forum_PublishEntity firstPublish = new Select().from(Forum_PublishEntity.class)
                        .where(" id = ? ", editItemDB_id)
                        .executeSingle();
                forumTitle = firstPublish.getForumTitle();
                forumId = String.valueOf(firstPublish.getFid());
                forumName = String.valueOf(firstPublish.getFname());
                editPublishId = firstPublish.getId();
                // The cid column holds the draft id written by saveForumPublish; an empty value is
                // normalised to "" before lookups.
                classifyId = firstPublish.getCid();
                sortId = firstPublish.getSortid();
                if (StringUtils.isEmpty(classifyId)) {
                    classifyId = "";
                }
                // Theme rows are looked up by this id together with the forum id; saveForumPublish
                // stores the draft id as the pid of each theme row.
                List<ThemeTypeEntity.TypesBean> themeTypeList = CityService.getThemeTypes(classifyId, forumId);
                if (themeTypeList != null && themeTypeList.size() > 0) {
                    if (themeType == null) {
                        themeType = new ThemeTypeEntity();
                    }
                    // The group's required flag is taken from the first stored item.
                    themeType.setRequired(themeTypeList.get(0).getRequired());
                    themeType.setTypes(themeTypeList);

                    // Builds a separate copy of every theme item so later selection changes, which
                    // go to the shared items in themeTypes, leave the baseline intact.
                    originalThemeType = new ThemeTypeEntity();
                    if (themeType.getTypes() != null && themeType.getTypes().size() > 0) {
                        int len = themeType.getTypes().size();
                        List<ThemeTypeEntity.TypesBean> types = new ArrayList<>();
                        for (int i = 0; i < len; i++) {
                            ThemeTypeEntity.TypesBean cloneItme = themeType.getTypes().get(i);
                            ThemeTypeEntity.TypesBean typesBean = new ThemeTypeEntity.TypesBean();
                            typesBean.setRequired(cloneItme.getRequired());
                            typesBean.setSelect(cloneItme.isSelect());
                            typesBean.setTypeid(cloneItme.getTypeid());
                            typesBean.setFid(cloneItme.getFid());
                            typesBean.setUid(cloneItme.getUid());
                            typesBean.setPid(cloneItme.getPid());
                            typesBean.setTypename(cloneItme.getTypename());
                            types.add(typesBean);
                        }
                        originalThemeType.setTypes(types);
                        originalThemeType.setRequired(themeType.getRequired());
                    }
                }
                //处理图片和内容
                List<AddImgTextEntity> failImgs = CityService.getFailedItems(firstPublish.getId());
                if (failImgs != null && failImgs.size() > 0) {
                    // Restored blocks replace the single empty block created by initContentList.
                    imageTexts.clear();
                    for (int i = 0; i < failImgs.size(); i++) {
                        // Each stored block is copied twice: dest goes into the editor list, mSrc
                        // into the baseline used by isContentChanged.
                        AddImgTextEntity dest = new AddImgTextEntity();
                        AddImgTextEntity mSrc = new AddImgTextEntity();
                        AddImgTextEntity src = failImgs.get(i);
                        src.setImagePath(CityService.getItemImages(src.getId()));
                        dest.setPosition(src.getPosition());
                        dest.setDraftId(src.getDraftId());
                        dest.setImagePath(src.getImagePath());
                        dest.setInputContent(src.getInputContent());
                        dest.setHintName(src.getHintName());
                        dest.setUid(src.getUid());
                        dest.setFailId(src.getFailId());
                        imageTexts.add(dest);

                        mSrc.setPosition(src.getPosition());
                        mSrc.setDraftId(src.getDraftId());
                        mSrc.setImagePath(src.getImagePath());
                        mSrc.setInputContent(src.getInputContent());
                        mSrc.setHintName(src.getHintName());
                        mSrc.setUid(src.getUid());
                        mSrc.setFailId(src.getFailId());
                        originalImageTexts.add(mSrc);
                    }
                    contentAdapter.notifyDataSetChanged();
                }
                // Restores the classification schema from the single sort-type string that
                // confirmExit and submitPublish store in SettingsManager.
                String strSortType = SettingsManager.getInstance().getSortType();
                if (!StringUtils.isEmpty(strSortType)) {
                    sortType = JSONObject.parseObject(strSortType, SortTypeEntity.class);
                }
            }
            // Draft branch; checked independently of the failed-review branch above.
            editingDraft = getIntent().getBooleanExtra("edit_draft_forum", false);
            if (editingDraft) {
                // The draft id defaults to 0 when the extra is absent.
                Long id = getIntent().getLongExtra("edit_draft_database_id", 0);
                draft = CityService.getDraft(id);
                if (draft != null) {
                    // Title, forum id and forum name come from the draft's title, typeId and
                    // typeString fields.
                    forumTitle = draft.getTitle();
                    forumId = draft.getTypeId();
                    forumName = draft.getTypeString();
                    // Theme rows for a draft are looked up by the draft id and forum id.
                    List<ThemeTypeEntity.TypesBean> themeTypeList = CityService.getThemeTypes(String.valueOf(id),
                            forumId);
                    if (themeTypeList != null && themeTypeList.size() > 0) {
                        if (themeType == null) {
                            themeType = new ThemeTypeEntity();
                        }
                        themeType.setRequired(themeTypeList.get(0).getRequired());
                        themeType.setTypes(themeTypeList);

                    }
                }
                if (draft != null) {
                    // Draft blocks, with their images attached, replace the default empty block;
                    // unlike the failed-review branch no baseline copy is made.
                    List<AddImgTextEntity> imgs = CityService.getDraftItems(draft.getId());
                    if (imgs != null && imgs.size() > 0) {
                        for (int i = 0; i < imgs.size(); i++) {
                            AddImgTextEntity src = imgs.get(i);
                            src.setImagePath(CityService.getItemImages(src.getId()));
                        }
                        imageTexts.clear();
                        imageTexts.addAll(imgs);
                        contentAdapter.notifyDataSetChanged();
                    }
                }
                String strSortType = SettingsManager.getInstance().getSortType();
                if (!StringUtils.isEmpty(strSortType)) {
                    sortType = JSONObject.parseObject(strSortType, SortTypeEntity.class);
                }
            }
        } catch (Exception e) {
        }
    }

    private void initContentList() {
        // The list always starts with one empty block so the editor opens with a text field.
        imageTexts = new ArrayList<>();
        originalImageTexts = new ArrayList<>();
        AddImgTextEntity entity = new AddImgTextEntity();
        imageTexts.add(entity);

        contentLayoutManager = new LinearLayoutManager(this);
        rv_add_content.setLayoutManager(contentLayoutManager);
        contentAdapter = new ContentImageAdapter(this, imageTexts);
        rv_add_content.setAdapter(contentAdapter);
        // When the user starts dragging the content list, the focused view loses focus.
        rv_add_content.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                if (RecyclerView.SCROLL_STATE_DRAGGING == newState) {
                    View view = getCurrentFocus();
                    if (view != null) {
                        view.clearFocus();
                        LogUtils.logError("");
                    }
                }
                LogUtils.logError("");
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Called from init and again from the ForumSelectEvent handler after the rows and theme items
     * are cleared. Decides the theme row visibility, auto-selects a lone required theme, builds
     * classification fields and chooses initial focus and soft-input mode.
     */
    private void initThemeAndSort() {
        if (publishData != null) {
            SortInfoEntity sort = publishData.getSort();
            // Precondition: publishData has a sort with a type at typePosition; otherwise the
            // exception propagates to the caller.
            sortId = sort.getTypes().get(typePosition).getSortid();
            // Theme row is shown only when publishData carries a non-empty theme group.
            if (publishData.getType() != null && publishData.getType().getTypes() != null
                    && publishData.getType().getTypes().size() > 0) {
                tv_select_theme.setVisibility(View.VISIBLE);
                ll_select_theme.setVisibility(View.VISIBLE);
                v_divider.setVisibility(View.VISIBLE);
                themeType = publishData.getType();
                themeRequired = themeType.getRequired();
                List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
                if (types != null && types.size() > 0) {
                    for (int i = 0; i < types.size(); i++) {
                        types.get(i).setRequired(themeRequired);
                        types.get(i).setFid(forumId);
                    }
                    // A single required theme is selected up front: one item with required 1
                    // becomes selected and themeTypeId takes its id, so submit passes the theme
                    // check without a tap.
                    if (types.size() == 1 && themeRequired == 1) {
                        types.get(0).setSelect(true);
                        themeTypeId = types.get(0).getTypeid();
                    }
                    // Appends to themeTypes; the ForumSelectEvent handler clears it before calling
                    // again so items are not duplicated.
                    themeTypes.addAll(types);
                    themeAdapter.notifyDataSetChanged();
                } else {
                    tv_select_theme.setVisibility(View.GONE);
                    ll_select_theme.setVisibility(View.GONE);
                    v_divider.setVisibility(View.GONE);
                }
            } else {
                // No theme group in publishData, yet a caller-supplied themeType still sets the
                // required flag.
                if (themeType != null) {
                    themeRequired = themeType.getRequired();
                }
                tv_select_theme.setVisibility(View.GONE);
                ll_select_theme.setVisibility(View.GONE);
                v_divider.setVisibility(View.GONE);
            }

            // With publishData the classification block is shown and the keyboard starts hidden.
            ll_classify_info.setVisibility(View.VISIBLE);
            v_classify_divider.setVisibility(View.VISIBLE);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // A fresh list so fields of a previously selected forum are not validated.
            classifyInfos = new ArrayList<>();
            List<SortTypeEntity> list = sort.getTypes();
            if (list != null && list.size() > 0) {
                // Uses the same typePosition as sortId so schema and id stay paired.
                sortType = list.get(typePosition);
                addClassifyFields();
            } else {
                // Without sort types, focus goes to the title when a title is required, otherwise
                // to the first content block.
                if (MyApplication.getInstance().getBaseSettingEntity().getTitle_must() == 1) {
                    edit_forumPublishTitle.setFocusable(true);
                    contentAdapter.setFirstItemFocus(false);
                } else {
                    contentAdapter.setFirstItemFocus(true);
                }
            }
        } else {
            // No publishData: the theme strip comes only from themeType supplied by the caller or
            // restored from storage.
            if (themeType != null) {
                tv_select_theme.setVisibility(View.VISIBLE);
                ll_select_theme.setVisibility(View.VISIBLE);
                v_divider.setVisibility(View.VISIBLE);
                themeRequired = themeType.getRequired();
                List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
                if (types != null && types.size() > 0) {
                    for (int i = 0; i < types.size(); i++) {
                        types.get(i).setRequired(themeRequired);
                        types.get(i).setFid(forumId);
                    }
                    // Same lone-required-theme rule as above.
                    if (types.size() == 1 && themeRequired == 1) {
                        types.get(0).setSelect(true);
                        themeTypeId = types.get(0).getTypeid();
                    }
                    themeTypes.addAll(types);
                    themeAdapter.notifyDataSetChanged();
                } else {
                    tv_select_theme.setVisibility(View.GONE);
                    ll_select_theme.setVisibility(View.GONE);
                    v_divider.setVisibility(View.GONE);
                }
            } else {
                tv_select_theme.setVisibility(View.GONE);
                ll_select_theme.setVisibility(View.GONE);
                v_divider.setVisibility(View.GONE);
            }
            // Only restored drafts and failed posts can keep a classification block here, using
            // the sortType read back from settings.
            if (editingDraft || editingPublishFailed) {
                if (sortType == null) {
                    //无分类去掉顶部横线
                    sortType = null;
                    ll_classify_info.setVisibility(View.GONE);
                    v_classify_divider.setVisibility(View.GONE);
                    // No classification rows, so the keyboard is shown for the title or the first
                    // block.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    if (MyApplication.getInstance().getBaseSettingEntity().getTitle_must() == 1) {
                        edit_forumPublishTitle.setFocusable(true);
                        contentAdapter.setFirstItemFocus(false);
                    } else {
                        contentAdapter.setFirstItemFocus(true);
                    }
                } else {
                    //根据sortType获取View
                    v_classify_divider.setVisibility(View.VISIBLE);
                    // Restored schema: rows are rebuilt, the keyboard starts hidden and
                    // classifyInfos restarts empty.
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                            | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                    classifyInfos = new ArrayList<>();
                    addClassifyFields();
                }
            } else {
                //无分类去掉顶部横线
                sortType = null;
                ll_classify_info.setVisibility(View.GONE);
                v_classify_divider.setVisibility(View.GONE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                if (MyApplication.getInstance().getBaseSettingEntity().getTitle_must() == 1) {
                    edit_forumPublishTitle.setFocusable(true);
                    contentAdapter.setFirstItemFocus(false);
                } else {
                    contentAdapter.setFirstItemFocus(true);
                }
            }
        }
        // Registered on every call; the latest listener replaces the earlier one.
        themeAdapter.setOnItemClickListener(new ThemeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Toggles one theme and clears the rest, so at most one stays selected. Example: A
                // selected, B not; tapping B selects B, clears A and sets themeTypeId to B's id;
                // tapping B again clears it and resets themeTypeId to 0.
                SingleLabelTextView labelTextView = (SingleLabelTextView) view;
                for (int i = 0; i < themeTypes.size(); i++) {
                    ThemeTypeEntity.TypesBean typesBean = themeTypes.get(i);
                    if (i == position) {
                        if (!typesBean.isSelect()) {
                            // Colours the tapped label at once; notifyDataSetChanged below redraws
                            // every label from its select flag.
                            labelTextView.setTextColor(ContextCompat.getColor(ForumPublishActivity.this, R.color.color_vice));
                            labelTextView.setBackgroundResource(R.drawable.label_selected_themecolor);
                            typesBean.setSelect(true);
                            themeTypeId = typesBean.getTypeid();
                        } else {
                            labelTextView.setTextColor(ContextCompat.getColor(ForumPublishActivity.this, R.color.label_unselected));
                            labelTextView.setBackgroundResource(R.drawable.label_unselected);
                            typesBean.setSelect(false);
                            themeTypeId = 0;
                        }
                    } else {
                        typesBean.setSelect(false);
                    }
                }
                themeAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 分类信息添加不同的分类输入框
     */
    private void addClassifyFields() {
        // Builds one row per schema entry in order, dispatching on the type string; unknown types
        // add neither a row nor a ClassifyInfoEntity. An empty list leaves visibility and focus as
        // the caller set them.
        List<SortTypeEntity.DataBean> data = sortType.getData();
        inflater = LayoutInflater.from(this);
        int size = data.size();
        if (size > 0) {
            // Kindid of the first text-like field (text, number, range, email, url, textarea);
            // that field requests focus. Example: entries select(3), number(7), text(9) give 7, so
            // the number field is focused.
            int minIndex = -1;
            for (int i = 0; i < size; i++) {
                final SortTypeEntity.DataBean entity = data.get(i);
                switch (entity.getType()) {
                    case "text":
                        if (minIndex == -1) {
                            minIndex = entity.getKindid();
                        }
                        addTextField(entity, minIndex, entity.getKindid());
                        break;
                    case "select":
                        addSelectField(entity);
                        break;
                    case "number":
                        if (minIndex == -1) {
                            minIndex = entity.getKindid();
                        }
                        addNumberField(entity, minIndex, entity.getKindid());
                        break;
                    case "checkbox":
                        addCheckboxField(entity);
                        break;
                    case "calendar":
                        addDateField(entity);
                        break;
                    case "radio":
                        addRadioField(entity);
                        break;
                    case "range":
                        if (minIndex == -1) {
                            minIndex = entity.getKindid();
                        }
                        addRangeField(entity, minIndex, entity.getKindid());
                        break;
                    case "email":
                        if (minIndex == -1) {
                            minIndex = entity.getKindid();
                        }
                        addEmailField(entity, minIndex, entity.getKindid());
                        break;
                    case "image":
                        addImageField(entity);
                        break;
                    case "url":
                        if (minIndex == -1) {
                            minIndex = entity.getKindid();
                        }
                        addUrlField(entity, minIndex, entity.getKindid());
                        break;
                    case "textarea":
                        if (minIndex == -1) {
                            minIndex = entity.getKindid();
                        }
                        addTextAreaField(entity, minIndex, entity.getKindid());
                        break;
                    default:
                        break;
                }
            }
            // With no text-like field, focus goes to the title when it is required, otherwise to
            // the first content block; when one exists, neither title nor first block takes focus.
            if (minIndex == -1) {
                if (MyApplication.getInstance().getBaseSettingEntity().getTitle_must() == 1) {
                    edit_forumPublishTitle.setFocusable(true);
                    edit_forumPublishTitle.setFocusableInTouchMode(true);
                    edit_forumPublishTitle.requestFocus();
                    edit_forumPublishTitle.findFocus();
                    contentAdapter.setFirstItemFocus(false);
                } else {
                    edit_forumPublishTitle.setFocusable(false);
                    contentAdapter.setFirstItemFocus(true);
                }
            } else {
                edit_forumPublishTitle.setFocusable(false);
                contentAdapter.setFirstItemFocus(false);
            }
            contentAdapter.notifyDataSetChanged();
            // Zero rows means every entry had an unknown type; the divider is hidden and the
            // keyboard shown instead.
            int childCount = ll_classify_info.getChildCount();
            if (childCount == 0) {
                v_classify_divider.setVisibility(View.GONE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            } else {
                v_classify_divider.setVisibility(View.VISIBLE);
                getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    private void fetchBaseSetting() {
        // On ret 0 with data, caches base settings and compression rates, records whether search
        // exists, then replaces the forum id and name with the defaults and refreshes the header
        // title.
        baseSettingRequest.getBaseSetting(new ResponseCallback<BaseSettingEntity>() {
            @Override
            public void onResponse(BaseSettingEntity basetSettingEntity) {
                super.onResponse(basetSettingEntity);
                if (basetSettingEntity.getRet() == 0) {
                    if (basetSettingEntity.getData() != null) {
                        MyApplication.getInstance().setBaseSettingEntity(basetSettingEntity.getData());
                        MyApplication.getInstance().setForum_compress_rate("" + basetSettingEntity.getData().getForum_compress_rate()); //发帖图片压缩率
                        MyApplication.getInstance().setSide_compress_rate("" + basetSettingEntity.getData().getSide_compress_rate());
                        if (!StringUtils.isEmpty(basetSettingEntity.getData().getSearch_url())) {
                            // Posts ForumSearchEvent and sets the search flag 2500 ms later when a
                            // search url is configured.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    MyApplication.getBus().post(new ForumSearchEvent());
                                    MyApplication.getInstance().setIsHasSearch(1);
                                }
                            }, 2500);
                        } else {
                            MyApplication.getInstance().setIsHasSearch(0);
                        }
                        forumId = "" + basetSettingEntity.getData().getDefault_fid();
                        forumName = basetSettingEntity.getData().getDefault_fname();
                        publish_forum_title.setText(forumName);
                    }
                } else {
                    LogUtils.logWarning("ForumPublishActivity", "getBaseSetting失败");
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
                // The publish button is disabled while the request runs, so submitPublish cannot
                // run with an unresolved forum id.
                tv_forum_publish.setEnabled(false);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                // Re-enabled after success or failure.
                tv_forum_publish.setEnabled(true);
            }

            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                LogUtils.logWarning("ForumPublishActivity","getBaseSetting HttpError");
            }
        });
    }

    private void initHeaderViews() {
        // Builds the draft dialog, the emoji controls, the header texts and the emoji pager.
        draftDialog = new ConfirmDialog(context);
        initFaceButton();
        publish_forum_title.setText(forumName);
        edit_forumPublishTitle.setText(forumTitle);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        emojiViewpager.setAdapter(emojiAdapter);
        circleIndicator.setViewPager(emojiViewpager);
    }

    private void bindPublishClick() {
        // The publish text view is the only path to submitPublish.
        tv_forum_publish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPublish();
            }
        });
    }

    private void initFaceButton() {
        // The emoji panel starts hidden; imgFace toggles it, tinting the icon in the accent colour
        // when open and grey when closed.
        linFace.setVisibility(View.GONE);
        imgFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (linFace.getVisibility() == View.VISIBLE) {
                    imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
                    linFace.setVisibility(View.GONE);
                } else {
                    imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_vice));
                    linFace.setVisibility(View.VISIBLE);
                }
                // The keyboard is hidden on every toggle so the panel and keyboard do not overlap.
                hideKeyboard();
            }
        });
        // Tapping or focusing the title also closes the emoji panel.
        hideFaceOnFocus(edit_forumPublishTitle);
    }

    /**
     * Click handlers bound by ButterKnife for the close button, forum title, photo buttons and
     * hint overlay.
     */
    @OnClick({R.id.rl_finish, R.id.publish_forum_title, R.id.img_photo, R.id.iv_fun_splash, R.id.tv_add_image_text})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                // Goes through the overridden finish, which may show the draft prompt.
                finish();
                break;
            case R.id.publish_forum_title:
                Intent intent = new Intent(context, ForumPublishSelectActivity.class);
                intent.putExtra("fid", forumId);
                // has_classify is 1 only when a schema exists with a non-zero sort id.
                intent.putExtra("has_classify", (sortType == null || sortType.getSortid() == 0) ? 0 : 1);
                startActivity(intent);
                break;
            case R.id.img_photo:
            case R.id.tv_add_image_text:
                if (linFace.getVisibility() == View.VISIBLE) {
                    linFace.setVisibility(View.GONE);
                    imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
                }
                // Nine blocks is the cap: at nine or more a toast is shown; below it an empty
                // block is added and the scroll to the bottom is posted so it runs after the new
                // row is laid out.
                if (imageTexts.size() >= 9) {
                    Toast.makeText(this, getResources().getString(R.string.forum_image_max), Toast.LENGTH_LONG).show();
                } else {
                    final AddImgTextEntity dest = new AddImgTextEntity();
                    contentAdapter.addItem(dest);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                sv_root.fullScroll(View.FOCUS_DOWN);
                            } catch (Exception e) {
                            }
                        }
                    });
                }
                hideKeyboard();
                break;
            case R.id.iv_fun_splash:
                /**
                 * 隐藏功能提示图
                 */
                iv_fun_splash.setVisibility(View.GONE);
                // Clearing the flag keeps the hint overlay hidden in later onResume calls.
                SettingsManager.getInstance().setShowFunSplash(false);
                break;
        }
    }

    /**
     * 验证分类信息
     *
     * @return 是否通过
     */
    private boolean validateClassifyInfo() {
        // Returns true when there are no fields. A required non-image field left empty shows a
        // toast and returns false at once; later failures each toast and set result to false, so
        // several messages can appear. Any exception, such as a non-numeric number value, shows a
        // failure toast and returns false.
        try {
            if (classifyInfos != null && classifyInfos.size() > 0) {
                int size = classifyInfos.size();
                boolean result = true;
                for (int i = 0; i < size; i++) {
                    ClassifyInfoEntity classifyInfo = classifyInfos.get(i);
                    int required = classifyInfo.getRequired();
                    String select = classifyInfo.getSelect();
                    if (required == 1 && StringUtils.isEmpty(select)) {
                        // Image fields hold no text value; their requirement is checked against
                        // getImage below.
                        if (!"image".equals(classifyInfo.getType())) {
                            Toast.makeText(this, classifyInfo.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_LONG).show();
                            return false;
                        }
                    }
                    switch (classifyInfo.getType()) {
                        case "text":
                            if (!StringUtils.isEmpty(classifyInfo.getSelect())) {
                                int len = classifyInfo.getSelect().length();
                                if (!StringUtils.isEmpty(classifyInfo.getMaxlength())) {
                                    // For text and textarea, maxlength is a plain character limit.
                                    int maxLength = Integer.valueOf(classifyInfo.getMaxlength());
                                    if (len > maxLength) {
                                        Toast.makeText(this, classifyInfo.getName() + "最大不能超过" + maxLength + "", Toast.LENGTH_SHORT).show();
                                        result = false;
                                    }
                                }
                            }
                            break;
                        case "textarea":
                            if (!StringUtils.isEmpty(classifyInfo.getSelect())) {
                                int len = classifyInfo.getSelect().length();
                                if (!StringUtils.isEmpty(classifyInfo.getMaxlength())) {
                                    int maxLength = Integer.valueOf(classifyInfo.getMaxlength());
                                    if (len > maxLength) {
                                        Toast.makeText(this, classifyInfo.getName() + "最大不能超过" + maxLength + "", Toast.LENGTH_SHORT).show();
                                        result = false;
                                    }
                                }
                            }
                            break;
                        case "url":
                            if (!StringUtils.isEmpty(select) && !StringUtils.isUrl(select)) {
                                Toast.makeText(this, getResources().getString(R.string.forum_message_url), Toast.LENGTH_SHORT).show();
                                result = false;
                            }
                            break;
                        case "email":
                            if (!StringUtils.isEmpty(select) && !StringUtils.isEmail(select)) {
                                Toast.makeText(this, getResources().getString(R.string.forum_message_email), Toast.LENGTH_LONG).show();
                                result = false;
                            }
                            break;
                        case "number":
                        case "range":
                            // For number and range, maxlength holds "min,max". Example "10,100": a
                            // value of 5 fails the combined check. "0,50" checks only the maximum,
                            // "10,0" only the minimum, and a single "10" throws on the second
                            // index after min is set, so only the minimum is checked.
                            String maxLength = classifyInfo.getMaxlength();
                            int min = 0, max = 0;
                            if (!StringUtils.isEmpty(maxLength)) {
                                try {
                                    String[] lengths = maxLength.split(",");
                                    min = Integer.valueOf(lengths[0]);
                                    max = Integer.valueOf(lengths[1]);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            // An empty value skips the bound check; requiredness was handled
                            // above.
                            if (!StringUtils.isEmpty(select)) {
                                if (min == 0 && max != 0) {
                                    if (Integer.valueOf(select) > max) {
                                        Toast.makeText(this, classifyInfo.getName() + getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
                                        result = false;
                                    }
                                } else if (min != 0 && max == 0) {
                                    if (Integer.valueOf(select) < min) {
                                        Toast.makeText(this, classifyInfo.getName() + getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
                                        result = false;
                                    }
                                } else if (min != 0) {
                                    if (Integer.valueOf(select) < min || Integer.valueOf(select) > max) {
                                        Toast.makeText(this, classifyInfo.getName() + "必须在最小值" + min + ""
                                                + max + "", Toast.LENGTH_SHORT).show();
                                        result = false;
                                    }
                                }
                            }
                            break;
                        case "image":
                            // A required image counts as present once the classify_qiniu_image_key
                            // event stores image data on this entry.
                            if (required == 1) {
                                if (classifyInfo.getImage() == null) {
                                    Toast.makeText(this, getResources().getString(R.string.forum_message_image_not_null), Toast.LENGTH_SHORT).show();
                                    result = false;
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
                return result;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.forum_message_publish_fail), Toast.LENGTH_LONG).show();
        }
        return false;
    }

    /**
     * Empty override of the BaseActivity theme hook.
     */
    @Override
    protected void initTheme() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Result of the image picker for a classification field; optionId is the field kindid,
            // used to find its RecyclerView in classifyViews.
            case REQUEST_CODE_CLASSIFY_PHOTO:
                //选择分类里的图片
                if (data != null) {
                    int optionId = data.getIntExtra(BACK_OPTIONID, -1);
                    if (optionId != -1) {
                        RecyclerView recyclerView = (RecyclerView) classifyViews.get(optionId);
                        if (recyclerView != null) {
                            ImagePickerAdapter adapter = (ImagePickerAdapter) recyclerView.getAdapter();
                            if (adapter != null) {
                                // Precondition: the shared selection list is non-empty. The first
                                // path is read before the list is cleared, and only that path is
                                // sent to UpLoadService with type 10 and the option id; the
                                // onEvent branch for classify_qiniu_image_key matches the returned
                                // position against kindid.
                                String firstPath = MyApplication.getmSeletedImg().get(0);
                                adapter.setImagePaths(MyApplication.getmSeletedImg());
                                MyApplication.getmSeletedImg().clear();
                                Intent intent = new Intent(context, UpLoadService.class);
                                intent.putExtra("type", 10);
                                intent.putExtra("option_id", optionId);
                                intent.putExtra("classify_image", firstPath);
                                startService(intent);
                            }
                        }
                    }
                }
                break;
            // Result of the photo picker for a content block; BACK_POSITION is the block index.
            case REQUEST_CODE_ADD_PHOTO:

                if (data != null) {
                    int position = data.getIntExtra(BACK_POSITION, -1);
                    if (position != -1) {
                        if (MyApplication.getmSeletedImg().size() > 0) {
                            // When the number picked equals the upload limit, the old list's
                            // trailing ADD placeholder is removed.
                            if (MyApplication.getmSeletedImg().size() == MyApplication.getInstance().getBaseSettingEntity().getBbs_upload_num()) {
                                List<ForumQiNiuKeyEntity> images = imageTexts.get(position).getImagePath();
                                ForumQiNiuKeyEntity lastImageEntity = images.get(images.size() - 1);
                                if (lastImageEntity.getUrl().equals(ADD))
                                    images.remove(lastImageEntity);
                            }
                            // The block's image list is replaced with new entities built from the
                            // picked paths, holding only the url.
                            List<ForumQiNiuKeyEntity> forumQiNiuKeyEntityList = new ArrayList<>();
                            for (int position2 = 0; position2 < MyApplication.getmSeletedImg().size(); position2++) {
                                ForumQiNiuKeyEntity forumQiNiuKeyEntity = new ForumQiNiuKeyEntity();
                                forumQiNiuKeyEntity.setUrl(MyApplication.getmSeletedImg().get(position2));
                                forumQiNiuKeyEntityList.add(forumQiNiuKeyEntity);
                            }
                            imageTexts.get(position).setImagePath(forumQiNiuKeyEntityList);
                            contentAdapter.notifyItemChanged(position);

                            // Rebuilds the shared all-image list from every block in block order,
                            // skipping ADD placeholders, so it mirrors the real images across the
                            // post.
                            MyApplication.getAllImageList().clear();
                            //把所有图片加入到一个list里
                            for (int i = 0; i < imageTexts.size(); i++) {
                                List<ForumQiNiuKeyEntity> list_s = imageTexts.get(i).getImagePath();
                                for (int x = 0; x < list_s.size(); x++) {
                                    if (!list_s.get(x).getUrl().equals(ADD)) {
                                        MyApplication.getAllImageList().add(list_s.get(x).getUrl());
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }
    }

    private void hideKeyboard() {
        // Any view attached to the window supplies a usable token; the toolbar is used here.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(toolbar.getWindowToken(), 0);
    }

    @Override
    protected void onDestroy() {
        // Interrupting the sleep makes the logging loop return.
        focusLogThread.interrupt();
        if (keyboardWatcher != null) {
            keyboardWatcher.release();
        }
        hideKeyboard();
        super.onDestroy();
        // Shared selection and image lists are emptied and the bus registration removed when the
        // screen goes away.
        MyApplication.removemSeletedImg();
        MyApplication.getBus().unregister(this);
        MyApplication.getAllImageList().clear();

    }

    /**
     * 完成时判断是否存在草稿
     */
    @Override
    public void finish() {
        // Every close passes here; after a publish the prompt is skipped.
        if (publishClicked) {
            finishActivity();
        } else {
            confirmExit();
        }
    }

    /**
     * 确定退出发帖，确定是否存草稿
     */
    private void confirmExit() {
        // Prompts only when there is something to keep: any block with text, or any block whose
        // image list has more than one entry. Example: one block with one image entry and no text
        // exits without the dialog. Any exception closes the screen without prompting.
        try {
            boolean hasContent = false;
            boolean firstImageTexts = false;

            if (imageTexts != null && imageTexts.size() > 0) {
                for (int i = 0; i < imageTexts.size(); i++) {
                    String inputContent = imageTexts.get(i).getInputContent();
                    if (!StringUtils.isEmpty(inputContent)) {
                        hasContent = true;
                        break;
                    }
                }
                // A lone block with a single image entry also clears the shared selection list.
                if (imageTexts.size() == 1 && imageTexts.get(0).getImagePath().size() == 1) {
                    MyApplication.getmSeletedImg().clear();
                }
                for (int i = 0, len = imageTexts.size(); i < len; i++) {
                    if (imageTexts.get(i).getImagePath().size() > 1) {
                        firstImageTexts = true;
                        break;
                    }
                }
            }
            if (!hasContent && !firstImageTexts) {
                finishActivity();
            } else {
                draftDialog.showInfo(context.getString(R.string.publish_finish_remind_draft),
                        context.getString(R.string.ok), context.getString(R.string.cancel));
                draftDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //编辑审核失败帖时，内容有改动才重新保存草稿
                        if (editingPublishFailed) {
                            if (isContentChanged()) {
                                //删除上次数据并清空图片
                                CityService.deletePublish(editPublishId);
                                List<AddImgTextEntity> imgs = CityService.getDraftItems(Long.valueOf(classifyId));
                                if (imgs != null && imgs.size() > 0) {
                                    for (AddImgTextEntity entity : imgs) {
                                        CityService.deleteItem(entity.getId());
                                    }
                                }
                                MyDraftEntity draft = CityService.getDraft(Long.valueOf(classifyId));
                                if (draft.getPid() != -1) {
                                    new Delete().from(Forum_PublishEntity.class).
                                            where(" uid = ? and id = ?", MyApplication.getInstance().getUid(),
                                                    draft.getPid()).execute();
                                }
                                CityService.deleteDraftItems(Long.valueOf(classifyId));
                                CityService.deleteDraft(Long.valueOf(classifyId));
                                CityService.deleteThemeTypes(forumId, String.valueOf(draft.getId()));
                                Log.e("LUYS", "");
                                //保存当前数据
                                saveForumPublish(Long.valueOf(Long.parseLong("-1")), 0);
                            }
                        } else {
                            saveForumPublish(Long.valueOf(Long.parseLong("-1")), 0);
                        }
                        // Stores the schema so reopening the draft can rebuild the classification
                        // rows.
                        if (sortType != null) {
                            String strSortType = JSON.toJSONString(sortType);
                            SettingsManager.getInstance().setSortType(strSortType);
                        }
                        finishActivity();
                        Toast.makeText(context, "已保存到草稿箱", Toast.LENGTH_SHORT).show();
                        //编辑审核失败帖后通知对应标签页刷新
                        if (editingPublishFailed) {
                            PublishSuccessEvent event = new PublishSuccessEvent();
                            event.setTagTab(tagTab);
                            MyApplication.getBus().post(event);
                        }
                    }
                });
                // Discarding removes the draft being edited, if any, and clears the stored schema
                // except when editing a failed post.
                draftDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleteEditedDraft();
                        if (!editingPublishFailed) {
                            SettingsManager.getInstance().setSortType("");
                        }
                        finishActivity();
                    }
                });
            }
        } catch (Exception e) {
            // Closes directly, skipping finishActivity, when anything above throws.
            super.finish();
        }
    }

    /**
     * 完成Activity
     */
    private void finishActivity() {
        // Dismisses the dialog before finishing so it is not left attached to a closing window.
        if (draftDialog.isShowing()) {
            draftDialog.dismiss();
        }
        super.finish();
        // Only an unpublished exit from a webview-started session sends CancelPostEvent.
        if (fromWebview && !publishClicked) {
            MyApplication.getBus().post(new CancelPostEvent());
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the same prompt as finish, without calling the default handler.
        confirmExit();
    }

    /**
     * Saves the editor as a new draft and returns its id. draftId is either -1 or the id of a
     * publish record to link; failId 1 tags each saved block with postId, anything else with -1.
     */
    private Long saveForumPublish(Long draftId, int failId) {
        // Copies the blocks first because deleteEditedDraft below removes the stored rows they
        // came from.
        List<AddImgTextEntity> mImgAndContentList = new ArrayList<>();
        for (int i = 0; i < imageTexts.size(); i++) {
            AddImgTextEntity dest = new AddImgTextEntity();
            AddImgTextEntity src = imageTexts.get(i);
            dest.setPosition(src.getPosition());
            dest.setDraftId(src.getDraftId());
            dest.setImagePath(src.getImagePath());
            dest.setInputContent(src.getInputContent());
            dest.setHintName(src.getHintName());
            dest.setUid(src.getUid());
            dest.setFailId(src.getFailId());
            mImgAndContentList.add(dest);
        }
        // An existing draft being edited is deleted so the new save replaces it.
        deleteEditedDraft();
        // Cover image is the first block's first image url unless that entry is the ADD
        // placeholder. Example: [photo.jpg, add] gives photo.jpg; [add] gives an empty string.
        String postTitle = mImgAndContentList.size() > 0 && mImgAndContentList.get(0).getImagePath().size() > 0 &&
                mImgAndContentList.get(0).getImagePath().get(0) != null &&
                !ADD.equals(mImgAndContentList.get(0).getImagePath().get(0).getUrl()) ?
                mImgAndContentList.get(0).getImagePath().get(0).getUrl() : "";
        String formTitle = edit_forumPublishTitle.getText().toString().trim();
        Long savedId = CityService.saveDraft(
                String.valueOf(MyApplication.getInstance().getUid()),
                formTitle,//帖子标题
                "",
                0,
                forumId,
                forumName,
                postTitle,//帖子标题图片
                0,
                failId,
                draftId,
                0,
                "",
                "",
                "",
                false,
                false
        );

        //把发帖记录关联到新保存的草稿
        if (draftId != -1) {
            new Update(Forum_PublishEntity.class).set(
                    "cid = ?", savedId).where("id = ?", draftId).execute();
        }
        // Theme rows, block rows and image rows are written in one transaction; endTransaction
        // without setTransactionSuccessful rolls back if any save throws.
        ActiveAndroid.beginTransaction();
        try {
            if (themeType != null) {
                List<ThemeTypeEntity.TypesBean> typesBeans = themeType.getTypes();
                if (typesBeans != null && typesBeans.size() > 0) {
                    for (int i = 0; i < typesBeans.size(); i++) {
                        ThemeTypeEntity.TypesBean src = typesBeans.get(i);
                        ThemeTypeEntity.TypesBean dest2 = new ThemeTypeEntity.TypesBean();
                        dest2.setRequired(src.getRequired());
                        dest2.setSelect(src.isSelect());
                        dest2.setFid(src.getFid());
                        // Each theme row's pid is the draft id, the key used when the draft or
                        // failed post is reopened.
                        dest2.setPid(String.valueOf(savedId));
                        dest2.setTypeid(src.getTypeid());
                        dest2.setTypename(src.getTypename());
                        dest2.setUid(String.valueOf(MyApplication.getInstance().getUid()));
                        dest2.save();
                    }
                }
            }
            for (int i = 0, len = mImgAndContentList.size(); i < len; i++) {
                //循环取相片和文字数据
                AddImgTextEntity src = mImgAndContentList.get(i);
                AddImgTextEntity dest = new AddImgTextEntity();
                dest.setDraftId(savedId);
                if (failId == 1) {
                    dest.setFailId(postId);
                } else {
                    dest.setFailId(-1L);
                }
                dest.setUid(String.valueOf(MyApplication.getInstance().getUid()));
                dest.setInputContent(src.getInputContent());
                // The block row is saved first so its id exists for the image rows below.
                dest.save();

                List<ForumQiNiuKeyEntity> forumQiNiuKeyEntityList = src.getImagePath();
                if (forumQiNiuKeyEntityList != null && forumQiNiuKeyEntityList.size() > 0) {
                    ForumQiNiuKeyEntity forumQiNiuKeyEntity = forumQiNiuKeyEntityList.get(forumQiNiuKeyEntityList.size() - 1);
                    // The trailing ADD placeholder is dropped before rows are written, so it is
                    // never stored as an image.
                    if (ADD.equals(forumQiNiuKeyEntity.getUrl())) {
                        forumQiNiuKeyEntityList.remove(forumQiNiuKeyEntity);
                    }
                    for (int j = 0, lens = forumQiNiuKeyEntityList.size(); j < lens; j++) {
                        ForumQiNiuKeyEntity forumQiNiuKeyEntitySrc = forumQiNiuKeyEntityList.get(j);
                        ForumQiNiuKeyEntity forumQiNiuKey = new ForumQiNiuKeyEntity();
                        // Image rows reference their block through the block row id.
                        forumQiNiuKey.setItemId(dest.getId());
                        forumQiNiuKey.setPosition(forumQiNiuKeyEntitySrc.getPosition());
                        forumQiNiuKey.setUrl(forumQiNiuKeyEntitySrc.getUrl());
                        forumQiNiuKey.setHeight(forumQiNiuKeyEntitySrc.getHeight());
                        forumQiNiuKey.setWidth(forumQiNiuKeyEntitySrc.getWidth());
                        forumQiNiuKey.setUid(String.valueOf(MyApplication.getInstance().getUid()));
                        forumQiNiuKey.save();
                    }
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        // Returned to submitPublish as publishDbId; confirmExit ignores it.
        return savedId;
    }

    /**
     * Only when editing a draft that has a stored id; removes its item and image rows, the publish
     * record it points to (pid not -1), the items, the draft and its theme rows.
     */
    private void deleteEditedDraft() {
        if (editingDraft) {
            if (draft.getId() != null) {
                //删除草稿数据中的信息
                List<AddImgTextEntity> imgs = CityService.getDraftItems(draft.getId());
                if (imgs != null && imgs.size() > 0) {
                    for (AddImgTextEntity entity : imgs) {
                        CityService.deleteItem(entity.getId());
                    }
                }
                MyDraftEntity myDraft = CityService.getDraft(draft.getId());
                if (myDraft.getPid() != -1) {
                    new Delete().from(Forum_PublishEntity.class).
                            where(" uid = ? and id = ?", MyApplication.getInstance().getUid(),
                                    myDraft.getPid()).execute();
                }
                CityService.deleteDraftItems(draft.getId());
                CityService.deleteDraft(draft.getId());
                CityService.deleteThemeTypes(forumId, String.valueOf(myDraft.getId()));
            }
        }
    }

    /**
     * 监听选择条目
     *
     * @param event 类型选择事件
     */
    public void onEvent(ClassifySelectEvent event) {
        // Dispatches on the event type string sent by the picker screens, content adapter and
        // upload service.
        ll_classify_info.setFocusable(true);
        //多选获取每个值添加到View上
        if ("mu_commite".equals(event.getType())) {
            List<String> selectValues = event.getSelectValues();
            List<String> selectLabels = event.getSelectLabels();
            selectedItems.clear();
            selectedItems.addAll(selectValues);
            TextView muSelect = (TextView) classifyViews.get(event.getKindid());
            StringBuilder values = new StringBuilder();
            StringBuilder labels = new StringBuilder();
            for (int i = 0, size = selectValues.size(); i < size; i++) {
                if (i == selectValues.size() - 1) {
                    values.append(selectValues.get(i));
                    labels.append(selectLabels.get(i));
                } else {
                    values.append(selectValues.get(i)).append(",");
                    labels.append(selectLabels.get(i)).append(",");
                }
            }
            muSelect.setText(values.toString());
            updateClassifyValue(labels.toString(), event.getEntity());
        }
        // 单选
        else if ("single_select".equals(event.getType())) {
            // Single select: the display text goes to the row and the event value is stored.
            TextView singleSelect = (TextView) classifyViews.get(event.getKindid());
            singleSelect.setText(event.getShowText());
            updateClassifyValue(event.getValue(), event.getEntity());
        }
        // 多级选择
        else if (MU_LEV_SELECT.equals(event.getType())) {
            // Multi-level selection is handled the same way as a single select.
            TextView singleSelect = (TextView) classifyViews.get(event.getKindid());
            singleSelect.setText(event.getShowText());
            updateClassifyValue(event.getValue(), event.getEntity());
        } else if ("type_focus".equals(event.getType())) {
            // A content field gaining focus closes the emoji panel; the field and its block index
            // are recorded either way.
            if (event.hasFocus()) {
                if (linFace.getVisibility() == View.VISIBLE) {
                    linFace.setVisibility(View.GONE);
                    imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
                }
            }
            focusedIndex = event.getPosition();
            focusedEditText = (EditText) event.getEditText();
        } else if ("type_emoji".equals(event.getType())) {
            // The last grid position is the delete key: with an emoji list of 21 items, position
            // 20 deletes and any lower position inserts that emoji. Nothing happens until a
            // content field has reported focus.
            if (focusedEditText != null) {
                if (event.getPosition() + 1 != event.getEmojiList().size()) {
                    EmojiItem emoji = (EmojiItem) event.getGridView().getAdapter().getItem(event.getPosition());
                    EmojiInputHelper.insertEmoji(focusedEditText, emoji);
                } else {
                    EmojiInputHelper.deleteEmoji(focusedEditText);
                }
            }
        } else if ("classify_qiniu_image_key".equals(event.getType())) {
            // Uploaded classify image: the key's position is matched against kindid and its url
            // and size stored on the field, which satisfies the required-image check.
            ForumQiNiuKeyEntity keyEntity = event.getQiNiuKey();
            for (int i = 0, size = classifyInfos.size(); i < size; i++) {
                ClassifyInfoEntity classifyInfo = classifyInfos.get(i);
                if (classifyInfo.getKindid() == keyEntity.getPosition()) {
                    ClassifyInfoEntity.ImageData imageData = new ClassifyInfoEntity.ImageData();
                    imageData.setUrl(keyEntity.getUrl());
                    imageData.setWidth(keyEntity.getWidth());
                    imageData.setHeight(keyEntity.getHeight());
                    classifyInfo.setImage(imageData);
                }
            }
        } else if ("type_hide_emoji".equals(event.getType())) {
            // Closes the emoji panel on request.
            linFace.setVisibility(View.GONE);
            imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
        } else if ("qiniu_image_fail".equals(event.getType())) {
            // Upload failed: the draft saved during submit gets type 0, a failure toast is shown
            // and the progress dialog is dismissed if visible.
            CityService.updateDraftType(0, publishDbId);
            Toast.makeText(getApplicationContext(), "发布帖子失败", Toast.LENGTH_SHORT).show();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * 添加网址输入框
     *
     * @param entity 原始分类信息
     */
    private void addUrlField(SortTypeEntity.DataBean entity, final int minIndex, final int kindid) {
        //添加文本输入框
        View itemView = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView title = (TextView) itemView.findViewById(R.id.tv_num);
        TextView mustFill = (TextView) itemView.findViewById(R.id.tv_not_null);
        final EditText text = (EditText) itemView.findViewById(R.id.et_num_content);
        text.setInputType(InputType.TYPE_CLASS_TEXT);
        text.setHint(entity.getDesc());
        if (kindid == minIndex) {
            text.setFocusable(true);
            text.setFocusableInTouchMode(true);
            text.requestFocus();
            text.findFocus();
        }
        title.setText(entity.getName());
        if (entity.getRequired() == 1) {
            mustFill.setVisibility(View.VISIBLE);
        } else {
            mustFill.setVisibility(View.GONE);
        }
        // The focus and click listeners set later on this field replace those from
        // hideFaceOnFocus, since a view holds one of each.
        hideFaceOnFocus(text);
        ll_classify_info.addView(itemView);
        //保存字段信息
        final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit writes the whole text into the matching ClassifyInfoEntity.
                updateClassifyValue(s.toString(), entity);
            }
        });
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // On focus loss: empty required shows the not-null toast, otherwise a value
                // failing isUrl shows the url toast.
                if (!hasFocus) {
                    int len = text.getText().length();
                    if (entity.getRequired() == 1 && len == 0) {
                        Toast.makeText(ForumPublishActivity.this, entity.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else if (!StringUtils.isUrl(text.getText().toString())) {
                        Toast.makeText(ForumPublishActivity.this, getResources().getString(R.string.forum_message_url), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        bindFocusOnClick(text);
    }

    /**
     * 添加长文本输入框
     *
     * @param entity 原始分类信息
     */
    private void addTextAreaField(SortTypeEntity.DataBean entity, final int minIndex, final int kindid) {
        //添加文本输入框
        View itemView = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView title = (TextView) itemView.findViewById(R.id.tv_num);
        TextView mustFill = (TextView) itemView.findViewById(R.id.tv_not_null);
        final EditText text = (EditText) itemView.findViewById(R.id.et_num_content);
        text.setInputType(InputType.TYPE_CLASS_TEXT);
        text.setHint(entity.getDesc());
        if (minIndex == kindid) {
            text.setFocusable(true);
            text.setFocusableInTouchMode(true);
            text.requestFocus();
            text.findFocus();
        }
        title.setText(entity.getName());
        if (entity.getRequired() == 1) {
            mustFill.setVisibility(View.VISIBLE);
        } else {
            mustFill.setVisibility(View.GONE);
        }
        hideFaceOnFocus(text);
        ll_classify_info.addView(itemView);
        //保存字段信息
        final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), entity);
            }
        });
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    int len = text.getText().length();
                    if (entity.getRequired() == 1 && len == 0) {
                        Toast.makeText(ForumPublishActivity.this, entity.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else if (!StringUtils.isEmpty(entity.getMaxlength())) {
                        int maxLength = Integer.valueOf(entity.getMaxlength());
                        if (len > maxLength) {
                            Toast.makeText(ForumPublishActivity.this, "最大不能超过" + maxLength + "", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        bindFocusOnClick(text);
    }

    /**
     * 添加文本输入框
     *
     * @param entity 原始分类信息
     */
    private void addTextField(SortTypeEntity.DataBean entity, final int minIndex, final int kindid) {
        //添加文本输入框
        View itemView = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView title = (TextView) itemView.findViewById(R.id.tv_num);
        TextView mustFill = (TextView) itemView.findViewById(R.id.tv_not_null);
        final EditText text = (EditText) itemView.findViewById(R.id.et_num_content);
        text.setInputType(InputType.TYPE_CLASS_TEXT);
        text.setHint(entity.getDesc());
        if (kindid == minIndex) {
            text.setFocusable(true);
            text.setFocusableInTouchMode(true);
            text.requestFocus();
            text.findFocus();
        }
        title.setText(entity.getName());
        if (entity.getRequired() == 1) {
            mustFill.setVisibility(View.VISIBLE);
        } else {
            mustFill.setVisibility(View.GONE);
        }
        hideFaceOnFocus(text);
        ll_classify_info.addView(itemView);
        //保存字段信息
        final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), entity);
            }
        });
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // On focus loss, an empty required field warns first; otherwise the length is
                    // compared with maxlength.
                    if (entity.getRequired() == 1 && StringUtils.isEmpty(text.getText().toString())) {
                        Toast.makeText(ForumPublishActivity.this,
                                entity.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else {
                        int len = text.getText().length();
                        if (!StringUtils.isEmpty(entity.getMaxlength())) {
                            int maxLength = Integer.valueOf(entity.getMaxlength());
                            if (len > maxLength) {
                                Toast.makeText(ForumPublishActivity.this, "最大不能超过" + maxLength + "", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }
                }
            }
        });
        bindFocusOnClick(text);
    }

    /**
     * 添加选择框
     *
     * @param entity 原始分类信息
     */
    private void addSelectField(SortTypeEntity.DataBean entity) {
        //添加选择框
        View itemView = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView title = (TextView) itemView.findViewById(R.id.tv_select);
        TextView mustFill = (TextView) itemView.findViewById(R.id.tv_not_null);
        title.setText(entity.getName());
        RelativeLayout selectLayout = (RelativeLayout) itemView.findViewById(R.id.ll_select);
        final TextView select = (TextView) itemView.findViewById(R.id.tv_select_content);
        select.setHint(entity.getDesc());
        if (entity.getRequired() == 1) {
            mustFill.setVisibility(View.VISIBLE);
        } else {
            mustFill.setVisibility(View.GONE);
        }
        ll_classify_info.addView(itemView);
        classifyViews.put(entity.getKindid(), select);
        //保存字段信息
        final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the multi-level picker with the field entity; the choice comes back as a
                // ClassifySelectEvent.
                final Intent intent = new Intent(ForumPublishActivity.this, MultiLevelSelectActivity.class);
                intent.putExtra(MU_LEV_SELECT, entity);
                startActivity(intent);
            }
        });
    }

    /**
     * 添加数字输入框
     *
     * @param entity 原始分类信息
     */
    private void addNumberField(SortTypeEntity.DataBean entity, final int minIndex, final int kindid) {
        //添加文本输入框
        View itemView = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView title = (TextView) itemView.findViewById(R.id.tv_num);
        TextView mustFill = (TextView) itemView.findViewById(R.id.tv_not_null);
        final EditText text = (EditText) itemView.findViewById(R.id.et_num_content);
        text.setInputType(InputType.TYPE_CLASS_NUMBER);
        text.setHint(entity.getDesc());
        if (kindid == minIndex) {
            text.setFocusable(true);
            text.setFocusableInTouchMode(true);
            text.requestFocus();
            text.findFocus();
        }
        title.setText(entity.getName());
        if (entity.getRequired() == 1) {
            mustFill.setVisibility(View.VISIBLE);
        } else {
            mustFill.setVisibility(View.GONE);
        }
        hideFaceOnFocus(text);
        ll_classify_info.addView(itemView);
        //保存字段信息
        final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), entity);
            }
        });
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    // Bounds come from the "min,max" string; a parse failure leaves both at 0,
                    // which skips every bound check.
                    String maxLength = entity.getMaxlength();
                    int min = 0, max = 0;
                    if (!StringUtils.isEmpty(maxLength)) {
                        try {
                            String[] lengths = maxLength.split(",");
                            min = Integer.valueOf(lengths[0]);
                            max = Integer.valueOf(lengths[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String numberStr = text.getText().toString();
                    if (entity.getRequired() == 1 && StringUtils.isEmpty(numberStr)) {
                        Toast.makeText(ForumPublishActivity.this, entity.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!StringUtils.isEmpty(numberStr)) {
                            if (min == 0 && max != 0) {
                                if (Integer.valueOf(numberStr) > max) {
                                    Toast.makeText(ForumPublishActivity.this,
                                            entity.getName() + getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
                                }
                            } else if (min != 0 && max == 0) {
                                if (Integer.valueOf(numberStr) < min) {
                                    Toast.makeText(ForumPublishActivity.this,
                                            entity.getName() + getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
                                }
                            } else if (min != 0 && !StringUtils.isEmpty(numberStr)) {
                                if (Integer.valueOf(numberStr) < min || Integer.valueOf(numberStr) > max) {
                                    Toast.makeText(ForumPublishActivity.this, entity.getName() + "必须在最小值" + min + ""
                                            + max + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });
        bindFocusOnClick(text);
    }

    /**
     * 添加单选框
     *
     * @param entity 原始分类信息
     */
    private void addRadioField(final SortTypeEntity.DataBean entity) {
        //添加选择框
        View itemView = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView title = (TextView) itemView.findViewById(R.id.tv_select);
        TextView mustFill = (TextView) itemView.findViewById(R.id.tv_not_null);
        RelativeLayout selectLayout = (RelativeLayout) itemView.findViewById(R.id.ll_select);
        final TextView select = (TextView) itemView.findViewById(R.id.tv_select_content);
        title.setText(entity.getName());
        select.setHint(entity.getDesc());
        if (entity.getRequired() == 1) {
            mustFill.setVisibility(View.VISIBLE);
        } else {
            mustFill.setVisibility(View.GONE);
        }
        ll_classify_info.addView(itemView);
        classifyViews.put(entity.getKindid(), select);
        //保存字段信息
        final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(ForumPublishActivity.this, SingleSelectActivity.class);
                intent.putExtra(SINGLE_SELECT, entity);
                startActivity(intent);
            }
        });
    }


    /**
     * 添加邮件输入框
     *
     * @param entity 原始分类信息
     */
    private void addEmailField(SortTypeEntity.DataBean entity, final int minIndex, final int kindid) {
        //添加文本输入框
        View itemView = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView title = (TextView) itemView.findViewById(R.id.tv_num);
        TextView mustFill = (TextView) itemView.findViewById(R.id.tv_not_null);
        final EditText text = (EditText) itemView.findViewById(R.id.et_num_content);
        text.setHint(entity.getDesc());
        text.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        if (kindid == minIndex) {
            text.setFocusable(true);
            text.setFocusableInTouchMode(true);
            text.requestFocus();
            text.findFocus();
        }
        title.setText(entity.getName());
        if (entity.getRequired() == 1) {
            mustFill.setVisibility(View.VISIBLE);
        } else {
            mustFill.setVisibility(View.GONE);
        }
        hideFaceOnFocus(text);
        ll_classify_info.addView(itemView);
        //保存字段信息
        final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), entity);
            }
        });
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    int len = text.getText().length();
                    if (entity.getRequired() == 1 && len == 0) {
                        Toast.makeText(ForumPublishActivity.this, entity.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else if (!StringUtils.isEmail(text.getText().toString())) {
                        Toast.makeText(ForumPublishActivity.this, getResources().getString(R.string.forum_message_email), Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        bindFocusOnClick(text);
    }

    /**
     * 添加多选框
     *
     * @param entity 原始分类信息
     */
    private void addCheckboxField(final SortTypeEntity.DataBean entity) {
        //添加选择框
        View itemView = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView title = (TextView) itemView.findViewById(R.id.tv_select);
        TextView mustFill = (TextView) itemView.findViewById(R.id.tv_not_null);
        RelativeLayout selectLayout = (RelativeLayout) itemView.findViewById(R.id.ll_select);
        final TextView select = (TextView) itemView.findViewById(R.id.tv_select_content);
        title.setText(entity.getName());
        select.setHint(entity.getDesc());
        if (entity.getRequired() == 1) {
            mustFill.setVisibility(View.VISIBLE);
        } else {
            mustFill.setVisibility(View.GONE);
        }
        ll_classify_info.addView(itemView);
        classifyViews.put(entity.getKindid(), select);
        //保存字段信息
        final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);
        selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Intent intent = new Intent(ForumPublishActivity.this, MultipleSelectActivity.class);
                intent.putExtra(MU_SELECT, entity);
                // selectedItems is shared by every checkbox row, so the last multi-select result
                // is what gets passed.
                intent.putStringArrayListExtra(SELECTED, selectedItems);
                startActivity(intent);
            }
        });
    }

    /**
     * 添加范围输入框
     *
     * @param entity 原始分类信息
     */
    private void addRangeField(SortTypeEntity.DataBean entity, final int minIndex, final int kindid) {
        //添加文本输入框
        View itemView = inflater.inflate(R.layout.layout_classify_info_text, ll_classify_info, false);
        TextView title = (TextView) itemView.findViewById(R.id.tv_num);
        TextView mustFill = (TextView) itemView.findViewById(R.id.tv_not_null);
        final EditText text = (EditText) itemView.findViewById(R.id.et_num_content);
        text.setInputType(InputType.TYPE_CLASS_NUMBER);
        text.setHint(entity.getDesc());
        if (kindid == minIndex) {
            text.setFocusable(true);
            text.setFocusableInTouchMode(true);
            text.requestFocus();
            text.findFocus();
        }
        title.setText(entity.getName());
        if (entity.getRequired() == 1) {
            mustFill.setVisibility(View.VISIBLE);
        } else {
            mustFill.setVisibility(View.GONE);
        }
        hideFaceOnFocus(text);
        ll_classify_info.addView(itemView);
        //保存字段信息
        final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);
        text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClassifyValue(s.toString(), entity);
            }
        });
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (!hasFocus) {
                    String maxLength = entity.getMaxlength();
                    int min = 0, max = 0;
                    if (!StringUtils.isEmpty(maxLength)) {
                        try {
                            String[] lengths = maxLength.split(",");
                            min = Integer.valueOf(lengths[0]);
                            max = Integer.valueOf(lengths[1]);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String numberStr = text.getText().toString();
                    if (entity.getRequired() == 1 && StringUtils.isEmpty(numberStr)) {
                        Toast.makeText(ForumPublishActivity.this, entity.getName() + getResources().getString(R.string.forum_message_not_null), Toast.LENGTH_SHORT).show();
                    } else {
                        if (!StringUtils.isEmpty(numberStr)) {
                            if (min == 0 && max != 0) {
                                if (Integer.valueOf(numberStr) > max) {
                                    Toast.makeText(ForumPublishActivity.this,
                                            entity.getName() + getResources().getString(R.string.forum_message_range_max) + max, Toast.LENGTH_SHORT).show();
                                }
                            } else if (min != 0 && max == 0) {
                                if (Integer.valueOf(numberStr) < min) {
                                    Toast.makeText(ForumPublishActivity.this,
                                            entity.getName() + getResources().getString(R.string.forum_message_range_min) + min, Toast.LENGTH_SHORT).show();
                                }
                            } else if (min != 0 && !StringUtils.isEmpty(numberStr)) {
                                if (Integer.valueOf(numberStr) < min || Integer.valueOf(numberStr) > max) {
                                    Toast.makeText(ForumPublishActivity.this, entity.getName() + "必须在最小值" + min + ""
                                            + max + "", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });
        bindFocusOnClick(text);
    }

    /**
     * 添加图片选择
     *
     * @param entity 原始分类信息
     */
    private void addImageField(SortTypeEntity.DataBean entity) {
        //添加图片
        View itemView = inflater.inflate(R.layout.layout_classify_info_image, ll_classify_info, false);
        TextView title = (TextView) itemView.findViewById(R.id.tv_image);
        TextView mustFill = (TextView) itemView.findViewById(R.id.tv_not_null);
        RecyclerView imagesLayout = (RecyclerView) itemView.findViewById(R.id.rv_add_image);
        imagesLayout.setFocusable(false);
        title.setText(entity.getName());
        if (entity.getRequired() == 1) {
            mustFill.setVisibility(View.VISIBLE);
        } else {
            mustFill.setVisibility(View.GONE);
        }
        ll_classify_info.addView(itemView);
        classifyViews.put(entity.getKindid(), imagesLayout);
        //保存字段信息
        final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);
        // The adapter receives the kindid so the picker result can name this field.
        ImagePickerAdapter adapter = new ImagePickerAdapter(this, entity.getKindid());
        imagesLayout.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imagesLayout.setAdapter(adapter);
    }

    /**
     * 添加日期输入框
     *
     * @param entity 原始分类信息
     */
    private void addDateField(SortTypeEntity.DataBean entity) {
        //添加选择框
        View itemView = inflater.inflate(R.layout.layout_classify_info_select, ll_classify_info, false);
        TextView title = (TextView) itemView.findViewById(R.id.tv_select);
        TextView mustFill = (TextView) itemView.findViewById(R.id.tv_not_null);
        final TextView select = (TextView) itemView.findViewById(R.id.tv_select_content);
        title.setText(entity.getName());
        select.setHint(entity.getDesc());
        if (entity.getRequired() == 1) {
            mustFill.setVisibility(View.VISIBLE);
        } else {
            mustFill.setVisibility(View.GONE);
        }
        ll_classify_info.addView(itemView);
        classifyViews.put(entity.getKindid(), select);
        //保存字段信息
        final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
        classifyInfo.setType(entity.getType());
        classifyInfo.setKindid(entity.getKindid());
        classifyInfo.setIdentifier(entity.getIdentifier());
        classifyInfo.setName(entity.getName());
        classifyInfo.setMaxlength(entity.getMaxlength());
        classifyInfo.setRequired(entity.getRequired());
        classifyInfos.add(classifyInfo);
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDatePicker(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                        // Ignores callbacks when the picker view is no longer on screen.
                        if (view.isShown()) {
                            try {
                                // Builds a yyyy-MM-dd string; month from the picker is zero-based,
                                // so month index 2 becomes 03 and day 5 becomes 05.
                                String dateStr = year + "-";
                                if (month + 1 < 10) {
                                    dateStr += ("0" + (month + 1) + "-");
                                } else {
                                    dateStr += ((month + 1) + "-");
                                }
                                if (dayOfMonth < 10) {
                                    dateStr += ("0" + dayOfMonth);
                                } else {
                                    dateStr += (dayOfMonth);
                                }
                                select.setText(dateStr);
                                // Stores the date straight on the matching ClassifyInfoEntity
                                // rather than through updateClassifyValue, so no entry is created
                                // if none matches.
                                for (int i = 0; i < classifyInfos.size(); i++) {
                                    ClassifyInfoEntity classifyInfo = classifyInfos.get(i);
                                    if (classifyInfo.getKindid() == entity.getKindid()) {
                                        classifyInfo.setSelect(dateStr);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, select);
            }
        });
    }

    /**
     * Tapping a field makes it focusable and focused again, as some fields may have been made
     * non-focusable during setup.
     */
    private void bindFocusOnClick(final EditText text) {
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text.setFocusable(true);
                text.setFocusableInTouchMode(true);
                text.requestFocus();
                text.findFocus();
            }
        });
    }

    /**
     * 更新分类信息
     *
     * @param text   文本内容
     * @param entity 原始分类输入框
     */
    private void updateClassifyValue(String text, SortTypeEntity.DataBean entity) {
        // Writes the value to the first entry with the same kindid; when none matches, a new entry
        // built from the schema entity is appended. Example: a select event for kindid 12 with no
        // entry yet adds one holding the chosen value.
        boolean update = false;
        int kindid = entity.getKindid();
        for (int i = 0; i < classifyInfos.size(); i++) {
            ClassifyInfoEntity classifyInfo = classifyInfos.get(i);
            if (classifyInfo.getKindid() == kindid) {
                classifyInfo.setSelect(text);
                update = true;
                break;
            }
        }
        if (!update) {
            final ClassifyInfoEntity classifyInfo = new ClassifyInfoEntity();
            classifyInfo.setSelect(text);
            classifyInfo.setType(entity.getType());
            classifyInfo.setKindid(entity.getKindid());
            classifyInfo.setIdentifier(entity.getIdentifier());
            classifyInfo.setName(entity.getName());
            classifyInfo.setMaxlength(entity.getMaxlength());
            classifyInfo.setRequired(entity.getRequired());
            classifyInfos.add(classifyInfo);
        }
    }

    /**
     * Any tap or focus change, gained or lost, hides the emoji panel and greys its icon.
     */
    private void hideFaceOnFocus(final EditText text) {
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
            }
        });
        text.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                linFace.setVisibility(View.GONE);
                imgFace.setColorFilter(ContextCompat.getColor(context, R.color.color_999999));
            }
        });
    }

    /**
     * 显示日期选择对话框
     *
     * @param textView        日期
     * @param dateSetListener 监听器
     */
    private void showDatePicker(DatePickerDialog.OnDateSetListener dateSetListener, TextView textView) {
        // Seeds the picker from the row text, or from today when empty, reading year, month and
        // day by fixed positions of a yyyy-MM-dd string. A year of 1970 is replaced by the current
        // year minus 23. Malformed text throws, is caught, and no dialog appears.
        String dateString = textView.getText().toString();
        try {
            dateString = trimDateString(dateString);
            if (TextUtils.isEmpty(dateString)) {
                dateString = formatDate(new Date());
            }
            String year = dateString.substring(0, 4);
            if (year.equals("1970")) {
                year = "" + (DeviceUtils.getCurrentYear() - 23);
            }
            String month = dateString.substring(5, 7);
            String day = dateString.substring(8, 10);
            // Month is reduced by one because DatePickerDialog expects a zero-based month.
            showDatePickerDialog(textView, dateSetListener, Integer.parseInt(year), Integer.parseInt(month) - 1, Integer.parseInt(day));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 截取日期文本中的日期部分
     */
    private static String trimDateString(String dateString) {
        try {
            if (dateString.contains("")) {
                dateString = dateString.substring(0, dateString.indexOf(""));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Formats with the device default locale and time zone; returns an empty string if formatting
     * throws.
     */
    private static String formatDate(Date date) {
        String dateString = "";
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            dateString = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateString;
    }

    /**
     * Shows a standard DatePickerDialog whose result goes to the given listener.
     */
    private void showDatePickerDialog(TextView textView, DatePickerDialog.OnDateSetListener dateSetListener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dp = new DatePickerDialog(context,
                dateSetListener,
                year,
                monthOfYear,
                dayOfMonth);
        dp.show();
    }

    /**
     * 提交发帖
     */
    private void submitPublish() {
        // Checks run in order: login, required theme, required title, classification fields and at
        // least one block; a failed classification check returns with only its own toasts.
        if (!MyApplication.getInstance().isLogin()) {
            Toast.makeText(this, getResources().getString(R.string.login_first), Toast.LENGTH_SHORT).show();
            // Not logged in: the login screen opens and nothing is saved.
            tv_forum_publish.setClickable(true);
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        } else if (themeRequired == 1 && themeTypeId == 0) {
            Toast.makeText(this, getResources().getString(R.string.forum_message_theme), Toast.LENGTH_SHORT).show();
        } else if (MyApplication.getInstance().getBaseSettingEntity().getTitle_must() == 1 &&
                StringUtils.isEmpty(edit_forumPublishTitle.getText().toString().trim())) {
            Toast.makeText(this, getResources().getString(R.string.forum_title_msg), Toast.LENGTH_SHORT).show();
        } else if (validateClassifyInfo() && imageTexts.size() > 0) {
            boolean hasText = false;
            for (int i = 0, size = imageTexts.size(); i < size; i++) {
                if (!StringUtils.isEmpty(imageTexts.get(i).getInputContent())) {
                    hasText = true;
                    break;
                }
            }
            // At least one block must contain text, even when images are present.
            if (!hasText) {
                Toast.makeText(this, "帖子内容不能为空！", Toast.LENGTH_SHORT).show();
                return;
            }
            // The shared block list handed to the upload side is rebuilt from scratch on each
            // submit.
            MyApplication.getForumPTList().clear();
            List<String> picSetPath = new ArrayList<>();
            for (int i = 0; i < imageTexts.size(); i++) {
                AddImgTextEntity mImgAndContent = imageTexts.get(i);
                List<ForumQiNiuKeyEntity> forumQiNiuKeyEntityList = mImgAndContent.getImagePath();
                if (forumQiNiuKeyEntityList.size() >= 1) {
                    ForumQiNiuKeyEntity lastEntity = forumQiNiuKeyEntityList.get(forumQiNiuKeyEntityList.size() - 1);
                    // Drops the trailing ADD placeholder from each block's list, so picSetPath
                    // holds only real image paths.
                    if (lastEntity.getUrl().equals(ADD)) {
                        forumQiNiuKeyEntityList.remove(lastEntity);
                    }
                }
                for (int j = 0; j < forumQiNiuKeyEntityList.size(); j++) {
                    picSetPath.add(forumQiNiuKeyEntityList.get(j).getUrl());
                }
                AddImgTextEntity dest = new AddImgTextEntity();
                dest.setFailId(mImgAndContent.getFailId());
                dest.setHintName(mImgAndContent.getHintName());
                dest.setInputContent(mImgAndContent.getInputContent());
                dest.setImagePath(mImgAndContent.getImagePath());
                dest.setDraftId(mImgAndContent.getDraftId());
                dest.setPosition(mImgAndContent.getPosition());
                MyApplication.getForumPTList().add(dest);
            }

            String title = edit_forumPublishTitle.getText().toString();
            Forum_PublishEntity publishEntity = new Forum_PublishEntity();
            // Editing a failed post reuses its existing record, so save below updates the same id,
            // after deleting its image path rows, its draft (pid and type 0) with items, and its
            // theme rows.
            if (editingPublishFailed) {
                MyDraftEntity myDraft = new Select().from(MyDraftEntity.class)
                        .where("pid = ? and type = ?", editItemDB_id, 0).executeSingle();
                publishEntity = new Select().from(Forum_PublishEntity.class)
                        .where(" id = ? ", editItemDB_id)
                        .executeSingle();
                new Delete().from(Forum_PublishEntity.ForumImagePathEntity.class).where(
                        " forumimagepath = ? ", editItemDB_id).execute();
                List<AddImgTextEntity> imgs = CityService.getDraftItems(myDraft.getId());
                int size = imgs.size();
                if (size > 0) {
                    for (int i = 0; i < size; i++) {
                        CityService.deleteItem(imgs.get(i).getId());
                    }
                }
                CityService.deleteDraftItems(myDraft.getId());
                CityService.deleteDraftByPid(0, Long.valueOf(Long.parseLong(editItemDB_id)));
                CityService.deleteThemeTypes(forumId, editItemDB_id);
            }
            publishEntity.setUid("" + MyApplication.getInstance().getUid());
            // Precondition: forumId is numeric here; an empty or non-numeric id throws.
            publishEntity.setFid(Integer.valueOf(forumId));
            publishEntity.setFname("" + forumName);
            publishEntity.setForumTitle("" + title);
            String content = ((AddImgTextEntity) MyApplication.getForumPTList().get(0)).getInputContent();

            // Summary is the first block's text cut to 25 characters; a 40-character text keeps
            // its first 25.
            publishEntity.setForumContent(!StringUtils.isEmpty(content) && content.length() > 25
                    ? content.substring(0, 25) : content);
            publishEntity.setSortid(sortId);
            publishEntity.setTypeid(themeTypeId);
            publishEntity.save();
            // The record id is passed to saveForumPublish with failId 1, which links the record to
            // a new draft and tags each block with this id.
            postId = publishEntity.getId();
            publishDbId = saveForumPublish(postId, 1);

            for (String mImgAndContent : picSetPath) {
                Forum_PublishEntity.ForumImagePathEntity pathEntity = new Forum_PublishEntity.ForumImagePathEntity();
                pathEntity.setForumPublish(publishEntity);
                if (mImgAndContent.startsWith("file://")) {
                    mImgAndContent = mImgAndContent.replace("file://", "");
                }
                pathEntity.setLocalImagePath(mImgAndContent);
                pathEntity.save();
            }
            if (sortType != null) {
                String strSortType = JSON.toJSONString(sortType);
                SettingsManager.getInstance().setSortType(strSortType);
            }
            // The classification values are stored as JSON next to the schema.
            String strClassifyInfos = JSON.toJSONString(classifyInfos);
            SettingsManager.getInstance().setClassifyInfo(strClassifyInfos);
            Intent intent = new Intent(context, UpLoadService.class);
            // Upload type 9 with the record id and the sending index.
            intent.putExtra("type", 9);
            intent.putExtra("postid", postId);
            intent.putExtra("publish_item_sending_index",sendingIndex);
            startService(intent);
            // Opens the forum list flagged as entered after publishing.
            Intent intent2 = new Intent(context, ForumListActivity.class);
            intent2.putExtra("fid", "" + forumId);
            intent2.putExtra("FNAME", "" + forumName);
            intent2.putExtra("enter_after_publish_forum", true);
            startActivity(intent2);
            // Set before finish so no draft prompt appears and no cancel event is sent.
            publishClicked = true;
            finish();
        }
    }

    /**
     * Returns true at the first difference: theme group size or missing snapshot, a selection flag
     * by index, the title (null baseline treated as empty), block count, block text, or image
     * count or url at the same index. Example: two restored blocks and one added gives 3 against
     * 2, so true.
     */
    private boolean isContentChanged() {
        if (themeTypes != null && themeTypes.size() > 0) {
            //换了版块后主题分类和原来的不是同一组
            if (originalThemeType == null || originalThemeType.getTypes().size() != themeTypes.size()) {
                return true;
            }
            for (int i = 0; i < themeTypes.size(); i++) {
                ThemeTypeEntity.TypesBean typesBean = themeTypes.get(i);
                ThemeTypeEntity.TypesBean srcThemeTypes = originalThemeType.getTypes().get(i);
                if (Boolean.valueOf(typesBean.isSelect()).compareTo(
                        Boolean.valueOf(srcThemeTypes.isSelect())) != 0) {
                    return true;
                }
            }
        }
        String title = edit_forumPublishTitle.getText().toString();
        if (forumTitle == null) {
            forumTitle = "";
        }
        if (!title.equals(forumTitle)) {
            return true;
        } else {
            int imageLen = originalImageTexts.size();
            int textLen = imageTexts.size();
            if (imageLen == textLen) {
                for (int i = 0; i < textLen; i++) {
                    AddImgTextEntity imageText = imageTexts.get(i);
                    AddImgTextEntity orignImageText = originalImageTexts.get(i);
                    //验证文字内容的修改
                    if (imageText.getInputContent().equals(orignImageText.getInputContent())) {
                    } else {
                        return true;
                    }
                    //验证图片的修改
                    int imageLength = imageText.getImagePath().size();
                    int orignImageLength = orignImageText.getImagePath().size();
                    if (imageLength != orignImageLength) {
                        return true;
                    } else {
                        for (int j = 0; j < imageLength; j++) {
                            ForumQiNiuKeyEntity key = imageText.getImagePath().get(j);
                            ForumQiNiuKeyEntity originKey = orignImageText.getImagePath().get(j);
                            if (key.getUrl().equals(originKey.getUrl())) {
                            } else {
                                return true;
                            }
                        }
                    }
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Another forum was chosen: id, name, theme group, type position and publishData are replaced,
     * the classification rows and theme items are cleared, and initThemeAndSort rebuilds
     * everything for the new forum.
     */
    public void onEvent(ForumSelectEvent event) {
        rv_themes.setFocusable(false);
        forumId = event.getFid();
        forumName = event.getFname();
        themeType = event.getThemeType();
        if (themeType != null) {
            List<ThemeTypeEntity.TypesBean> types = themeType.getTypes();
            if (types != null) {
                for (int i = 0; i < types.size(); i++) {
                    // Stamps the group's required flag and the new forum id on each theme item, as
                    // init does.
                    types.get(i).setRequired(themeType.getRequired());
                    types.get(i).setFid(forumId);
                }
            }
        }
        typePosition = event.getTypePosition();
        if (!StringUtils.isEmpty(forumName)) {
            publish_forum_title.setText(forumName);
        }
        publishData = event.getPublishData();
        ll_classify_info.removeAllViews();
        themeTypes.clear();
        initThemeAndSort();
    }

    @Override
    public void onKeyboardShown(int height) {
        // With more than one block, scrolls by the keyboard height when the focused block is the
        // last visible one, and by 180 px when it sits exactly in the middle. Example: first 2,
        // last 4 gives centre 3; focused block 3 scrolls 180. A single block never scrolls.
        int first = contentLayoutManager.findFirstVisibleItemPosition();
        int last = contentLayoutManager.findLastVisibleItemPosition();
        try {
            if (imageTexts.size() != 1) {
                if (contentLayoutManager.findLastVisibleItemPosition() == focusedIndex) {
                    sv_root.smoothScrollBy(0, height);
                }
                int center = (first + last) / 2;
                if ((first + last) % 2 == 0) {
                    if (focusedIndex == center) {
                        sv_root.smoothScrollBy(0, 180);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Keyboard closing needs no handling.
     */
    @Override
    public void onKeyboardClosed() {

    }

}
