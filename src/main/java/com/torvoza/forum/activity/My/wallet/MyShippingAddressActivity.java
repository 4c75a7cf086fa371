/*
 * Lists the user's shipping addresses from the server. The user can add one through
 * AddShippingAddressActivity and delete one with a left swipe. The adapter's mode depends on how
 * the screen was opened: select mode is on only when it was not started for a result, and edit
 * mode follows the boolean extra type_address_edit. A delete is sent to the server first, and the
 * swiped row is then removed on success or redrawn in place on failure. The whole list is fetched
 * again when a child screen returns result code 101 or 106.
 */
package com.torvoza.forum.activity.My.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.okhttp.Request;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.adapter.ShippingAddressAdapter;
import com.torvoza.forum.base.BaseActivity;
import com.torvoza.forum.callback.ResponseCallback;
import com.torvoza.forum.entity.BaseResultEntity;
import com.torvoza.forum.entity.wallet.MyShippingAddressEntity;
import com.torvoza.forum.request.OrderApi;

/**
 * 我的收货地址：列表、新增、左滑删除。
 * 以 startActivityForResult 打开时点选地址带回(107, "address_detail")；"type_address_edit"（个人资料页管理地址）时点选打开编辑；
 * 否则点选后发 AddressSelectEvent（网页选地址）
 */
public class MyShippingAddressActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_finish)
    RelativeLayout rl_finish;
    @BindView(R.id.rl_add)
    RelativeLayout rl_add;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private ShippingAddressAdapter adapter;
    /**
     * There are separate OrderApi instances because each one is typed by the entity its response
     * parses into.
     */
    private OrderApi<MyShippingAddressEntity> listApi = new OrderApi<>();
    private OrderApi<BaseResultEntity> deleteApi = new OrderApi<>();

    @Override
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_my_shipping_address);
        ButterKnife.bind(this);
        setSlidrCanBack();
        toolbar.setContentInsetsAbsolute(0, 0);
        rl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        rl_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 100 is not checked on return, because onActivityResult reacts to
                // the result code alone.
                startActivityForResult(new Intent(MyShippingAddressActivity.this, AddShippingAddressActivity.class), 100);
            }
        });
        adapter = new ShippingAddressAdapter(this);
        // getCallingActivity is null unless this screen was opened with startActivityForResult.
        adapter.setSelectMode(getCallingActivity() == null);
        adapter.setEditMode(getIntent().getBooleanExtra("type_address_edit", false));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
                // The swiped row stays swiped out until the server replies.
                deleteAddress(viewHolder.getAdapterPosition());
            }
        }).attachToRecyclerView(recyclerView);
        loadingView.showLoading();
        loadData();
    }

    private void loadData() {
        listApi.getShippingAddressList(new ResponseCallback<MyShippingAddressEntity>() {
            @Override
            public void onResponse(MyShippingAddressEntity response) {
                // The loading view is dismissed on any reply, so a nonzero ret shows only the
                // toast.
                loadingView.dismissLoadingView();
                if (response.getRet() == 0) {
                    adapter.setData(response.getData());
                    if (response.getData().isEmpty()) {
                        loadingView.showEmpty(R.mipmap.icon_empty, "还没有收货地址", true);
                    }
                } else {
                    Toast.makeText(MyShippingAddressActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                loadingView.showFailed();
            }
        });
    }

    private void deleteAddress(final int position) {
        // The item object is captured now because the position may be stale by the time the reply
        // arrives, for example after other swipes shift the rows.
        final Object item = adapter.getItem(position);
        deleteApi.deleteShippingAddress(adapter.getItem(position).getAid(), new ResponseCallback<BaseResultEntity>() {
            @Override
            public void onResponse(BaseResultEntity response) {
                // The item is looked up again by identity. If the list was reloaded in the
                // meantime, the old object is gone, current is -1, and no row is touched.
                int current = indexOfItem(item);
                if (response.getRet() == 0) {
                    if (current >= 0) {
                        adapter.removeItem(current);
                    }
                } else {
                    if (current >= 0) {
                        // Rebinding the row brings the swiped-out view back, since the server kept
                        // the address.
                        adapter.notifyItemChanged(current);
                    }
                    Toast.makeText(MyShippingAddressActivity.this, response.getText(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Request request, Exception e) {
                int current = indexOfItem(item);
                if (current >= 0) {
                    adapter.notifyItemChanged(current);
                }
            }
        });
    }

    /**
     * A linear scan using ==, not equals, so only the exact object captured in deleteAddress
     * matches. Returns -1 when it is absent.
     */
    private int indexOfItem(Object item) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (adapter.getItem(i) == item) {
                return i;
            }
        }
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is ignored, so either result code from any child started for a result
        // triggers a reload.
        if (resultCode == 101 || resultCode == 106) {
            loadData();
        }
    }
}
