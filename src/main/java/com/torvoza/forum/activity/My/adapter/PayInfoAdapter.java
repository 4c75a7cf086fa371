/*
 * Builds the order-confirmation list for a payment screen from one PayInfoData. The rows are an
 * optional address row, one row per goods item, an optional delivery-method row, a total-price
 * row, an optional payment-method chooser and a final pay button. getItemCount and getItemViewType
 * derive this layout from send_type, send_type_str, has_pay and the goods list, resolving the
 * fixed rows by counting back from the end, and onBindViewHolder fills the matching holder. The
 * chosen payment method lives in selectedPayType: setPayInfo sets it from the server default, taps
 * on the chooser rows change it, and the pay button hands it to the host's Handler as the message
 * code. The public mutators edit payInfo in place and refresh only the rows they affect.
 */
package com.torvoza.forum.activity.My.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torvoza.forum.MyApplication;
import com.torvoza.forum.R;
import com.torvoza.forum.activity.My.BindPhoneActivity;
import com.torvoza.forum.activity.My.wallet.MyShippingAddressActivity;
import com.torvoza.forum.activity.Setting.SetPayPasswordActivity;
import com.torvoza.forum.entity.UserDataEntity;
import com.torvoza.forum.entity.wallet.MyShippingAddressEntity;
import com.torvoza.forum.entity.wallet.PayInfoEntity;
import com.torvoza.forum.util.AppUtil;
import com.torvoza.forum.util.LogUtils;
import com.torvoza.forum.wedgit.ConfirmDialog2;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class PayInfoAdapter extends RecyclerView.Adapter {
	private static final String TAG = PayInfoAdapter.class.getSimpleName();
	/**
	 * Source of every row. setPayInfo replaces it wholesale, and onPasswordSet, showNoAddress and
	 * setAddress edit it in place.
	 */
	private PayInfoEntity.PayInfoData payInfo;


	private Activity activity;
	private LayoutInflater inflater;


	/**
	 * Values 0 to 2 index payChooseIcons in PayChooseViewHolder. setPayInfo can also set 3, which
	 * matches no icon, so no row is marked and the chooser's tap handlers skip clearing an old
	 * icon. The pay button sends whatever value is here as the Handler message's what.
	 */
	private int selectedPayType = 0; // 0支付宝，1微信，2余额


	/**
	 * Supplied by the host; it receives one empty message per accepted pay tap.
	 */
	private Handler handler;

	/**
	 * Created lazily and reused for both the bind-phone prompt and the missing-address prompt. Its
	 * button listeners are replaced each time it is shown, so they act for the current prompt.
	 */
	private ConfirmDialog2 tipDialog;

	public PayInfoAdapter(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
		// Keeps payInfo non-null until setPayInfo supplies real data.
		this.payInfo = new PayInfoEntity.PayInfoData();
		this.inflater = LayoutInflater.from(this.activity);
	}

	@Override
	public int getItemViewType(int position) {
		// Rows are resolved from the end first. The pay button is always last, and the slot before
		// it is the payment chooser when has_pay > 0, otherwise the total-price row.
		if (position == getItemCount() - 1) {
			return 4;
		}
		if (position == getItemCount() - 2) {
			return payInfo.getHas_pay() > 0 ? 3 : 11;
		}
		// Third from last is the total price when the chooser exists (has_pay != 0), else the
		// delivery-method row if send_type_str is set. With neither, this slot belongs to an
		// address or goods row and falls through to the checks below.
		if (position == getItemCount() - 3) {
			if (payInfo.getHas_pay() != 0) {
				return 11;
			}
			if (!TextUtils.isEmpty(payInfo.getSend_type_str())) {
				return 10;
			}
		} else if (position == getItemCount() - 4 && payInfo.getHas_pay() > 0 && !TextUtils.isEmpty(payInfo.getSend_type_str())) {
			return 10;
		}

		// A send_type above 0 reserves row 0 for an address row: 1 gives the pickup-address text,
		// 2 the shipping address, and 3 the no-address prompt.
		if (position == 0) {
			if (payInfo.getSend_type() == 1) {
				return 12;
			} else if (payInfo.getSend_type() == 2) {
				return 2;
			} else if (payInfo.getSend_type() == 3) {
				return 1;
			}
		}
		PayInfoEntity.PayInfoData.PayInfoGoods payInfoGoods;
		// Goods indexes shift by one when an address row takes row 0; onBindViewHolder repeats
		// this same mapping in each goods branch.
		if (payInfo.getSend_type() == 0) {
			payInfoGoods = payInfo.getGoods().get(position);
		} else {
			payInfoGoods = payInfo.getGoods().get(position - 1);
		}
		// There are four goods layouts: with or without a cover image, each with or without a
		// quantity column (shown when num > 0).
		if (TextUtils.isEmpty(payInfoGoods.getCover())) {
			return payInfoGoods.getNum() > 0 ? 6 : 5;
		} else {
			return payInfoGoods.getNum() > 0 ? 8 : 7;
		}
	}

	@Override
	public int getItemCount() {
		int result = 2; // 商品总价一项，确认支付一项
		// Each optional part adds one row: an address row for send_type > 0, a delivery row for a
		// non-empty send_type_str, and the payment chooser for has_pay > 0. The goods list then
		// adds one row per item.
		if (payInfo.getSend_type() > 0) {
			result++;
		}
		if (!TextUtils.isEmpty(payInfo.getSend_type_str())) {
			result++;
		}
		if (payInfo.getHas_pay() > 0) {
			result++;   // 支付方式一项
		}
		return result + payInfo.getGoods().size();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// getItemViewType only returns codes handled here, so the null default is reached only if
		// the two methods disagree.
		RecyclerView.ViewHolder viewHolder;
		switch (viewType) {
			case 1: // 没有收货地址
				viewHolder = new NoAddressViewHolder(inflater.inflate(R.layout.item_pay_address_none, parent, false));
				break;
			case 2:  // 支持邮寄，有地址
				viewHolder = new PayAddressViewHolder(inflater.inflate(R.layout.item_pay_address, parent, false));
				break;
			case 3:  // 支付方式区域（待付款样式）
				viewHolder = new PayChooseViewHolder(inflater.inflate(R.layout.item_pay_choose, parent, false));
				break;
			case 4:  // 确认支付按钮
				viewHolder = new PaySureViewHolder(inflater.inflate(R.layout.item_pay_sure, parent, false));
				break;
			case 5:  // 无头无数量的商品信息
				viewHolder = new GoodsViewHolder(inflater.inflate(R.layout.item_pay_two, parent, false));
				break;
			case 6:  // 无头有数量的商品信息
				viewHolder = new GoodsNumViewHolder(inflater.inflate(R.layout.item_pay_three, parent, false));
				break;
			case 7:  // 有头无数量的商品信息
				viewHolder = new ImageGoodsViewHolder(inflater.inflate(R.layout.item_pay_two_and_image, parent, false));
				break;
			case 8:  // 有头有数量的商品信息
				viewHolder = new ImageGoodsNumViewHolder(inflater.inflate(R.layout.item_pay_three_and_image, parent, false));
				break;
			case 10: // 配送方式
				viewHolder = new DistributionViewHolder(inflater.inflate(R.layout.item_pay_distribution, parent, false));
				break;
			case 11: // 商品价格
				viewHolder = new BalanceViewHolder(inflater.inflate(R.layout.item_pay_balance, parent, false));
				break;
			case 12: // 文本领取地址
				viewHolder = new ReceiveAddressViewHolder(inflater.inflate(R.layout.item_pay_address_receive, parent, false));
				break;
			default:
				viewHolder = null;
				LogUtils.logWarning(TAG, "onCreateViewHolder,no such type");
				break;
		}
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Binding dispatches on the holder class, not on the position's view type, and each branch
		// reads its data straight from payInfo.
		if (holder instanceof NoAddressViewHolder) {
			((NoAddressViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					gotoAddressPage();
				}
			});
		} else if (holder instanceof PayAddressViewHolder) {
			final PayAddressViewHolder myHolder = (PayAddressViewHolder) holder;
			try {
				// Only the first address entry is shown. An empty or null list throws, and the
				// catch leaves the row unfilled or showing recycled text.
				PayInfoEntity.PayInfoData.PayInfoAddress payInfoAddress = payInfo.getAddress().get(0);
				myHolder.nameView.setText(payInfoAddress.getRealname());
				myHolder.phoneView.setText(payInfoAddress.getMobile());
				myHolder.addressView.setText("收货地址:".concat(payInfoAddress.getContent()));
				myHolder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						gotoAddressPage();
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (holder instanceof ReceiveAddressViewHolder) {
			ReceiveAddressViewHolder myHolder = (ReceiveAddressViewHolder) holder;
			try {
				PayInfoEntity.PayInfoData.PayInfoAddress payInfoAddress = payInfo.getAddress().get(0);
				myHolder.receiveAddressView.setText("领取地址:".concat(payInfoAddress.getContent()));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (holder instanceof PayChooseViewHolder) {
			final PayChooseViewHolder myHolder = (PayChooseViewHolder) holder;
			try {
				// Only the first entries of pay_types and pay_account are used. If either is
				// missing, the exception is caught and the rest of the chooser stays as inflated
				// or as last bound.
				PayInfoEntity.PayInfoData.PayInfoType payInfoType = payInfo.getPay_types().get(0);
				final PayInfoEntity.PayInfoData.PayInfoAccount payInfoAccount = payInfo.getPay_account().get(0);

				// Marks only the current choice; a value of 3 matches no case, so nothing is
				// marked.
				switch (selectedPayType) {
					case 0:
						myHolder.payChooseIcons[0].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
						break;
					case 1:
						myHolder.payChooseIcons[1].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
						break;
					case 2:
						myHolder.payChooseIcons[2].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
						break;
				}

				// A flag of 0 hides the row. Otherwise the tap unmarks the previous icon, which is
				// skipped when the value is 3 because that lies outside the array, then marks this
				// one.
				if (payInfoType.getAli() == 0) {
					myHolder.payRow.setVisibility(View.GONE);
				} else {
					myHolder.payRow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (selectedPayType != 0) {
								if (selectedPayType < myHolder.payChooseIcons.length) {
									myHolder.payChooseIcons[selectedPayType].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_unchoose));
								}
								myHolder.payChooseIcons[0].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
								selectedPayType = 0;
							}
						}
					});
				}

				if (payInfoType.getWx() == 0) {
					myHolder.wxRow.setVisibility(View.GONE);
				} else {
					myHolder.wxRow.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (selectedPayType != 1) {
								if (selectedPayType < myHolder.payChooseIcons.length) {
									myHolder.payChooseIcons[selectedPayType].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_unchoose));
								}
								myHolder.payChooseIcons[1].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
								selectedPayType = 1;
							}
						}
					});
				}
				if (payInfoType.getBalance() == 0) {
					// no "balance"
					myHolder.balanceRow.setVisibility(View.GONE);
				} else {

					// Without a pay password, the balance option is replaced by an enabled prompt
					// row that leads to setting one.
					if (payInfo.getHas_pay_password() == 0) {     // no payPassword
						myHolder.balanceRow.setVisibility(View.GONE);
						myHolder.balanceNoRow.setVisibility(View.VISIBLE);
						myHolder.balanceNoRow.setEnabled(true);
						myHolder.balanceNoRow.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								UserDataEntity userDataEntity = MyApplication.getInstance().getUserDataEntity();
								// A signed-in user with no phone is asked to bind one first. If no
								// user data is present, the flow goes straight to setting the
								// password.
								if (userDataEntity != null && TextUtils.isEmpty(userDataEntity.getPhone())) {
									// 弹框去绑定手机
									if (tipDialog == null) {
										tipDialog = new ConfirmDialog2(activity);
									}
									tipDialog.showInfo("提示", "尚未绑定手机号", "去设置", "取消");
									tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											tipDialog.dismiss();

											activity.startActivity(new Intent(activity, BindPhoneActivity.class));
										}
									});
									tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											tipDialog.dismiss();
										}
									});
								} else {
									// gotoAddressPage uses the same request code 100, so both
									// results arrive under one request code.
									activity.startActivityForResult(new Intent(activity, SetPayPasswordActivity.class), 100);
								}

							}
						});
					} else { // has payPassword
						PayInfoEntity.PayInfoData.PayInfoAccount account = payInfo.getPay_account().get(0);
						// A balance_enough of 1 makes balance selectable and shows the amount. Any
						// other value shows a disabled row with an insufficient-balance note and
						// hides its arrow.
						if (account.getBalance_enough() == 1) {
							myHolder.balanceRow.setVisibility(View.VISIBLE);
							myHolder.balanceNoRow.setVisibility(View.GONE);
							myHolder.balanceDetailView.setText("余额支付（".concat(payInfoAccount.getBalance_account()).concat("元）"));
							myHolder.balanceRow.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (selectedPayType != 2) {
										if (selectedPayType < myHolder.payChooseIcons.length) {
											myHolder.payChooseIcons[selectedPayType].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_unchoose));
										}
										myHolder.payChooseIcons[2].setImageDrawable(activity.getResources().getDrawable(R.mipmap.icon_round_choose));
										selectedPayType = 2;
									}
								}
							});
						} else {
							myHolder.balanceRow.setVisibility(View.GONE);
							myHolder.balanceNoRow.setVisibility(View.VISIBLE);
							myHolder.balanceNoRow.setEnabled(false);
							myHolder.blueArrowView.setVisibility(View.GONE);
							myHolder.balanceNoDetailView.setText("余额支付（".concat(payInfoAccount.getBalance_account()).concat("元）余额不足，请选择其他支付方式"));
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (holder instanceof PaySureViewHolder) {
			((PaySureViewHolder) holder).payButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Ignores taps that come too quickly after the previous one.
					if (AppUtil.isFastDoubleClick()) {
						return;
					}
					// send_type 3 means no address is set yet, so payment is blocked and the user
					// is offered the address page instead.
					if (payInfo.getSend_type() == 3) {
						if (tipDialog == null) {
							tipDialog = new ConfirmDialog2(activity);
						}
						tipDialog.showInfo("提示", "尚未填写收货地址", "去填写", "取消");
						tipDialog.getOkButton().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								tipDialog.dismiss();
								gotoAddressPage();
							}
						});
						tipDialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								tipDialog.dismiss();
							}
						});
					} else {
						// The message what is the payment choice: 0, 1, 2, or 3 when setPayInfo
						// found no matching default.
						handler.sendEmptyMessage(selectedPayType);
					}
				}
			});
		} else if (holder instanceof GoodsViewHolder) {
			GoodsViewHolder myHolder = (GoodsViewHolder) holder;
			PayInfoEntity.PayInfoData.PayInfoGoods payInfoGoods;
			// Same mapping as getItemViewType: goods start at row 1 when an address row occupies
			// row 0.
			if (payInfo.getSend_type() == 0) {
				payInfoGoods = payInfo.getGoods().get(position);
			} else {
				payInfoGoods = payInfo.getGoods().get(position - 1);
			}
			myHolder.nameView.setText(payInfoGoods.getTitle());
			myHolder.priceView.setText(payInfoGoods.getPrice());
		} else if (holder instanceof GoodsNumViewHolder) {
			GoodsNumViewHolder myHolder = (GoodsNumViewHolder) holder;
			PayInfoEntity.PayInfoData.PayInfoGoods payInfoGoods;
			if (payInfo.getSend_type() == 0) {
				payInfoGoods = payInfo.getGoods().get(position);
			} else {
				payInfoGoods = payInfo.getGoods().get(position - 1);
			}
			myHolder.nameView.setText(payInfoGoods.getTitle());
			myHolder.priceView.setText(payInfoGoods.getPrice());
			myHolder.numView.setText(String.valueOf(payInfoGoods.getNum()));
		} else if (holder instanceof ImageGoodsViewHolder) {
			ImageGoodsViewHolder myHolder = (ImageGoodsViewHolder) holder;
			PayInfoEntity.PayInfoData.PayInfoGoods payInfoGoods;
			if (payInfo.getSend_type() == 0) {
				payInfoGoods = payInfo.getGoods().get(position);
			} else {
				payInfoGoods = payInfo.getGoods().get(position - 1);
			}
			// Only reached for goods with a non-empty cover, as getItemViewType picks this layout
			// only then.
			myHolder.imageView.setImageURI(Uri.parse(payInfoGoods.getCover()));
			myHolder.nameView.setText(payInfoGoods.getTitle());
			myHolder.priceView.setText(payInfoGoods.getPrice());
		} else if (holder instanceof ImageGoodsNumViewHolder) {
			ImageGoodsNumViewHolder myHolder = (ImageGoodsNumViewHolder) holder;
			PayInfoEntity.PayInfoData.PayInfoGoods payInfoGoods;
			if (payInfo.getSend_type() == 0) {
				payInfoGoods = payInfo.getGoods().get(position);
			} else {
				payInfoGoods = payInfo.getGoods().get(position - 1);
			}
			myHolder.imageView.setImageURI(Uri.parse(payInfoGoods.getCover()));
			myHolder.nameView.setText(payInfoGoods.getTitle());
			myHolder.priceView.setText(payInfoGoods.getPrice());
			myHolder.numView.setText(String.valueOf(payInfoGoods.getNum()));
		} else if (holder instanceof DistributionViewHolder) {
			((DistributionViewHolder) holder).distributionView.setText(payInfo.getSend_type_str());
		} else if (holder instanceof BalanceViewHolder) {
			((BalanceViewHolder) holder).balanceView.setText(payInfo.getTotal_price());
		}
	}

	/**
	 * The address rows and the missing-address prompt both open the shipping address list for a
	 * result with request code 100.
	 */
	private void gotoAddressPage() {
		Intent intent = new Intent(activity, MyShippingAddressActivity.class);
		activity.startActivityForResult(intent, 100);
	}

	/**
	 * Replaces the data and maps the server default to selectedPayType: default_type 8, 4, 2, 1 or
	 * any other value gives 0, 1, 2, 3 and 3. Example: default_type 4 gives 1, so the second
	 * chooser icon is marked on bind.
	 */
	public void setPayInfo(PayInfoEntity.PayInfoData payInfo) {
		try {
			// payInfo is assigned before the lookup. If pay_types is empty, the exception keeps
			// the previous selectedPayType, but the new data is still shown by the refresh below.
			this.payInfo = payInfo;
			switch (this.payInfo.getPay_types().get(0).getDefault_type()) {
				case 1:
					this.selectedPayType = 3;
					break;
				case 2:
					this.selectedPayType = 2;
					break;
				case 4:
					this.selectedPayType = 1;
					break;
				case 8:
					this.selectedPayType = 0;
					break;
				default:
					this.selectedPayType = 3;
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		notifyDataSetChanged();
	}

	public void onPasswordSet() {
		payInfo.setHas_pay_password(1);
		// Rebinds the second-to-last row, which is the payment chooser when has_pay > 0, so the
		// balance option is re-evaluated with a password present.
		notifyItemChanged(getItemCount() - 2);
	}

	public void showNoAddress() {
		// Turns row 0 into the no-address prompt (type 1), and makes the pay button show the
		// fill-address dialog instead of paying.
		payInfo.setSend_type(3);
		notifyItemChanged(0);
	}

	public String getBalance() {
		// Reads the first pay_account entry with no guard, so an empty or null list throws to the
		// caller.
		return payInfo.getPay_account().get(0).getBalance();
	}

	/**
	 * The address text is province + city + detail. If send_type is already 2, the first address
	 * entry is overwritten in place. Otherwise send_type becomes 2 and a one-item list replaces
	 * the old addresses, turning row 0 into the shipping-address row.
	 */
	public void setAddress(MyShippingAddressEntity.MyShippingAddressData data) {
		if (payInfo.getSend_type() == 2) {
			PayInfoEntity.PayInfoData.PayInfoAddress payInfoAddress = payInfo.getAddress().get(0);
			payInfoAddress.setMobile(data.getMobile());
			payInfoAddress.setRealname(data.getName());
			payInfoAddress.setContent(data.getProvince().concat(data.getCity()).concat(data.getDetail()));
		} else {
			payInfo.setSend_type(2);
			List<PayInfoEntity.PayInfoData.PayInfoAddress> addressList = new ArrayList<>();
			PayInfoEntity.PayInfoData.PayInfoAddress payInfoAddress = new PayInfoEntity.PayInfoData.PayInfoAddress();
			payInfoAddress.setMobile(data.getMobile());
			payInfoAddress.setRealname(data.getName());
			payInfoAddress.setContent(data.getProvince().concat(data.getCity()).concat(data.getDetail()));
			addressList.add(payInfoAddress);
			payInfo.setAddress(addressList);
		}
		notifyItemChanged(0);
	}


	/**
	 * The whole row is tappable; its itemView field hides the inherited one but is assigned the
	 * same view.
	 */
	class NoAddressViewHolder extends RecyclerView.ViewHolder {
		View itemView;

		public NoAddressViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
		}
	}

	class PayAddressViewHolder extends RecyclerView.ViewHolder {
		View itemView;
		TextView nameView;
		TextView phoneView;
		TextView addressView;

		public PayAddressViewHolder(View itemView) {
			super(itemView);
			this.itemView = itemView;
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			phoneView = (TextView) itemView.findViewById(R.id.tv_phone);
			addressView = (TextView) itemView.findViewById(R.id.tv_address);
		}
	}

	class ReceiveAddressViewHolder extends RecyclerView.ViewHolder {
		TextView receiveAddressView;

		public ReceiveAddressViewHolder(View itemView) {
			super(itemView);
			receiveAddressView = (TextView) itemView.findViewById(R.id.tv_address);
		}
	}

	class PayChooseViewHolder extends RecyclerView.ViewHolder {
		RelativeLayout payRow;
		RelativeLayout wxRow;
		RelativeLayout balanceRow;
		RelativeLayout balanceNoRow;
		TextView blueArrowView;
		TextView balanceDetailView;
		TextView balanceNoDetailView;
		/**
		 * Ordered pay, wx, balance, so the indexes match selectedPayType 0, 1 and 2.
		 */
		ImageView[] payChooseIcons = new ImageView[3];

		public PayChooseViewHolder(View itemView) {
			super(itemView);
			payRow = (RelativeLayout) itemView.findViewById(R.id.rl_pay);
			wxRow = (RelativeLayout) itemView.findViewById(R.id.rl_wx);
			balanceRow = (RelativeLayout) itemView.findViewById(R.id.rl_balance);
			balanceNoRow = (RelativeLayout) itemView.findViewById(R.id.rl_balance_no);
			blueArrowView = (TextView) itemView.findViewById(R.id.tv_blue_arrow);
			balanceNoDetailView = (TextView) itemView.findViewById(R.id.tv_balance_no_detail);
			balanceDetailView = (TextView) itemView.findViewById(R.id.tv_balance_detail);
			payChooseIcons[0] = (ImageView) itemView.findViewById(R.id.iv_pay_choose);
			payChooseIcons[1] = (ImageView) itemView.findViewById(R.id.iv_wx_choose);
			payChooseIcons[2] = (ImageView) itemView.findViewById(R.id.iv_balance_choose);
		}
	}

	class PaySureViewHolder extends RecyclerView.ViewHolder {
		Button payButton;

		public PaySureViewHolder(View itemView) {
			super(itemView);
			payButton = (Button) itemView.findViewById(R.id.btn_pay);
		}
	}

	class GoodsViewHolder extends RecyclerView.ViewHolder {
		TextView nameView;
		TextView priceView;

		public GoodsViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			priceView = (TextView) itemView.findViewById(R.id.tv_balance);
		}
	}

	class GoodsNumViewHolder extends RecyclerView.ViewHolder {
		TextView nameView;
		TextView priceView;
		TextView numView;

		public GoodsNumViewHolder(View itemView) {
			super(itemView);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			priceView = (TextView) itemView.findViewById(R.id.tv_balance);
			numView = (TextView) itemView.findViewById(R.id.tv_num);
		}
	}

	class ImageGoodsViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView imageView;
		TextView nameView;
		TextView priceView;

		public ImageGoodsViewHolder(View itemView) {
			super(itemView);
			imageView = (SimpleDraweeView) itemView.findViewById(R.id.smv_image);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			priceView = (TextView) itemView.findViewById(R.id.tv_balance);
		}
	}

	class ImageGoodsNumViewHolder extends RecyclerView.ViewHolder {
		SimpleDraweeView imageView;
		TextView nameView;
		TextView priceView;
		TextView numView;

		public ImageGoodsNumViewHolder(View itemView) {
			super(itemView);
			imageView = (SimpleDraweeView) itemView.findViewById(R.id.smv_image);
			nameView = (TextView) itemView.findViewById(R.id.tv_name);
			priceView = (TextView) itemView.findViewById(R.id.tv_balance);
			numView = (TextView) itemView.findViewById(R.id.tv_good_number);
		}
	}

	/**
	 * Shows send_type_str.
	 */
	class DistributionViewHolder extends RecyclerView.ViewHolder {
		TextView distributionView;

		public DistributionViewHolder(View itemView) {
			super(itemView);
			distributionView = (TextView) itemView.findViewById(R.id.tv_distribution);
		}
	}

	/**
	 * Shows the order's total_price for view type 11.
	 */
	class BalanceViewHolder extends RecyclerView.ViewHolder {
		TextView balanceView;

		public BalanceViewHolder(View itemView) {
			super(itemView);
			balanceView = (TextView) itemView.findViewById(R.id.tv_balance);
		}
	}
}
