/*
 * Shows one user's friend-making profile section: a grid of people who liked them, a photo strip,
 * a declaration, a voice clip, tags and basic or detailed info. onCreate reads the viewed user
 * from the arguments, and setupAdapters builds the adapters and starts loadFriendInfo, whose
 * response fills every section. computeDisplayState turns the login state, the viewer's own join
 * and review status and the viewed user's join, privacy and friend flags into maskStatus and
 * tipsStatus, which choose what is shown and what a photo tap does. The fragment is registered on
 * the application bus from onCreate to onDestroy. A MakeFriendEvent of type 2 updates the liker
 * list locally and passes a count through messageHandler to loadPaiFriends, which sends the like
 * request, while a LoginEvent reloads everything.
 */
package com.torvoza.forum.fragment.person;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.request.ApiRequest2;
import com.torvoza.forum.request.EntityRequest;
import com.torvoza.forum.activity.LoginActivity;
import com.torvoza.forum.activity.My.EditPersonInfoActivity;
import com.torvoza.forum.activity.My.MyLikeActiivty;
import com.torvoza.forum.activity.My.MyLikeStrangerActiivty;
import com.torvoza.forum.activity.My.PersonHomeActivity;
import com.torvoza.forum.activity.photo.MakeFriendPhotoActivity;
import com.torvoza.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.event.ReviewStatusEvent;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.event.friend.MakeFriendEvent;
import com.torvoza.forum.entity.AttachesEntity;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.my.AudioInfoEntity;
import com.torvoza.forum.entity.my.MakeFriendsData;
import com.torvoza.forum.entity.my.MakeFriendsEntity;
import com.torvoza.forum.entity.my.PhotoInfoEntity;
import com.torvoza.forum.entity.my.ResultUserInformationEntity;
import com.torvoza.forum.entity.my.TagsData;
import com.torvoza.forum.entity.pai.PaiFriendChooseEntity;
import com.torvoza.forum.fragment.adapter.FriendPhotoAdapter;
import com.torvoza.forum.fragment.adapter.LikerAdapter;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.wedgit.TipDialog;
import com.torvoza.forum.wedgit.ConfirmDialog;
import com.torvoza.forum.wedgit.labelLayout.LabelLayout;
import com.squareup.okhttp.Request;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

import ru.noties.scrollable.CanScrollVerticallyDelegate;

public class DataListFragment extends BaseFragment implements CanScrollVerticallyDelegate {

    @BindView(R.id.tv_yuyin_time)              TextView      tv_yuyin_time;
    @BindView(R.id.ll_jiaoyou_info)            LinearLayout  ll_jiaoyou_info;
    @BindView(R.id.btn_play_anim)              Button        btn_play_anim;
    @BindView(R.id.rl_yuyin)                   RelativeLayout rl_yuyin;
    @BindView(R.id.rl_liker)                   RelativeLayout rl_liker;
    @BindView(R.id.ll_yuyintiao)               LinearLayout  ll_yuyintiao;
    @BindView(R.id.tv_gender)                  TextView      tv_gender;
    @BindView(R.id.tv_age)                     TextView      tv_age;
    @BindView(R.id.tv_constellation)           TextView      tv_constellation;
    @BindView(R.id.tv_declaration)             TextView      tv_declaration;
    @BindView(R.id.svRoot)                     ScrollView    svRoot;
    @BindView(R.id.tv_more)                    TextView      tv_more;
    @BindView(R.id.rv_jiaoyou_photo)           RecyclerView  rv_jiaoyou_photo;
    @BindView(R.id.lbl_label)                  LabelLayout   lbl_label;
    @BindView(R.id.rl_jiaoyou)                 RelativeLayout rl_jiaoyou;
    @BindView(R.id.tv_like_text)               TextView      tv_like_text;
    @BindView(R.id.rl_photo)                   RelativeLayout rl_photo;
    @BindView(R.id.div_jiaoyou_info)           View          div_jiaoyou_info;
    @BindView(R.id.div_jiaoyou)                View          div_jiaoyou;
    @BindView(R.id.div_jiaoyou2)               View          div_jiaoyou2;
    @BindView(R.id.ll_tags)                    LinearLayout  ll_tags;
    @BindView(R.id.tv_photo_num)               TextView      tv_photo_num;
    @BindView(R.id.ll_jiaoyou_photo)           LinearLayout  ll_jiaoyou_photo;
    @BindView(R.id.ll_age)                     LinearLayout  ll_age;
    @BindView(R.id.div_jiaoyou_age)            View          div_jiaoyou_age;
    /**
     * Inflated at most once, by showDetailInfo; after the first inflate the stub has left the
     * hierarchy, so a later inflate throws and is swallowed there.
     */
    @BindView(R.id.vs_info)                    ViewStub      vs_info;
    //好友的信息体
    @BindView(R.id.gv_liker)                   GridView      gv_liker;
    @BindView(R.id.tv_like_num)                TextView      tv_like_num;
    @BindView(R.id.iv_loading)                 ImageView     iv_loading;
    @BindView(R.id.tv_text)                    TextView      tv_text;
    @BindView(R.id.iv_empty)                   ImageView     iv_empty;
    @BindView(R.id.div_yuyin)                  View          div_yuyin;

    /**
     * Adapter over photos; its item taps go to clickPhoto through bindListeners.
     */
    private FriendPhotoAdapter photoAdapter;
    /**
     * Read from the arguments in onCreate and only logged in this class.
     */
    private int position;
    /**
     * Photos shown in the strip: the real entries from the server followed by blank placeholders
     * up to photos_num. The whole list, placeholders included, is handed to
     * MakeFriendPhotoActivity.
     */
    private ArrayList<PhotoInfoEntity> photos;
    private AnimationDrawable animationDrawable;
    /**
     * Non-null from playAudio until completion, onPause or onDestroy releases it; onClick reads it
     * to ignore taps while a clip plays.
     */
    private MediaPlayer mediaPlayer;
    /**
     * The viewed user, taken from the "bundle_userinfo" argument; comparing its uid with myUid
     * decides whether this is the viewer's own profile.
     */
    private ResultUserInformationEntity.UserInformationEntity userInfo;
    private ConfirmDialog confirmDialog;
    private MakeFriendsData makeFriendsData;
    /**
     * joinStatus, joinStatusMe, isFriend and privacyStatus are copied from each successful
     * response and read only by computeDisplayState.
     */
    private int joinStatus;
    private LikerAdapter likerAdapter;
    /**
     * Set only by computeDisplayState to 1, 2 or 3. A value of 3 unlocks the detail rows and lets
     * clickPhoto pass every photo to the viewer, and it is also copied onto each photo entity.
     */
    private int maskStatus;
    private int joinStatusMe;
    private TipDialog tipDialog;
    private int isFriend;
    private int privacyStatus;
    /**
     * Stays -1 until the first response; while it is -1 clickPhoto skips its review-status
     * dialogs.
     */
    private int reviewStatusMe = -1;
    private EntityRequest<MakeFriendsEntity> friendsRequest;
    private int myUid;
    private ApiRequest2<PaiFriendChooseEntity> paiRequest;
    /**
     * Viewer entries built only from the real photos, never from placeholders. Each response
     * appends to it, so it is cleared before the reload that follows a LoginEvent.
     */
    private ArrayList<AttachesEntity> attaches;
    /**
     * Set by computeDisplayState to a value from 0 to 5. The value 5 hides the photo, declaration,
     * voice and tag sections and the more button, and the other values pick a branch in
     * clickPhoto.
     */
    private int tipsStatus;
    /**
     * Running total of like counts from type-2 events. It is compared with the event's limit and
     * reset to 0 once the limit is passed.
     */
    private int likeCounter;
    /**
     * Once true, onEvent uses a limit of 0, so every later event with a positive count takes the
     * over-limit branch.
     */
    private boolean limitReached;
    /**
     * Allowance left after the last event that stayed within the limit (limit minus likeCounter).
     * It is sent once when the limit is passed and then set to -1.
     */
    private int pendingCount;
    /**
     * Backing list of likerAdapter. onEvent moves or inserts the current user's own entry at index
     * 0.
     */
    private List<MakeFriendsData.Liker> likers;
    /**
     * Created without a Looper, so it runs on the thread that builds the fragment. A what-1
     * message refreshes the liker grid after onEvent has changed likers, then sends the like
     * request with the "COUNT" value it carries.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            if (msg.what == 1) {
                Bundle bundle = msg.getData();
                likerAdapter.notifyDataSetChanged();
                int count = bundle.getInt("COUNT");
                loadPaiFriends(count);

            }
        }
    };
    /**
     * Paired with tagColors by index. Tags take entry i % 4, so the fifth tag (i = 4) gets the
     * same background and color as the first.
     */
    private static final int[] tagBackgrounds =
            { R.drawable.label_selected_fffa9a9, R.drawable.label_selected_15bfff, R.drawable.label_selected_50d165,
                    R.drawable.label_selected_ff961b };

    private static final int[] tagColors =
            { R.color.color_ffa9a9, R.color.color_15bfff, R.color.color_50d165, R.color.color_ff961b };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initView();
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_dynamiclist;
    }

    @Override
    protected void init() {
        setupAdapters();
    }

    /**
     * getArguments() must carry "position" and "bundle_userinfo". Bus registration here is matched
     * by the unregister in onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.getBus().register(this);
        position = getArguments().getInt("position");
        userInfo = (ResultUserInformationEntity.UserInformationEntity) getArguments().getSerializable("bundle_userinfo");
        myUid = MyApplication.getInstance().getUid();
        LogUtils.debug("DataListFragmentOnCreate", "mPosition===>" + position + "\nuserInformationEntity===>" + userInfo);
    }

    /**
     * Builds the request objects, the dialogs and both adapters before loadFriendInfo runs,
     * because its response writes into photos and likers and notifies their adapters.
     */
    private void setupAdapters() {
        friendsRequest = new EntityRequest<MakeFriendsEntity>();
        // An existing paiRequest is kept, while friendsRequest is replaced on every call.
        if(paiRequest == null){
            paiRequest = new ApiRequest2<>();
        }
        attaches = new ArrayList<>();
        tipDialog = new TipDialog(mContext);
        confirmDialog = new ConfirmDialog(mContext);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // 0 is LinearLayoutManager.HORIZONTAL, so the photos scroll sideways.
        manager.setOrientation(0);
        rv_jiaoyou_photo.setLayoutManager(manager);
        photos = new ArrayList<>();
        photoAdapter = new FriendPhotoAdapter(mContext, photos);
        rv_jiaoyou_photo.setAdapter(photoAdapter);
        //好友列表
        likers = new ArrayList<>();
        likerAdapter = new LikerAdapter(mContext, likers);
        gv_liker.setAdapter(likerAdapter);
        loadFriendInfo();
        bindListeners();
    }

    /**
     * Sends a like for the viewed user with the given count, which comes from the handler message;
     * the second and fourth arguments are fixed at 1 and 0.
     */
    private void loadPaiFriends(int count) {
        paiRequest.sendLike(userInfo.getUid(), 1, count, 0, new ResponseCallback<PaiFriendChooseEntity>() {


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
            }

            @Override public void onResponse(PaiFriendChooseEntity entity) {
                super.onResponse(entity);
                // On a non-zero ret the server's text is shown in a toast; success produces no
                // feedback here.
                if(entity.getRet() != 0){
                    Toast.makeText(mContext, entity.getText() ,Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Fetches the viewed user's friend-making data. Errors only reach the base callback, so the
     * view keeps its previous state.
     */
    private void loadFriendInfo() {
        friendsRequest.getMakeFriendsInfo(userInfo.getUid(), new ResponseCallback<MakeFriendsEntity>() {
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
            }

            @Override public void onResponse(MakeFriendsEntity entity) {
                super.onResponse(entity);
                // Only ret 0 with non-null data updates the fields and views; any other result
                // leaves everything as it was.
                if (entity.getRet() == 0) {
                    makeFriendsData = entity.getData();
                    if (makeFriendsData != null) {
                        joinStatus = makeFriendsData.getJoin_status();
                        joinStatusMe = makeFriendsData.getJoin_status_me();
                        isFriend = makeFriendsData.getIs_friend();
                        privacyStatus = makeFriendsData.getPrivacy_status();
                        reviewStatusMe = makeFriendsData.getReview_status_me();
                        // Other bus subscribers receive the viewer's review status here; this
                        // fragment has no handler for ReviewStatusEvent.
                        MyApplication.getBus().post(new ReviewStatusEvent(reviewStatusMe));

                        // Must run before the sections below, since they read the tipsStatus and
                        // maskStatus that it derives from the flags just stored.
                        computeDisplayState();
                        // isFriend == 2 hides the info block and its divider regardless of
                        // maskStatus.
                        if(isFriend == 2){
                            ll_jiaoyou_info.setVisibility(View.GONE);
                            div_jiaoyou_info.setVisibility(View.GONE);
                        }else{
                            ll_jiaoyou_info.setVisibility(View.VISIBLE);
                            div_jiaoyou_info.setVisibility(View.VISIBLE);
                        }
                        //=========================加载好友========================
                        List<MakeFriendsData.Liker> liker_list = makeFriendsData.getLiker_list();
                        // The liker header and the empty-list text both depend on whether the
                        // viewer is looking at their own profile.
                        if(userInfo.getUid() == myUid){
                            tv_like_text.setText("喜欢我的人");
                        }else{
                            tv_like_text.setText("喜欢TA的人");
                        }
                        // An empty list shows the empty image and text instead of the grid and
                        // blanks the count.
                        if(liker_list.size() == 0){
                            iv_empty.setVisibility(View.VISIBLE);
                            tv_text.setVisibility(View.VISIBLE);
                            if(userInfo.getUid() == myUid){
                                tv_text.setText("空空如也");
                            }else{
                                tv_text.setText("成为第一个喜欢TA的人吧~");
                            }
                            gv_liker.setVisibility(View.GONE);
                            tv_like_num.setText("");
                        }else{
                            // The header uses the server's liker_count, not the list size, so it
                            // can report more people than the grid shows.
                            tv_like_num.setText("共" + makeFriendsData.getLiker_count() + "人");
                            iv_empty.setVisibility(View.GONE);
                            tv_text.setVisibility(View.GONE);
                            gv_liker.setVisibility(View.VISIBLE);
                            likers.clear();
                            likers.addAll(liker_list);
                            likerAdapter.notifyDataSetChanged();
                        }

                        //=========================加载照片和声音========================
                        photos.clear();
                        // With tipsStatus 5 every content section and its dividers are hidden and
                        // no photo, audio or tag data is read.
                        if(tipsStatus == 5){
                            ll_jiaoyou_photo.setVisibility(View.GONE);//照片
                            tv_declaration.setVisibility(View.GONE);
                            rl_jiaoyou.setVisibility(View.GONE);
                            div_jiaoyou.setVisibility(View.GONE);
                            div_jiaoyou2.setVisibility(View.GONE);
                            ll_yuyintiao.setVisibility(View.GONE);
                            rl_yuyin.setVisibility(View.GONE);
                            div_yuyin.setVisibility(View.GONE);
                            ll_tags.setVisibility(View.GONE);
                        }else{
                            List<PhotoInfoEntity> photos_temp = makeFriendsData.getPhotos();
                            if(photos_temp == null || photos_temp.size() == 0){
                                ll_jiaoyou_photo.setVisibility(View.GONE);
                            }else{
                                ll_jiaoyou_photo.setVisibility(View.VISIBLE);
                                tv_photo_num.setText("共" + makeFriendsData.getPhotos_num() + "张");
                                // Each real photo gets the current maskStatus and a matching
                                // AttachesEntity copy (thumbnail URL, big URL and size) for the
                                // full-screen viewer.
                                for (int i = 0; i < photos_temp.size(); i++) {
                                    AttachesEntity newEntity = new AttachesEntity();
                                    PhotoInfoEntity infoEntity = photos_temp.get(i);
                                    infoEntity.setMaskStatus(maskStatus);
                                    newEntity.setUrl(infoEntity.getUrl());
                                    newEntity.setBig_url(infoEntity.getBig_url());
                                    newEntity.setWidth(infoEntity.getWidth());
                                    newEntity.setHeight(infoEntity.getHeight());
                                    attaches.add(newEntity);
                                }
                                photos.addAll(photos_temp);
                                try {
                                    // Pads the strip up to the total the server reports. For
                                    // example, with photos_num 6 and 2 entries sent, 4 blank
                                    // entries carrying the mask status are added. Any exception in
                                    // this block is swallowed.
                                    if (makeFriendsData.getPhotos_num() > photos_temp.size()) {
                                        for (int i = 0; i < makeFriendsData.getPhotos_num() - photos_temp.size(); i++) {
                                            PhotoInfoEntity photoBolckInfoEntity = new PhotoInfoEntity();
                                            photoBolckInfoEntity.setMaskStatus(maskStatus);
                                            photos.add(photoBolckInfoEntity);
                                        }
                                    }
                                } catch (Exception e){

                                }

                                photoAdapter.notifyDataSetChanged();//照片
                            }

                            //是否写了交友宣言
                            if(StringUtils.isEmpty(makeFriendsData.getDeclaration())){
                                tv_declaration.setVisibility(View.GONE);
                                rl_jiaoyou.setVisibility(View.GONE);
                                div_jiaoyou.setVisibility(View.GONE);
                                div_jiaoyou2.setVisibility(View.GONE);
                            }else{
                                tv_declaration.setVisibility(View.VISIBLE);
                                rl_jiaoyou.setVisibility(View.VISIBLE);
                                div_jiaoyou.setVisibility(View.VISIBLE);
                                div_jiaoyou2.setVisibility(View.VISIBLE);
                                tv_declaration.setText(makeFriendsData.getDeclaration());
                            }

                            //是否有录音
                            AudioInfoEntity audio = makeFriendsData.getAudio();
                            // An empty audio URL hides the voice bar, its row and its divider.
                            if(StringUtils.isEmpty(audio.getUrl())){
                                ll_yuyintiao.setVisibility(View.GONE);
                                rl_yuyin.setVisibility(View.GONE);
                                div_yuyin.setVisibility(View.GONE);
                            }else{
                                ll_yuyintiao.setVisibility(View.VISIBLE);//声音
                                rl_yuyin.setVisibility(View.VISIBLE);//声音
                                div_yuyin.setVisibility(View.VISIBLE);//声音
                                tv_yuyin_time.setText(audio.getAttach_time() + "''");
                                // attach_time must be a whole number of seconds; it is shown with
                                // a '' suffix and also sets the bar width.
                                setAudioBarWidth(Integer.parseInt(audio.getAttach_time()));
                            }

                            //是否有标签
                            if(makeFriendsData.getTags() == null || makeFriendsData.getTags().size() <= 0){
                                ll_tags.setVisibility(View.GONE);
                            }else{
                                ll_tags.setVisibility(View.VISIBLE);
                                for (int i = 0; i < makeFriendsData.getTags().size(); i++) {
                                    TagsData tag = makeFriendsData.getTags().get(i);
                                    // Colors are written onto the tag objects before they are
                                    // handed to the label layout.
                                    tag.setTextColor(tagColors[i % 4]);
                                    tag.setBackground(tagBackgrounds[i % 4]);
                                }
                                lbl_label.setLabels(makeFriendsData.getTags(), false);
                            }
                        }

                        //=========================根据状态来加载交友信息========================
                        MakeFriendsData.UserInfo info = makeFriendsData.getList();
                        if (info != null) {
                            tv_gender.setText(makeFriendsData.getList().getGender());

                            // An age of exactly "0岁" hides the age row and its divider.
                            if("0岁".equals(makeFriendsData.getList().getAge())){
                                ll_age.setVisibility(View.GONE);
                                div_jiaoyou_age.setVisibility(View.GONE);
                            }else{
                                ll_age.setVisibility(View.VISIBLE);
                                div_jiaoyou_age.setVisibility(View.VISIBLE);
                                tv_age.setText(makeFriendsData.getList().getAge());
                            }
                            tv_constellation.setText(makeFriendsData.getList().getConstellation());
                            if (tipsStatus == 5) {
                                tv_more.setVisibility(View.GONE);
                            }

                            // Only full visibility (maskStatus 3) fills in the detail rows.
                            if(maskStatus == 3){
                                showDetailInfo(info);
                            }
                        }

                        // A non-empty distance is posted as a type-3 MakeFriendEvent; this class's
                        // own onEvent acts only on type 2.
                        String distance = makeFriendsData.getDistance();
                        if(!StringUtils.isEmpty(distance)){
                            MakeFriendEvent mEvent = new MakeFriendEvent();
                            mEvent.setType(3);
                            mEvent.setDistance(distance);
                            MyApplication.getBus().post(mEvent);
                        }
                    }
                }
            }
        });
    }

    /**
     * Inflates the detail stub and fills its eight rows, hiding each row whose field is empty.
     * tv_more is hidden before the inflate, so it stays hidden even when a repeat call throws.
     */
    private void showDetailInfo(MakeFriendsData.UserInfo info) {
        tv_more.setVisibility(View.GONE);
        try {
            View inflateView = vs_info.inflate();
            RelativeLayout rl_stature = (RelativeLayout) inflateView.findViewById(R.id.rl_stature);
            TextView tv_stature = (TextView) inflateView.findViewById(R.id.tv_stature);
            if(StringUtils.isEmpty(info.getHeight())){
                rl_stature.setVisibility(View.GONE);
            }else{
                rl_stature.setVisibility(View.VISIBLE);
                tv_stature.setText(info.getHeight());
            }

            RelativeLayout rl_weight = (RelativeLayout) inflateView.findViewById(R.id.rl_weight);
            TextView tv_weight = (TextView) inflateView.findViewById(R.id.tv_weight);
            if(StringUtils.isEmpty(info.getWeight())){
                rl_weight.setVisibility(View.GONE);
            }else{
                rl_weight.setVisibility(View.VISIBLE);
                tv_weight.setText(info.getWeight());
            }

            RelativeLayout rl_education = (RelativeLayout) inflateView.findViewById(R.id.rl_education);
            TextView tv_education = (TextView) inflateView.findViewById(R.id.tv_education);
            if(StringUtils.isEmpty(info.getEducation())){
                rl_education.setVisibility(View.GONE);
            }else{
                rl_education.setVisibility(View.VISIBLE);
                tv_education.setText(info.getEducation());
            }

            RelativeLayout rl_profession = (RelativeLayout) inflateView.findViewById(R.id.rl_profession);
            TextView tv_profession = (TextView) inflateView.findViewById(R.id.tv_profession);
            if(StringUtils.isEmpty(info.getJob())){
                rl_profession.setVisibility(View.GONE);
            }else{
                rl_profession.setVisibility(View.VISIBLE);
                tv_profession.setText(info.getJob());
            }

            RelativeLayout rl_income = (RelativeLayout) inflateView.findViewById(R.id.rl_income);
            TextView tv_income = (TextView) inflateView.findViewById(R.id.tv_income);
            if(StringUtils.isEmpty(info.getIncome())){
                rl_income.setVisibility(View.GONE);
            }else{
                rl_income.setVisibility(View.VISIBLE);
                tv_income.setText(info.getIncome());
            }

            RelativeLayout rl_addr = (RelativeLayout) inflateView.findViewById(R.id.rl_addr);
            TextView tv_addr = (TextView) inflateView.findViewById(R.id.tv_addr);
            if(StringUtils.isEmpty(info.getHouse())){
                rl_addr.setVisibility(View.GONE);
            }else{
                rl_addr.setVisibility(View.VISIBLE);
                tv_addr.setText(info.getHouse());
            }

            RelativeLayout rl_car = (RelativeLayout) inflateView.findViewById(R.id.rl_car);
            TextView tv_car = (TextView) inflateView.findViewById(R.id.tv_car);
            if(StringUtils.isEmpty(info.getCar())){
                rl_car.setVisibility(View.GONE);
            }else{
                rl_car.setVisibility(View.VISIBLE);
                tv_car.setText(info.getCar());
            }

            RelativeLayout rl_feeling = (RelativeLayout) inflateView.findViewById(R.id.rl_feeling);
            TextView tv_feeling = (TextView) inflateView.findViewById(R.id.tv_feeling);
            if(StringUtils.isEmpty(info.getMarital_status())){
                rl_feeling.setVisibility(View.GONE);
            }else{
                rl_feeling.setVisibility(View.VISIBLE);
                tv_feeling.setText(info.getMarital_status());
            }

        } catch (Exception e) {

        }
    }

    /**
     * Photo taps go through clickPhoto so the masking rules apply. A liker tap opens that person's
     * home page, passing the uid as a string.
     */
    private void bindListeners() {
        photoAdapter.setOnItemClickListener(new FriendPhotoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                clickPhoto(position);
            }
        });
        gv_liker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MakeFriendsData.Liker liker = likers.get(position);
                Intent intent = new Intent(mContext, PersonHomeActivity.class);
                intent.putExtra("uid", String.valueOf(liker.getUser_id()));
                intent.putExtra("enter_type", "enter_jiayou");
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Handles the voice bar, the photo header, the liker header and the more button.
     */
    @OnClick({R.id.ll_yuyintiao, R.id.rl_photo ,R.id.rl_liker ,R.id.tv_more})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_yuyintiao:
                // Taps while the clip is playing are only logged, so the clip does not restart.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    LogUtils.info("正在播放");
                } else {
                    playAudio();
                }
                break;
            case R.id.rl_photo:
                Intent intent = new Intent(mContext, MakeFriendPhotoActivity.class);
                // The photo page gets the padded list together with the mask, tips and review
                // statuses, so it can apply the same rules.
                intent.putExtra("PHOTO_DETAIL", photos);
                intent.putExtra("MASK_STATUS", maskStatus);
                intent.putExtra("TIPS_STATUS", tipsStatus);
                intent.putExtra("review_status_me", reviewStatusMe);
                startActivity(intent);
                break;
            case R.id.rl_liker://喜欢我的人
                // The viewer's own profile opens their like list; another user's profile opens the
                // stranger list with that uid.
                if(myUid == userInfo.getUid()){
                    Intent intent0 = new Intent(mContext, MyLikeActiivty.class);
                    startActivity(intent0);
                }else{
                    Intent intent0 = new Intent(mContext, MyLikeStrangerActiivty.class);
                    intent0.putExtra("uid",userInfo.getUid());
                    startActivity(intent0);
                }
                break;
            case R.id.tv_more:
                try {
                    // -1 never equals 0, so the more button always takes clickPhoto's
                    // permission-checking branch. Exceptions are swallowed.
                    clickPhoto(-1);
                } catch (Exception e) {

                }
                break;
        }
    }

    /**
     * Starts the voice-bar animation and streams the clip through a new MediaPlayer. prepareAsync
     * means playback begins in onPrepared, not here.
     */
    private void playAudio() {
        btn_play_anim.setBackgroundResource(R.drawable.play_audio_anim);
        animationDrawable = (AnimationDrawable) btn_play_anim.getBackground();
        animationDrawable.start();

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(mContext, Uri.parse(makeFriendsData.getAudio().getUrl()));
            // An IOException from setDataSource is only printed; the listeners below are still
            // attached.
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override public void onPrepared(MediaPlayer mp) {
                // The null check covers the field being cleared by onPause or onDestroy before
                // preparation finishes.
                if(mediaPlayer != null){
                    mediaPlayer.start();
                }
            }
        });

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override public void onCompletion(MediaPlayer mp) {
                if(mediaPlayer != null){
                    mediaPlayer.release();
                }
                // Clearing the field lets the next tap on the voice bar create a new player, and
                // the stopped animation frame is swapped back to the static icon.
                mediaPlayer = null;
                animationDrawable.stop();
                btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
            }
        });
    }

    /**
     * Recomputes the display state first, so each decision uses the latest flags.
     */
    private void clickPhoto(int position) {
        this.computeDisplayState();
        // Tapping the first photo always opens the viewer. It gets every attachment only when
        // maskStatus is 3; otherwise it gets just the first one.
        if(position == 0){
            ArrayList list = new ArrayList();
            if (maskStatus != 3){
                list.add(attaches.get(0));
            }else{
                list.addAll(attaches);
            }

            Intent intent = new Intent(mContext, PhotoSeeAndSaveActivity.class);
            intent.putExtra("photo_list", list);
            intent.putExtra("position", position);
            intent.putExtra("position", position);

            mContext.startActivity(intent);
        }else{

            // Review-status dialogs apply only while masked (1) and after the status is known.
            // Status 2 offers the edit page (type 2), status 0 shows a waiting tip, and both
            // return early; 1 and 3 fall through to the tipsStatus switch.
            if(maskStatus == 1 && reviewStatusMe != -1){
                if(reviewStatusMe == 2){
                    confirmDialog.setContent("对不起，您的资料未通过审核。更新资料并且通过，才能查看隐藏信息哦！","去更新","取消");
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            confirmDialog.dismiss();
                            Intent intent = new Intent(mContext, EditPersonInfoActivity.class);
                            intent.putExtra("type", 2);
                            startActivity(intent);
                        }
                    });
                    return;
                }else if(reviewStatusMe == 0){
                    tipDialog.setContent("资料审核中，请耐心等待","确定");
                    tipDialog.show();
                    tipDialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override public void onClick(View view) {
                            tipDialog.dismiss();
                        }
                    });
                    return;
                }else if(reviewStatusMe == 1){

                }else if(reviewStatusMe == 3){

                }
            }

            // tipsStatus 0 opens the viewer at the tapped index, 1 and 2 show refusal tips, 3
            // leads to profile editing, 4 leads to login, and 5 does nothing. For example,
            // maskStatus 1 with reviewStatusMe 1 and tipsStatus 2 shows the friends-only tip.
            switch (tipsStatus){
                case 0:
                    Intent intent = new Intent(mContext, PhotoSeeAndSaveActivity.class);
                    intent.putExtra("photo_list", attaches);
                    intent.putExtra("position", position);
                    mContext.startActivity(intent);
                    break;
                case 1://对不起，此信息私密无权查看
                    tipDialog.setContent("对不起，此信息私密无权查看" ,"知道了");
                    tipDialog.show();
                    tipDialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipDialog.dismiss();
                        }
                    });

                    break;
                case 2://对不起，该用户设置了仅好友查看，需要相互关注哦
                    tipDialog.setContent("对不起，该用户设置了仅好友查看，需要相互关注哦","知道了");
                    tipDialog.show();
                    tipDialog.setOnConfirmClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            tipDialog.dismiss();
                        }
                    });
                    break;
                case 3://查看隐藏信息，需要先完善自己的资料哦！
                    confirmDialog.setContent("查看隐藏信息，需要先完善自己的资料哦！","去完善","取消");
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            confirmDialog.dismiss();
                            Intent intent = new Intent(mContext, EditPersonInfoActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case 4://立即登录
                    confirmDialog.setContent("想看隐藏信息，也先登录下嘛~", "立即登录", "取消");
                    confirmDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                        @Override public void onClick(View v) {
                            confirmDialog.dismiss();
                            Intent intent = new Intent(mContext, LoginActivity.class);
                            startActivity(intent);
                        }
                    });
                    break;
                case 5://登陆后 查看信息

                    break;
            }
        }
    }

    /**
     * 判断展示
     **/
    private void computeDisplayState() {
        // Branches are checked in order and the first match wins. A guest always gets mask 1 and
        // tips 4. When no branch matches, both values keep what the last call set, 0 on the first
        // call. The viewing-others-under-review branch sets only maskStatus. Example: joinStatusMe
        // 1, joinStatus 1, privacy 1, isFriend 0 and reviewStatusMe 1 skip the first three tests
        // and reach mask 1, tips 2. Example: joinStatusMe 0, joinStatus 1, privacy 0 reach the
        // last branch, giving mask 2, tips 3.
        if(MyApplication.getInstance().isLogin()){//登陆后
            if(myUid != userInfo.getUid() &&  ( reviewStatusMe == 0 || reviewStatusMe == 2) ){//查看他人，自己资料未审核通过
                maskStatus = 1;
            }else if (myUid == userInfo.getUid()){//查看本人
                maskStatus = 3;
                tipsStatus = 0;
            }else if(joinStatus == 0 || joinStatus == 2 || isFriend ==2 || privacyStatus ==2){//未填写资料、未审核通过
                maskStatus = 1;//遮幕
                tipsStatus = 5;//遮幕。隐藏
            }else if(joinStatusMe == 1 && joinStatus == 1 && privacyStatus == 2){//自己完整填写的状态 ， 他设置了不公开
                maskStatus = 1;//遮幕
                tipsStatus = 1;//对不起，此信息私密无权查看
            }else if(joinStatusMe == 1 && joinStatus == 1 && privacyStatus == 1 && isFriend == 0){//自己完整填写的状态，他设置了仅注册用户好友可见，但是不是好友
                maskStatus = 1;//遮幕
                tipsStatus = 2;//对不起，该用户设置了仅好友查看，需要相互关注哦
            }else if(joinStatusMe == 1 && joinStatus == 1 && privacyStatus == 0){//自己完整填写的状态，完全公开状态
                maskStatus = 3;
                tipsStatus = 0;
            }else if(joinStatusMe == 1 && joinStatus == 1 && privacyStatus == 1 && isFriend == 1 ){//公开但是必须是好友
                maskStatus = 3;
                tipsStatus = 0;
            }else if(joinStatusMe == 0){//自己未填写个人资料、tip：（关于他我只需要判断我自己的状态即可）
                maskStatus = 2;
                tipsStatus = 3;//显示遮幕，并点击遮幕上面的文本跳转到个人资料
            }

        }else{//游客状态
            maskStatus = 1;
            tipsStatus = 4;
        }
    }

    /**
     * Delegates to the root ScrollView so the enclosing scrollable layout knows whether this page
     * can still scroll in that direction.
     */
    @Override
    public boolean canScrollVertically(int directionY) {
        return svRoot.canScrollVertically(directionY);
    }


    //==========================好友相关信息========================
    public void onEvent(MakeFriendEvent mEvent) {
        // Only type 2 is handled. A like stays within the limit while count_limit - likeCounter >=
        // 0. Example: limit 10 and a count of 3 make likeCounter 3; 7 >= 0, so the list updates, 3
        // is sent and pendingCount becomes 7. A following count of 8 makes likeCounter 11; -1 < 0,
        // so the leftover 7 is merged and sent, and the limit flag is set.
        if(mEvent.getType() == 2){
            int count_limit = 0;
            if(!limitReached){
                count_limit = mEvent.getLikeLimit();
            }
            int count = mEvent.getLikeCount();
            likeCounter += count;
            // With likers present the viewer's own entry is looked up; with none, it is created in
            // the else branch below.
            if(likers.size() != 0){//好友列表有数据

                int once_like = makeFriendsData.getOnce_like();

                boolean found = false;
                MakeFriendsData.Liker itemToRemove = null;
                for(int i = 0; i < likers.size(); i++){
                    MakeFriendsData.Liker liker = likers.get(i);
                    if(myUid == liker.getUser_id()){//处理好友列表中喜欢过对方的情况
                        if(i != 0 ){
                            itemToRemove = likers.get(i);
                        }
                        found = true;
                        String liked_times = liker.getLiked_times();
                        // An empty liked_times is set to the event count without checking the
                        // limit.
                        if(StringUtils.isEmpty(liked_times)){
                            liker.setLiked_times(String.valueOf(mEvent.getLikeCount()));
                        }else{
                            // Counts already shortened with a "w" suffix are left unchanged; plain
                            // counts grow by the event count only within the limit.
                            if(!liked_times.contains("w")){
                                int num = Integer.valueOf(liked_times);
                                if((count_limit - likeCounter) >= 0){
                                    num = count + num;
                                    // Above 10000 the count is shown in units of 10000, rounded up
                                    // to one decimal. For example, 12345 becomes 1.2345, then
                                    // 1.3w. If formatting throws, "1.0w" is used.
                                    if(num > 10000){
                                        double temp = (double)num / (double) 10000;
                                        try {
                                            BigDecimal bdToFormat = BigDecimal.valueOf(temp);
                                            bdToFormat = bdToFormat.setScale(1, RoundingMode.UP);
                                            double dFormated = bdToFormat.doubleValue();
                                            liker.setLiked_times(dFormated + "w");
                                        } catch (Exception e) {
                                            liker.setLiked_times("1.0w");
                                        }
                                    }else{
                                        liker.setLiked_times(String.valueOf(num));
                                    }
                                }
                            }
                        }

                        // Stops at the viewer's own entry; other likers are not inspected.
                        break;//跳出循环语句
                    }

                }

                // Removing and re-adding moves the viewer's entry to the front while keeping a
                // single copy. An entry already at index 0 is never marked for the move.
                if(itemToRemove != null){
                    likers.remove(itemToRemove);
                    likers.add(0, itemToRemove);
                }

                if(!found){//如果没有找到


                    // once_like 0 adds a new entry with just this event's count and bumps the
                    // header by one; otherwise the entry combines this count with once_like and
                    // the header keeps liker_count.
                    if(once_like == 0){//第一次喜欢对方

                        if((count_limit - likeCounter) >= 0){
                            //自己头像添加到第一位
                            UserDataEntity userDataEntity = MyApplication.getInstance().getUserDataEntity();
                            MakeFriendsData.Liker liker = new MakeFriendsData.Liker();
                            liker.setUser_id(userDataEntity.getUid());
                            liker.setUser_name(userDataEntity.getUsername());
                            liker.setAvatar(userDataEntity.getFaceurl());
                            liker.setLiked_times(String.valueOf(mEvent.getLikeCount()));
                            likers.add(0, liker);
                        }
                        try {
                            // A liker_count that does not parse leaves the header text unchanged.
                            int like_count = Integer.valueOf(makeFriendsData.getLiker_count()) + 1;
                            tv_like_num.setText("共" + like_count + "人");
                        } catch (Exception e) {

                        }
                    }else{//原先喜欢过对方

                        if((count_limit - likeCounter) >= 0){
                            //自己头像添加到第一位
                            UserDataEntity userDataEntity = MyApplication.getInstance().getUserDataEntity();
                            MakeFriendsData.Liker liker = new MakeFriendsData.Liker();
                            liker.setUser_id(userDataEntity.getUid());
                            liker.setUser_name(userDataEntity.getUsername());
                            liker.setAvatar(userDataEntity.getFaceurl());
                            liker.setLiked_times(String.valueOf(count + once_like ));
                            likers.add(0, liker);
                        }
                        tv_like_num.setText("共" + Integer.valueOf(makeFriendsData.getLiker_count()) + "人");
                    }

                    // Caps the grid after an insert: a list that has just reached 5 drops index 4,
                    // so 4 likers plus the new entry end at 4 again.
                    if(likers.size() == 5 ){//容量已满，移除最后一个
                        likers.remove(4);
                    }
                }

            }else{//好友列表里面没有数据
                // First like on an empty list: the grid is revealed, the header becomes one
                // person, and the entry is added without checking the limit.
                iv_empty.setVisibility(View.GONE);
                tv_text.setVisibility(View.GONE);
                gv_liker.setVisibility(View.VISIBLE);
                tv_like_num.setText("共1人");
                //自己头像添加到第一位
                UserDataEntity userDataEntity = MyApplication.getInstance().getUserDataEntity();
                MakeFriendsData.Liker liker = new MakeFriendsData.Liker();
                liker.setUser_id(userDataEntity.getUid());
                liker.setUser_name(userDataEntity.getUsername());
                liker.setAvatar(userDataEntity.getFaceurl());
                liker.setLiked_times(String.valueOf(mEvent.getLikeCount()));
                likers.add(liker);
            }

            // The grid refresh and the request both go through messageHandler, so
            // notifyDataSetChanged runs after all the list changes above.
            if((count_limit - likeCounter) >= 0){
                pendingCount = count_limit - likeCounter;
                Message msg = new Message();
                msg.what = 1;
                Bundle bundle = new Bundle();
                bundle.putInt("COUNT", mEvent.getLikeCount());
                msg.setData(bundle);
                messageHandler.sendMessage(msg);

                limitReached = false;
            }else{//发送剩下的

                // When the limit is first passed, the leftover allowance is added to the
                // plain-number count at index 0 and sent as one request. Setting it to -1
                // afterwards stops a second send.
                if (pendingCount > 0){//发送剩下的
                    MakeFriendsData.Liker lLiker = likers.get(0);
                    String liked_times = lLiker.getLiked_times();
                    if(!StringUtils.isEmpty(liked_times) && !liked_times.contains("w")){
                        int lAfterMerge = Integer.valueOf(liked_times);
                        lLiker.setLiked_times(String.valueOf(lAfterMerge + pendingCount));
                    }
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putInt("COUNT", pendingCount);
                    msg.setData(bundle);
                    messageHandler.sendMessage(msg);
                    pendingCount = -1;
                }

                // limitReached is cleared only in the within-limit branch, which a later positive
                // count cannot reach, so from here on each like just shows the toast.
                limitReached = true;//不再请求网络
                likeCounter = 0;
                Toast.makeText(mContext, "今天已经喜欢TA太多次啦，记得明天再来哦", Toast.LENGTH_LONG).show();
            }

        }
    }

    public void onEvent(LoginEvent event) {
        // Clearing attaches first keeps the reload from appending duplicates. The refetched data
        // then recomputes the display state for the new login.
        if (attaches != null) {
            attaches.clear();
        }
        loadFriendInfo();
    }

    /**
     * Stops the animation and restores the icon, stops and releases any player, and unregisters
     * from the bus to balance onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
            btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        MyApplication.getBus().unregister(this);

    }


    /**
     * Width is 78dp plus 2dp for each second after the first, capped at 60 steps. For example, 10
     * s gives 78 + 9×2 = 96dp, 59 s gives 194dp, and any length of 60 s or more gives 198dp. Each
     * dp term is converted to pixels separately.
     */
    private void setAudioBarWidth(int time) {
        AutoRelativeLayout.LayoutParams layoutParams = (AutoRelativeLayout.LayoutParams) ll_yuyintiao.getLayoutParams();
        if (time < 60) {
            layoutParams.width = AppUtil.dp2px(mContext, 78.0f) + (time - 1) * AppUtil.dp2px(mContext, 2.0f);
        } else {
            layoutParams.width = AppUtil.dp2px(mContext, 78.0f) + (AppUtil.dp2px(mContext, 2.0f) * 60);
        }
        ll_yuyintiao.setLayoutParams(layoutParams);
    }

    /**
     * Leaving the screen stops playback and the animation the same way onDestroy does but keeps
     * the bus registration; the next voice-bar tap builds a new player.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (animationDrawable != null) {
            animationDrawable.stop();
            animationDrawable = null;
            btn_play_anim.setBackgroundResource(R.mipmap.icon_yuyin3);
        }
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

}
