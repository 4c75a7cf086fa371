/*
 * Lists a user's shipping addresses, one row each, and uses two mode flags to decide what a tap
 * does. With editMode set, a tap opens AddShippingAddressActivity to edit that address. Otherwise,
 * with selectMode set, it posts an AddressSelectEvent carrying the address id on the application
 * bus and closes the screen. With neither flag, it returns the address to the caller with result
 * code 107. The adapter keeps its own list, filled by setData and changed by clearItems and
 * removeItem.
 */
package com.torvoza.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.wallet.AddShippingAddressActivity;
import com.torvoza.forum.event.webview.AddressSelectEvent;
import com.torvoza.forum.entity.wallet.MyShippingAddressEntity;

import java.util.ArrayList;
import java.util.List;

public class ShippingAddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static final String TAG = ShippingAddressAdapter.class.getSimpleName();
	/**
	 * The tap handler checks editMode first, so editMode wins when both flags are set.
	 */
	private boolean selectMode = false;
	private boolean editMode = false;
	private LayoutInflater inflater;
	List<MyShippingAddressEntity.MyShippingAddressData> addresses;
	/**
	 * One span instance is shared by every default-address row.
	 */
	ForegroundColorSpan orangeSpan = new ForegroundColorSpan(Color.parseColor("#ff8e33"));
	Activity activity;

	public ShippingAddressAdapter(Activity activity) {
		this.activity = activity;
		this.addresses = new ArrayList<>();
		this.inflater = LayoutInflater.from(activity);
	}

	@Override
	public int getItemCount() {
		return addresses.size();
	}

	@Override

	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

	    // Creation is split into inflating the row and wrapping it; both steps are public and can
	    // be overridden separately.
	    return onCompatCreateViewHolder(onCreateContentView(parent, viewType), viewType);

	}


	public View onCreateContentView(ViewGroup parent, int viewType) {
		return inflater.inflate(R.layout.item_my_shipping_address, parent, false);
	}

	public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
		return new AddressViewHolder(realContentView);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof AddressViewHolder) {
			final MyShippingAddressEntity.MyShippingAddressData data = addresses.get(position);
			AddressViewHolder addressHolder = (AddressViewHolder) holder;
			addressHolder.nameView.setText(data.getName());
			addressHolder.phoneView.setText(data.getMobile());
			SpannableString addressString;
			if (data.getIs_default() == 1) {
				// The prefix is six characters long, so the span from 0 to 6 colors only the
				// prefix orange. Area is part of the address text here.
				addressString = new SpannableString("[默认地址]".concat(data.getProvince()).concat(data.getCity()).concat(data.getArea()).concat(data.getDetail()));
				addressString.setSpan(orangeSpan, 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				addressString = new SpannableString(data.getProvince().concat(data.getCity()).concat(data.getArea()).concat(data.getDetail()));
			}
			addressHolder.addressView.setText(addressString);
			addressHolder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (editMode) {
						Intent edit = new Intent(activity, AddShippingAddressActivity.class);
						edit.putExtra("type_address_edit", true);
						// The whole address object goes as an extra for editing, under request
						// code 100.
						edit.putExtra("data_address_edit", data);
						activity.startActivityForResult(edit, 100);
					} else if (selectMode) {
						AddressSelectEvent event = new AddressSelectEvent();
						event.setId(data.getAid());
						MyApplication.getBus().post(event);
						activity.finish();
					} else {
						// Reuses the intent that started this activity as the result, with the
						// chosen address under address_detail.
						Intent intent = activity.getIntent();
						intent.putExtra("address_detail", data);
						activity.setResult(107, intent);
						activity.finish();
					}
				}
			});
		}
	}

	public void setData(List<MyShippingAddressEntity.MyShippingAddressData> addresses) {
		this.addresses.clear();
		// Copies the elements into the adapter's own list, so later changes to the caller's list
		// don't show here; a null argument throws.
		this.addresses.addAll(addresses);
		notifyDataSetChanged();
	}

	public void clearItems() {
		this.addresses.clear();
		notifyDataSetChanged();
	}

	public void removeItem(int position) {
		// Throws for an out-of-range position, and refreshes the whole list rather than one row.
		this.addresses.remove(position);
		notifyDataSetChanged();
	}

	public MyShippingAddressEntity.MyShippingAddressData getItem(int position) {
		return this.addresses.get(position);
	}

	public void setSelectMode(boolean selectMode) {
		this.selectMode = selectMode;
	}

	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	class AddressViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		TextView nameView;
		TextView phoneView;
		TextView addressView;

		AddressViewHolder(View realContentView) {
			super(realContentView);
			// Hides the inherited itemView field but holds the same view.
			this.itemView = realContentView;
			nameView = (TextView) realContentView.findViewById(R.id.tv_name);
			phoneView = (TextView) realContentView.findViewById(R.id.tv_phone);
			addressView = (TextView) realContentView.findViewById(R.id.tv_address_detail);
		}
	}
}
