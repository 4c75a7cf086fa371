/*
 * Shows the user's contacts in an indexed list and lets the user search them by nickname. On
 * start, contact data cached in MyApplication is shown at once. When none is cached, it is fetched
 * through BlacklistApi, stored back into the cache and then shown, and pull-to-refresh repeats
 * that fetch. Opening search copies the list adapter's current items, and each edit of the search
 * text filters that copy into a second list shown in a RecyclerView. View setup must finish before
 * loading or listener setup, since both use the adapters it creates.
 */
package com.torvoza.forum.activity.Chat;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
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
import butterknife.ButterKnife;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.Chat.adapter.ContactsAdapter;
import com.torvoza.forum.activity.Chat.adapter.ContactsSearchAdapter;
import com.torvoza.forum.request.BlacklistApi;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.entity.chat.ResultContactsEntity;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.util.StringUtils;
import com.torvoza.forum.wedgit.IndexableListView;
import com.squareup.okhttp.Request;

import java.util.ArrayList;
import java.util.List;

public class ChatContactsActivity extends BaseActivity {

    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.tool_bar)
    Toolbar tool_bar;
    @BindView(R.id.swiperefreshlayout)
    SwipeRefreshLayout swiperefreshlayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_search_contacts)
    LinearLayout ll_search_contacts;
    @BindView(R.id.edit_contacts_name)
    EditText edit_contacts_name;
    @BindView(R.id.cancel)
    TextView cancel;

    /**
     * Held for hideKeyboard; showKeyboard fetches its own instance.
     */
    private InputMethodManager inputMethodManager;
    private IndexableListView listView;
    private ContactsAdapter contactsListAdapter;
    private ContactsSearchAdapter contactsAdapter;
    /**
     * Snapshot of the list adapter's items, taken when search opens; filterContacts reads only
     * this copy, so a refresh while the search panel is open is not seen until search is opened
     * again.
     */
    private List<ContactsAdapter.ContactItem> contactItems = new ArrayList<>();
    /**
     * Reused result list, cleared on each filter pass and handed to the search adapter.
     */
    private List<ResultContactsEntity.ContactsDataEntity.ContactsEntity.ContactsDetailEntity> filteredContacts = new ArrayList<>();

    private BlacklistApi<ResultContactsEntity> requestHelper;

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Layout and binding come first because every later step touches the bound views.
        setContentView(R.layout.activity_chat_contacts);
        setSlidrCanBack();
        ButterKnife.bind(this);
        tool_bar.setContentInsetsAbsolute(0, 0);

        requestHelper = new BlacklistApi<>();

        // Creates both adapters; it must run before showContacts, loadContacts and initListeners,
        // which all use contactsListAdapter.
        clearCurrentActivity();
        // Cached data is shown without a network call; pull-to-refresh is the way to fetch newer
        // data.
        if (MyApplication.getInstance().getContactsDataEntity() == null) {
            loadingView.showLoading(false);
            loadContacts();
        } else {
            showContacts();
        }
        initListeners();
    }

    /**
     * Sets up the search RecyclerView with its adapter, the indexed list with fast scroll and its
     * adapter, and the input manager.
     */
    private void clearCurrentActivity() {
        listView = (IndexableListView) findViewById(R.id.listview);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        //Set up recyclerView and related variables.
        contactsAdapter = new ContactsSearchAdapter(this);
        recyclerView.setAdapter(contactsAdapter);
        RecyclerView.LayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // enable the fast scroll
        listView.setFastScrollEnabled(true);
        contactsListAdapter = new ContactsAdapter(this);
        listView.setAdapter(contactsListAdapter);

        // swipe refresh is disabled while the index bar is being scrolled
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
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swiperefreshlayout.setColorSchemeResources(R.color.holo_blue_bright, R.color.holo_green_light,
                R.color.holo_orange_light, R.color.holo_red_light);
        swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadContacts();
            }
        });

        // The snapshot is taken here rather than at load time, so search works on whatever the
        // list adapter holds when the search entry is tapped.
        contactsListAdapter.setOnSearchClickListener(new ContactsAdapter.OnSearchClickListener() {
            @Override
            public void onSearchClick() {
                contactItems.clear();
                contactItems.addAll(contactsListAdapter.getItems());

                ll_search_contacts.setVisibility(View.VISIBLE);
                edit_contacts_name.requestFocus();
                // toggleSoftInput flips the keyboard state, so it shows the keyboard only if it
                // was hidden when search opened.
                showKeyboard();
            }
        });

        ll_search_contacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtils.logWarning("ll_search_contacts", "onClick");
                hideKeyboard();
                ll_search_contacts.setVisibility(View.GONE);
            }
        });

        edit_contacts_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs after every edit: text that StringUtils.isEmpty reports as empty clears and
            // hides the results, and anything else refilters and shows them.
            @Override
            public void afterTextChanged(Editable s) {
                String name = s.toString();
                if (StringUtils.isEmpty(name)) {
                    contactsAdapter.clear();
                    recyclerView.setVisibility(View.GONE);
                } else {
                    filterContacts(name);
                    contactsAdapter.setData(filteredContacts);
                    recyclerView.setVisibility(View.VISIBLE);
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ll_search_contacts.setVisibility(View.GONE);
                hideKeyboard();
            }
        });
    }

    private void loadContacts() {
        // A getRet() of 0 marks success; any other value shows the server text in a toast and a
        // failed view whose click retries the same request.
        requestHelper.getContacts(new ResponseCallback<ResultContactsEntity>() {
            @Override
            public void onResponse(ResultContactsEntity response) {
                super.onResponse(response);
                loadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    // Caching the data in MyApplication lets later openings of this screen skip
                    // the request.
                    MyApplication.getInstance().setContactsDataEntity(response.getData());
                    showContacts();
                } else {
                    String errorMsg = response.getText();
                    Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContacts();
                        }
                    });
                }
            }

            @Override
            public void onBefore(Request request) {
                super.onBefore(request);
            }

            // Stops the pull-to-refresh spinner if one is showing; the null check and catch keep a
            // late callback from crashing.
            @Override
            public void onAfter() {
                super.onAfter();
                try {
                    if (swiperefreshlayout != null && swiperefreshlayout.isRefreshing()) {
                        swiperefreshlayout.setRefreshing(false);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // A network error leads to the same failed view and retry click as a nonzero ret, but
            // with no toast.
            @Override
            public void onError(Request request, Exception e) {
                super.onError(request, e);
                try {
                    loadingView.showFailed();
                    loadingView.setOnFailedClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadContacts();
                        }
                    });
                } catch (Exception ee) {
                    ee.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void initLayout() {
    }

    private void showContacts() {
        contactsListAdapter.setData(MyApplication.getInstance().getContactsDataEntity());
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) this
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Skips when the window's soft input mode equals SOFT_INPUT_STATE_HIDDEN, and needs a focused
     * view, because its window token is what hideSoftInputFromWindow closes against.
     */
    private void hideKeyboard() {
        if (getWindow().getAttributes().softInputMode !=
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Case-sensitive substring match on nickname over the snapshot, skipping section headers:
     * searching an matches Dana but not Anna, because Anna never has a lowercase a directly before
     * an n.
     */
    private void filterContacts(String name) {
        filteredContacts.clear();
        for (ContactsAdapter.ContactItem contactItem : contactItems) {
            if (!contactItem.isHeader() &&
                    contactItem.getDetail().getNickname().contains(name)) {
                filteredContacts.add(contactItem.getDetail());
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search panel first and only finishes the activity on the next press.
        if (ll_search_contacts.getVisibility() == View.VISIBLE) {
            ll_search_contacts.setVisibility(View.GONE);
        } else {
            finish();
        }
    }
}
