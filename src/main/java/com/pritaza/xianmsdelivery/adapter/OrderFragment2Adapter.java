/*
 * Binds a list of Order objects to delivery-list rows and posts a status change of "6" for one
 * order. setOrders supplies the list that getCount, getItem and getView read. getView reuses rows
 * through an OrderFragment2ViewHolder stored as the view's tag. It fills each row from the order,
 * the static location in MyApplication and the fee settings in SharedDataTool. The row buttons get
 * listeners built with this adapter and the row position. showConfirmDialog builds a dialog whose
 * confirm button gets a DeliveryOkClickListener for a position.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.entity.JsonParam;
import com.pritaza.xianmsdelivery.entity.Order;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.HttpclientManager;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
import com.pritaza.xianmsdelivery.util.DeliveryDateUtil;
import com.pritaza.xianmsdelivery.view.MyDialog;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;

public class OrderFragment2Adapter extends BaseAdapter {
	/**
	 * Used to inflate rows and the dialog and to read color resources.
	 */
	Context context;
	/**
	 * Null until setOrders is called, and held as given. While it is null, getCount reports 0 and
	 * getItem returns null.
	 */
	List<Order> orders;
	/**
	 * Shared by all getView calls: each call points it at the holder of the row being bound, so it
	 * only refers to that row during that call.
	 */
	OrderFragment2ViewHolder holder;
	/**
	 * Holds the dialog from the latest showConfirmDialog call; each call replaces it.
	 */
	MyDialog dialog;
	@SuppressLint("HandlerLeak")
	Handler 	handler = new OrderFragment2Handler ( this);

	public OrderFragment2Adapter(Context context){
		this.context = context;
	}

	/**
	 * 修改订单状态
	 * 
	 */
	public void changeOrderStatus(int position){

		// Requires a list that holds position and a logged-in user from SharedDataTool. The
		// request carries that user and a map with the order id and status "6", under the action
		// "mg_changeStatus".
		JsonParam jsonParam = new JsonParam();
		UserBase user = SharedDataTool.getInstance().getLoginUser();
		Map<String, Object> values = new HashMap<String, Object>();
		values.put("id", orders.get(position).getId());
		values.put("orderStatus", "6");
		// inTime is cleared on the user object before it is attached, so that field goes out as
		// null.
		user.setInTime(null);
		Integer infoType = user.getType();
		user.setType(infoType);
		jsonParam.setAction("mg_changeStatus");
		jsonParam.setUser(user);
		jsonParam.setParam(values);
		HttpclientManager instance = HttpclientManager.getInstance();
		try {
			// The request is asynchronous, and its result is handled by DeliveryResultCallback.
			// Send exceptions are only printed.
			instance.SendPostAsyn("https://api.delivery.example/json", jsonParam,
					new DeliveryResultCallback(this));
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}


	/**
	 * 确认弹窗
	 * @param text ：弹窗内容
	 */
	@SuppressLint("InflateParams") public void showConfirmDialog(String text, String queding, final int position) {
		// The layout is inflated without a parent. text fills the message and queding labels the
		// confirm button. Both button listeners receive this adapter, and the confirm one also
		// receives position.
		View layout = LayoutInflater.from(context).inflate(R.layout.dialog_zhuxiao, null);
		dialog = new MyDialog(context, 0, 0, layout, R.style.Theme_Transparent);
		TextView dialog_word = (TextView) layout.findViewById(R.id.tv_dialog_word);
		TextView tv_dialog_queding = (TextView) layout
				.findViewById(R.id.tv_dialog_queding);
		TextView tv_dialog_quxiao = (TextView) layout
				.findViewById(R.id.tv_dialog_quxiao);
		dialog_word.setText(text);
		tv_dialog_queding.setText(queding);
		tv_dialog_queding.setOnClickListener(new DeliveryOkClickListener(this, position));
		tv_dialog_quxiao.setOnClickListener(new DeliveryCancelClickListener(this));
		dialog.show();

	}

	public void setOrders(List<Order> orders) {
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders == null ? null : orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is the position itself, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View contentView, ViewGroup parent){

		// The list is read directly here, so getView needs setOrders to have supplied a list that
		// holds position.
		final Order rabbitOrder = orders.get(position);

		if (contentView != null) {
			holder = (OrderFragment2ViewHolder) contentView.getTag();
		} else {
			holder = new OrderFragment2ViewHolder(this);
			contentView = View.inflate(context, R.layout.item_order_fragment_2, null);

			holder.tvCurrentDistance = (TextView) contentView.findViewById(R.id.tvCurrentDistance);
			holder.tvFahuoContent = (TextView) contentView.findViewById(R.id.fag_2_tv_fahuo_content);
			holder.tvOrderDistance = (TextView) contentView.findViewById(R.id.fag_2_tv_order_distance_content);
			holder.tvShouhuoContent = (TextView) contentView.findViewById(R.id.fag_2_tv_shouhuo_content);
			holder.tvOrderCharge = (TextView) contentView.findViewById(R.id.fag_2_tv_order_charge);
			holder.tvQueren = (TextView) contentView.findViewById(R.id.fag_2_tv_queren);
			// confirmButton refers to the same view as tvQueren.
			holder.confirmButton = holder.tvQueren;
			holder.tvLianxi = (TextView) contentView.findViewById(R.id.fag_2_tv_lianxi);
			holder.tvShouHuoShengYu = (TextView) contentView.findViewById(R.id.tvShouHuoShengYu);
			holder.tvFaHuo = (TextView) contentView.findViewById(R.id.tvFaHuo);
			holder.tvOrderCode = (TextView) contentView.findViewById(R.id.tvOrderCode);
			holder.tvGoodsType =   (TextView) contentView.findViewById(R.id.tvGoodsType);
			holder.tvCollectionPayment  = (TextView) contentView.findViewById(R.id.tvCollectionPayment);
			holder.tvRemindOrder= (TextView) contentView.findViewById(R.id.tvRemindOrder);

			contentView.setTag(holder);
		}


		// 催单
		if (rabbitOrder.reminder != null) {
			if (rabbitOrder.reminder.equals("1")) {
				holder.tvRemindOrder.setVisibility(View.VISIBLE);
				holder.tvRemindOrder.setText("催单");
			} else {
				holder.tvRemindOrder.setVisibility(View.GONE);
			}
		} else {
			holder.tvRemindOrder.setVisibility(View.GONE);
		}
		// 商品类型
		if (rabbitOrder.productTypeName != null) {
			holder.tvGoodsType.setVisibility(View.VISIBLE);
			holder.tvGoodsType.setText(rabbitOrder.productTypeName);
		} else {
			holder.tvGoodsType.setVisibility(View.GONE);
		}
		// 代收
		if (rabbitOrder.getTotalCharge() != null && rabbitOrder.getTotalCharge()!=0.0) {
			holder.tvCollectionPayment.setVisibility(View.VISIBLE);
			holder.tvCollectionPayment.setText("代收" + rabbitOrder.getTotalCharge() + "元");
		} else {
			holder.tvCollectionPayment.setVisibility(View.GONE);
		}
		// 当前位置到发货地距离
		if(MyApplication.lat!=0.0&&MyApplication.lng!=0.0){
			LatLng startL = new LatLng(MyApplication.lat, MyApplication.lng);//起点位置
			LatLng endL = new LatLng(rabbitOrder.getbLat(), rabbitOrder.getbLng());//终点位置
			double distance = DistanceUtil.getDistance(startL, endL);
			// The km value is truncated, not rounded, to one decimal. 12060 m gives "12.06", shown
			// as "12.0km", and 0 m gives "0.0", shown as "0.0km".
			String sjValue = BigDecimal.valueOf(distance/1000).toPlainString();
			String[] splite = sjValue.split("\\.");
			String firstDecimal = splite[1].substring(0, 1);
			StringBuffer sb = new StringBuffer().append(splite[0]).append(".").append(firstDecimal);
			holder.tvCurrentDistance.setText(sb.toString() + "km");
		} else {
			holder.tvCurrentDistance.setText("");
		}
			//编号
			if (rabbitOrder.daySeq != null) {
				holder.tvOrderCode.setVisibility(View.VISIBLE);
				holder.tvOrderCode.setText(rabbitOrder.daySeq);
			} else {
				holder.tvOrderCode.setVisibility(View.GONE);
			}
			//发货人
			holder.tvFahuoContent.setText("");
			holder.tvFaHuo.setText("");
			// Order types 0 and 4 put bName in the sender field, and every other type puts eTel
			// there. bAddress is shown for all types.
			if (rabbitOrder.getOrderType() == 0||rabbitOrder.getOrderType() == 4 ) {
				if (rabbitOrder.getbName() != null) {
					holder.tvFahuoContent.setText(rabbitOrder.getbName());
				}
				//发货地址
				if (rabbitOrder.getbAddress() != null) {
					holder.tvFaHuo.setText(rabbitOrder.getbAddress());
				}
			} else {
				if (rabbitOrder.geteTel() != null) {
					holder.tvFahuoContent.setText(rabbitOrder.geteTel());
				}
				if (rabbitOrder.getbAddress() != null) {
					holder.tvFaHuo.setText(rabbitOrder.getbAddress());
				}
			}

			//收货地址
			if (rabbitOrder.geteAddress()!=null&& rabbitOrder.getOrAddress()!=null) {
				if (rabbitOrder.geteAddress().contains("(null)")) {
					holder.tvShouhuoContent.setText(rabbitOrder.geteAddress().replace("(null)", "")+rabbitOrder.getOrAddress());
				} else {
					holder.tvShouhuoContent.setText(rabbitOrder.geteAddress()+rabbitOrder.getOrAddress());
				}
			}else if(rabbitOrder.geteAddress()==null&& rabbitOrder.getOrAddress()!=null){
				holder.tvShouhuoContent.setText(rabbitOrder.getOrAddress());
			}else if(rabbitOrder.geteAddress()!=null&& rabbitOrder.getOrAddress()==null){
				if (rabbitOrder.geteAddress().contains("(null)")) {
					holder.tvShouhuoContent.setText(rabbitOrder.geteAddress().replace("(null)", ""));
				} else {
					holder.tvShouhuoContent.setText(rabbitOrder.geteAddress());
				}
			}else{
				holder.tvShouhuoContent.setText("");
			}

			/**
			 * 联系收货人
			 */
			holder.tvLianxi.setOnClickListener(new ReceiverCallClickListener(this, position));

			/**
			 * 送货成功
			 */
			holder.tvQueren.setOnClickListener(new DeliveryConfirmClickListener(this, position));

			//送货距离
			if(rabbitOrder.getDistance()!=null&&rabbitOrder.getDistance()!=0.0){
				// The value is treated as metres and rounded up to 0.1 km. 980 gives 9.8, ceil 10,
				// then "1.0km". Null or 0.0 shows "0km".
				double dis=Math.ceil(rabbitOrder.getDistance()/100.0)/10.0;
				holder.tvOrderDistance.setText(dis+"km");
			}else{
				holder.tvOrderDistance.setText("0km");
			}

			//收货人
			switch (rabbitOrder.getOrderType()) {
			case 0:

				if (rabbitOrder.geteAddress()!=null&& rabbitOrder.getOrAddress()!=null) {

					holder.tvShouhuoContent.setText(rabbitOrder.geteAddress().replace("(null)", "")+rabbitOrder.getOrAddress());
				}
				break;

			case 2:
				if (rabbitOrder.geteAddress()!=null&& rabbitOrder.getOrAddress()!=null) {

					holder.tvShouhuoContent.setText(rabbitOrder.geteAddress().replace("(null)", "")+rabbitOrder.getOrAddress());
				}
				break;
			case 4:
				if (rabbitOrder.geteAddress()!=null&& rabbitOrder.getOrAddress()!=null) {

					holder.tvShouhuoContent.setText(rabbitOrder.geteAddress().replace("(null)", "")+rabbitOrder.getOrAddress());
				}
				break;
			default:
				break;
			}
			UserBase loginUser = SharedDataTool.getInstance().getLoginUser();
			if (loginUser!=null) {
				String isShowDeliveryFee = SharedDataTool.getInstance().getIsShowDeliveryFee();
				// A stored setting of "1" hides the fee label for every order. Otherwise only
				// login types 6 and 1 have a fee rule.
				if(!isShowDeliveryFee.equals("")&&isShowDeliveryFee.equals("1")){
					holder.tvOrderCharge.setVisibility(View.GONE);
				}else{
					if (loginUser.getType()==6) {

						// Fee type 0 scales the delivery charge by discount and rounds half-up to
						// two places. Discount 1.5 and charge 7.0 give "￥10.50元". A result of 0.00
						// or a null charge hides the label. Fee type 1 shows discount itself, and
						// hides it at 0.
						int type = SharedDataTool.getInstance().getCrowdsourcingDeliveryFeeType();
						float discount = SharedDataTool.getInstance().getCrowdsourcingDeliveryFeeDiscount();
						if(type==0){
							if(rabbitOrder.getDeliveryCharge()!=null){
								// 获取当前用户的配送费用
								BigDecimal bigD = new BigDecimal(discount*rabbitOrder.getDeliveryCharge());
								bigD = bigD.setScale(2, BigDecimal.ROUND_HALF_UP);
								if(Double.valueOf(bigD.toString())==0.0){
									holder.tvOrderCharge.setVisibility(View.GONE);
								}else{
									holder.tvOrderCharge.setVisibility(View.VISIBLE);
									holder.tvOrderCharge.setText("￥"+bigD.toString()+"元");
								}

							}else{
								holder.tvOrderCharge.setVisibility(View.GONE);
							}
						}else if(type==1){
							if(discount==0.0){
								holder.tvOrderCharge.setVisibility(View.GONE);
							}else{
								holder.tvOrderCharge.setVisibility(View.VISIBLE);
								holder.tvOrderCharge.setText("￥"+discount+"元");
							}
						}
					} else if (loginUser.getType() ==1) {

						// Type 1 users follow the same two rules, using the full-time type and
						// discount from SharedDataTool.
						int  type = SharedDataTool.getInstance().getFullTimeDeliveryFeeType();
						float discount = SharedDataTool.getInstance().getFullTimeDeliveryFeeDiscount();
						if(type==0){
							if(rabbitOrder.getDeliveryCharge()!=null){
								// 获取当前用户的配送费用
								BigDecimal bigD = new BigDecimal(discount*rabbitOrder.getDeliveryCharge());
								bigD = bigD.setScale(2, BigDecimal.ROUND_HALF_UP);
								if(Double.valueOf(bigD.toString())==0.0){
									holder.tvOrderCharge.setVisibility(View.GONE);
								}else{
									holder.tvOrderCharge.setVisibility(View.VISIBLE);
									holder.tvOrderCharge.setText("￥"+bigD.toString()+"元");
								}

							}else{
								holder.tvOrderCharge.setVisibility(View.GONE);
							}
						}else if(type==1){
							if(discount==0.0){
								holder.tvOrderCharge.setVisibility(View.GONE);
							}else{
								holder.tvOrderCharge.setVisibility(View.VISIBLE);
								holder.tvOrderCharge.setText("￥"+discount+"元");
							}
						}
					} 

				}
			}

			//收货时间
			if (rabbitOrder.getOrderType() == 1 || rabbitOrder.getOrderType() == 2 || rabbitOrder.getOrderType() == 3) {
				holder.tvShouHuoShengYu.setText("");
			} else {
				holder.tvShouHuoShengYu.setText("");
				if ( rabbitOrder.getOrderType()==4) {
					if ( rabbitOrder.arrivedTime!=null) {
						holder.tvShouHuoShengYu.setText(DeliveryDateUtil.remainingUntilIso(rabbitOrder.arrivedTime));
						if (holder.tvShouHuoShengYu.getText().toString().trim().startsWith("超时") ) {
							holder.tvShouHuoShengYu.setTextColor(context.getResources().getColor(
									R.color.color_FF8A00));
						} else {
							holder.tvShouHuoShengYu.setTextColor(context.getResources().getColor(
									R.color.color_888888));
						}
					}
				}else  if ( rabbitOrder.getOrderType()==0) {
					if ( rabbitOrder.arrivedTime!=null) {
						holder.tvShouHuoShengYu.setText(DeliveryDateUtil.describeRemaining(rabbitOrder));
						if (holder.tvShouHuoShengYu.getText().toString().trim().startsWith("超时") ) {
							holder.tvShouHuoShengYu.setTextColor(context.getResources().getColor(
									R.color.color_FF8A00));
						} else {
							holder.tvShouHuoShengYu.setTextColor(context.getResources().getColor(
									R.color.color_888888));
						}
					}
				}
			}
		return contentView;
	}


}
