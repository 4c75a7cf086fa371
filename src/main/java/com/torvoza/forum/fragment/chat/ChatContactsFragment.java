/*
 * Shows the logged-in user's contacts in an indexed list with pull-to-refresh, plus a search
 * overlay that filters those contacts by nickname. Contact data is cached on MyApplication. init
 * and the LoginEvent handler fetch through BlacklistApi only when that cache is null, and
 * otherwise render straight from it. A successful response is written into the cache first and
 * then rendered. Search works on a snapshot of the list adapter's items taken when the overlay
 * opens, and each text change re-filters that snapshot into searchResults for the search adapter.
 * The fragment registers on the app bus in init and unregisters in onDestroyView.
 */
package com.torvoza.forum.fragment.chat;

import android.content.Context;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.adapter.ContactsAdapter;
import com.torvoza.forum.activity.Chat.adapter.ContactsSearchAdapter;
import com.torvoza.forum.base.BaseFragment;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.event.LoginEvent;
import com.torvoza.forum.entity.chat.ResultContactsEntity;
import com.torvoza.forum.request.BlacklistApi;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ChatContactsFragment extends BaseFragment {

    /**
     * Created in init; every contacts fetch, including retries and refreshes, goes through this
     * one instance.
     */
    private BlacklistApi<ResultContactsEntity> contactsRequest;

    /**
     * The annotated view fields are assigned by ChatContactsFragment_ViewBinding and set back to
     * null when it unbinds.
     */
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.ll_search_contacts)
    LinearLayout ll_search_contacts;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    //搜索栏输入
    @BindView(R.id.edit_contacts_name)
    EditText edit_contacts_name;
    //搜索列表
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    //搜索取消按钮
    @BindView(R.id.cancel)
    TextView cancel;
    //好友列表
    @BindView(R.id.listview)
    IndexableListView listView;
    /**
     * contactsAdapter renders the cached contact entity, while searchAdapter only shows the
     * current filter results.
     */
    private ContactsAdapter contactsAdapter;
    private ContactsSearchAdapter searchAdapter;

    private LinearLayoutManager layoutManager;

    /**
     * Snapshot of contactsAdapter's rows, copied each time search opens. filterContacts reads only
     * this list, so contacts loaded while the overlay is open are not searched until it is
     * reopened.
     */
    private List<ContactsAdapter.ContactItem> contactItems = new ArrayList<>();
    /**
     * Reused result list that filterContacts clears on every pass and that is then handed to
     * searchAdapter.
     */
    private List<ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity> searchResults =new ArrayList<>();
    private InputMethodManager inputMethodManager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_chat_contacts;
    }

    /**
     * Order matters here. initListViews creates contactsAdapter, which initListeners then uses to
     * attach the search listener. Registering on the bus lets a later LoginEvent reach onEvent.
     */
    @Override
    protected void init() {
        contactsRequest = new BlacklistApi<>();
        MyApplication.getBus().register(this);
        initListViews();

        // There are three cases. Logged in with no cache shows a spinner and fetches. Logged in
        // with a cache renders it at once. Not logged in shows the failure view, and tapping it
        // retries loadContacts.
        if (MyApplication.getInstance().isLogin()) {
            if(MyApplication.getInstance().getContactsDataEntity()==null){
                loadingView.showLoading(false);
                loadContacts();
            }else
            {
                showContacts();
            }
        }else{
            loadingView.showFailed();
            loadingView.setOnFailedClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadContacts();
                }
            });
        }
        initListeners();

    }

        //初始化列表配置
    private void initListViews() {

        //搜索
        inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        searchAdapter = new ContactsSearchAdapter(context);
        recyclerView.setAdapter(searchAdapter);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        //好友列表
        listView.setFastScrollEnabled(true);
        contactsAdapter = new ContactsAdapter(context);
        listView.setAdapter(contactsAdapter);

        // Pull-to-refresh is switched off while a finger is on the index bar, so dragging along
        // the index does not start a refresh; it is switched back on when the touch ends.
        listView.setOnIndexTouchListener(new IndexableListView.OnIndexTouchListener() {
            @Override
            public void onTouchStart() {
                swiperefreshlayout.setEnabled(false);
            }

            @Override
            public void onTouchEnd() {
                swiperefreshlayout.setEnabled(true);
            }
        });

    }

    private void initListeners() {
        swiperefreshlayout.setColorSchemeResources(
                R.color.holo_blue_bright,
                R.color.holo_green_light,
                R.color.holo_orange_light,
                R.color.holo_red_light);

        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }
        });

        // Opening search snapshots the rows currently shown, reveals the overlay and focuses the
        // input. It then toggles the keyboard, which assumes the keyboard is hidden at that
        // moment.
        contactsAdapter.setOnSearchClickListener(new ContactsAdapter.OnSearchClickListener() {
            @Override
            public void onSearchClick() {
                contactItems.clear();
                contactItems.addAll(contactsAdapter.getItems());
                ll_search_contacts.setVisibility(View.VISIBLE);
                edit_contacts_name.requestFocus();
                showKeyboard();
            }
        });

        // A tap on the overlay background hides the keyboard and the overlay, and leaves the typed
        // text and results in place.
        ll_search_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logWarning("ll_search_contacts","onClick");
                hideKeyboard();
                ll_search_contacts.setVisibility(View.GONE);
            }
        });

        edit_contacts_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }
            @Override
            public void afterTextChanged(Editable editable) {
                String keyword = editable.toString();
                if (StringUtils.isEmpty(keyword)) {
                    searchAdapter.clear();
                    recyclerView.setVisibility(View.GONE);
                } else {
                    filterContacts(keyword);
                    if (searchResults.size() > 0) {
                        searchAdapter.setData(searchResults);
                        recyclerView.setVisibility(View.VISIBLE);
                        loadingView.dismissLoadingView();
                    } else {
                        loadingView.showEmptyHint(R.mipmap.icon_empty, "没有搜索结果", rlSearch.getHeight());
                    }
                }
            }
        });

        // Cancel also dismisses any empty hint that a search without matches left showing.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingView.dismissLoadingView();
                ll_search_contacts.setVisibility(View.GONE);
                hideKeyboard();
            }
        });

    }
    //请求网络
    private void loadContacts() {
        // The callbacks run in this order: onError shows the failure view with a retry, onResponse
        // passes the typed result to handleResult, and onAfter stops the refresh spinner. The try
        // blocks only print exceptions thrown while touching views.
        contactsRequest.getContacts(new ResponseCallback() {

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            @Override
            public void onError(Request request, Exception exception) {
                super.onError(request, exception);
                try {
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContacts();
                        }
                    });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResult((ResultContactsEntity) response);
            }

            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    // The null check matters because unbinding sets this field to null, and a
                    // callback can arrive after that.
                    if (swiperefreshlayout !=null) {
                        if (swiperefreshlayout.isRefreshing())
                            swiperefreshlayout.setRefreshing(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            // A ret of 0 means success: data.getData() goes into the app-wide cache and is then
            // rendered. Any other ret shows the server's text as a toast and the failure view with
            // a retry.
            public void handleResult(ResultContactsEntity data) {
                super.onResponse(data);
                loadingView.dismissLoadingView();
                if (data.getRet() == 0) {
                    MyApplication.getInstance().setContactsDataEntity(data.getData());
                    showContacts();

                }else{
                    String errorText = data.getText();
                    Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show();
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContacts();
                        }
                    });
                }

            }
        });
    }

    //显示联系人
    private void showContacts() {
        // Reads the cache rather than taking an argument, so the cache must be set before this is
        // called.
        contactsAdapter.setData(MyApplication.getInstance().getContactsDataEntity());
    }

    //显示键盘
    private void showKeyboard() {
        // toggleSoftInput flips the keyboard's current state, so this shows it only when it is
        // hidden at call time.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //隐藏键盘
    private void hideKeyboard() {
        // Nothing is done when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN, or when no
        // view has focus, because the focused view's window token is needed to hide the keyboard.
        if (getActivity().getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getActivity().getCurrentFocus() != null) {
                inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    //筛选联系人
    private void filterContacts(String keyword) {
        // Header rows are skipped. A contact matches when its nickname contains the keyword as a
        // substring, with letter case compared exactly.
        searchResults.clear();
        for (ContactsAdapter.ContactItem item : contactItems) {
            if (!item.isHeader() && item.getDetail().getNickname().contains(keyword)) {
                searchResults.add(item.getDetail());
            }
        }
    }

    /**
     * Hides only the overlay; the keyboard, the typed text and the results are left unchanged.
     */
    public void hideSearch() {
        if (ll_search_contacts.getVisibility()==View.VISIBLE) {
            ll_search_contacts.setVisibility(View.GONE);
        }
    }

    public boolean isSearchShowing(){
        return ll_search_contacts.getVisibility()==View.VISIBLE;
    }

    //登录成功获取联系人
    public void onEvent(LoginEvent event) {
        if (MyApplication.getInstance().isLogin()) {
            if(MyApplication.getInstance().getContactsDataEntity()==null){
                loadingView.showLoading(false);
                loadContacts();
            }else
            {
                showContacts();
            }
        }
    }


    /**
     * 返回顶部并刷新
     */
    public void scrollToTopAndRefresh() {
        // A long jump is shortened first. If the first visible position is 150, the list snaps to
        // 20 and then animates to 0. The spinner is then shown, and after 1000 ms loadContacts is
        // called and the spinner is cleared at once; onAfter clears it again when the request
        // ends.
        if(recyclerView !=null){
            if (layoutManager.findFirstVisibleItemPosition() > 20) {
                recyclerView.scrollToPosition(20);
            }
            recyclerView.smoothScrollToPosition(0);
            if (swiperefreshlayout!=null) {
                if (!swiperefreshlayout.isRefreshing()) {
                    swiperefreshlayout.setRefreshing(true);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadContacts();
                            swiperefreshlayout.setRefreshing(false);
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the superclass teardown, balancing the register call in init.
        MyApplication.getBus().unregister(this);
        super.onDestroyView();
    }
}
