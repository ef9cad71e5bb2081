/*
 * Fills the rows of the order list: setOrders supplies the list, and getView inflates
 * item_order_fragment_0, caches its views in an OrderFragment0ViewHolder tag, and fills in the
 * goods type, the collection amount, two distances, the sender and receiver details, a
 * delivery-type tag, a background chosen by order status, the fee the logged-in user sees, and the
 * pickup and delivery times. Tapping a row's layout hands this adapter and that order to an
 * OrderGrabClickListener. showConfirmDialog opens a dialog whose confirm button gets an
 * OrderConfirmClickListener for the order. updateOrderStatus sends the mg_changeStatus request
 * through SMRequest and routes the reply to an OrderGrabCallback. The login user and fee settings
 * are read from SharedDataTool each time a row is drawn.
 */
package com.pritaza.xianmsdelivery.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.pritaza.xianmsdelivery.R;
import com.pritaza.xianmsdelivery.application.MyApplication;
import com.pritaza.xianmsdelivery.entity.Order;
import com.pritaza.xianmsdelivery.entity.UserBase;
import com.pritaza.xianmsdelivery.net.SMRequest;
import com.pritaza.xianmsdelivery.util.DeliveryDateUtil;
import com.pritaza.xianmsdelivery.util.LoadingDialogUtil;
import com.pritaza.xianmsdelivery.util.SharedDataTool;
import com.pritaza.xianmsdelivery.view.MyDialog;

import java.math.BigDecimal;
import java.util.List;

/**
 * 主页订单信息适配器
 */
public class OrderFragment0Adapter extends BaseAdapter {
	Context context;                      // 环境对象
	List<Order> orders;                   // 订单数据
	/**
	 * Holds the most recently built confirmation dialog; each showConfirmDialog call replaces it.
	 */
	MyDialog dialog;                      // 对话框
	/**
	 * Stays null until setListener is called.
	 */
	OrderStateListener listener;          // 订单状态监听器
	/**
	 * Shared by all rows: each getView call overwrites it with the holder of the row being drawn,
	 * so it refers to the last row drawn.
	 */
	OrderFragment0ViewHolder holder;      // 列表项视图持有者

	/**
	 * orders stays null until setOrders is called, and getCount reports 0 until then.
	 */
	public OrderFragment0Adapter(Context context) {
		this.context = context;
	}

	/**
	 * 设置订单状态监听器
	 */
	public void setListener(OrderStateListener listener) {
		this.listener = listener;
	}

	/**
	 * 将订单状态更新到服务器
	 */
	protected void updateOrderStatus(final String id) {
		// Without a logged-in user no request is sent, and the loading indicator is hidden before
		// returning.
		final UserBase userBase = SharedDataTool.getInstance().getLoginUser();
		if (userBase == null) {
			LoadingDialogUtil.hideLoading(context);
			return;
		}
		// 开始装配请求参数
		String[][] params = { { "id", id }, { "orderStatus", "3" } };
		String[][] headers = { { "account", userBase.getAccount() },
				{ "id", userBase.getId() },
				{ "type", String.valueOf(userBase.getType()) } };
		// The reply goes to an OrderGrabCallback that holds this adapter and the order id.
		SMRequest.send("mg_changeStatus", params, headers,
				new OrderGrabCallback(this, id), context);
	}

	/**
	 * 显示确定订单状态更改对话框
	 */
	@SuppressLint("InflateParams")
	public void showConfirmDialog(String message, String confirmText,
			final Order order) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_zhuxiao, null);
		// Each call builds a new dialog from a freshly inflated layout and stores it in the dialog
		// field.
		dialog = new MyDialog(context, 0, 0, view, R.style.Theme_Transparent);
		TextView dialogWord = (TextView) view.findViewById(R.id.tv_dialog_word);
		TextView queding = (TextView) view.findViewById(R.id.tv_dialog_queding);
		TextView quxiao = (TextView) view.findViewById(R.id.tv_dialog_quxiao);
		dialogWord.setText(message);
		queding.setText(confirmText);
		// The confirm button gets this adapter and the order, while the cancel button gets only
		// the adapter.
		queding.setOnClickListener(new OrderConfirmClickListener(this, order));
		quxiao.setOnClickListener(new DialogCancelClickListener(this));
		dialog.show();
	}

	/**
	 * 设置数据源
	 */
	public void setOrders(List<Order> orders) {
		// Only the reference is replaced, so the list view needs a notifyDataSetChanged call to
		// redraw.
		this.orders = orders;
	}

	@Override
	public int getCount() {
		return orders == null ? 0 : orders.size();
	}

	@Override
	public Object getItem(int position) {
		// A position outside the list throws from List.get.
		return orders == null ? null : orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the position as the id, so ids shift when the list changes.
		return position;
	}

	/**
	 * Rows are reused, so a field that an order lacks is cleared or hidden, not left with the
	 * previous order's value.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 声明列表项视图
		View view = null;
		// 获取订单数据
		if (orders != null && orders.size() > 0) {
			// 获取指定索引的订单信息
			final Order order = orders.get(position);
			// A recycled row reuses the holder stored as its tag, while a new row is inflated and
			// its views are looked up once.
			if (convertView != null) {
				// 缓存存在
				view = convertView;
				holder = (OrderFragment0ViewHolder) view.getTag();
			} else {
				// 缓存不存在
				holder = new OrderFragment0ViewHolder(this);
				view = View.inflate(context, R.layout.item_order_fragment_0,
						null);
				holder.tvFahuoContent = (TextView) view.findViewById(R.id.fag_0_tv_fahuo_content);//发货方名称或电话
				holder.tvOrderDistance = (TextView) view
						.findViewById(R.id.fag_0_tv_order_distance_content);//配送距离
				// tvShouhuoContent and tvShouhuoAddress point at the same view id, so both references share a
				// single TextView.
				holder.tvShouhuoContent = (TextView) view
						.findViewById(R.id.fag_0_tv_shouhuo_content);//收货地址
				holder.tvOrderCharge = (TextView) view
						.findViewById(R.id.fag_0_tv_order_charge);//配送费用
				holder.tvCurrentDistance = (TextView) view.findViewById(R.id.tvCurrentDistance);//当前距离
				holder.layout = (RelativeLayout) view
						.findViewById(R.id.fag_0_ry_huadong);//部件布局
				holder.tvOrderDeliverType = (TextView) view
						.findViewById(R.id.tvOrderDeliverType);//订单类型
				holder.tvQuHuoTime = (TextView) view.findViewById(R.id.tvQuHuoTime);//取货时间
				holder.tvFaHuo = (TextView) view.findViewById(R.id.tvFaHuo);//发货地址
				holder.tvShouhuoAddress = (TextView) view
						.findViewById(R.id.fag_0_tv_shouhuo_content);//收货地址
				holder.tvShouHuoTime = (TextView) view.findViewById(R.id.tvShouHuoTime);//送达时间
				holder.tvOrderCode = (TextView) view.findViewById(R.id.tvOrderCode);//当日序号
				holder.tvGoodsType = (TextView) view.findViewById(R.id.tvGoodsType);//货物类型
				holder.tvCollectionPayment = (TextView) view.findViewById(R.id.tvCollectionPayment);//代收款
				view.setTag(holder);
			}

			//货物类型
            if (order.productTypeName != null) {
                // The goods type name is shown as given, and a null name hides the view.
                holder.tvGoodsType.setVisibility(View.VISIBLE);
                holder.tvGoodsType.setText(order.productTypeName);
            } else {
                holder.tvGoodsType.setVisibility(View.GONE);
            }

            //代收款
            if (order.getTotalCharge() == null || order.getTotalCharge() == 0) {
                // A null or zero total charge hides the collection text; any other amount is shown
                // between the 代收 prefix and the 元 suffix.
                holder.tvCollectionPayment.setVisibility(View.GONE);
            } else {
                holder.tvCollectionPayment.setVisibility(View.VISIBLE);
                holder.tvCollectionPayment.setText("代收" + order.getTotalCharge() + "元");
            }

            //当前位置到发货点的距离
            if (MyApplication.lat != 0 && MyApplication.lng != 0) {
				// Reached only when neither latitude nor longitude is exactly 0; otherwise the
				// field is blanked. DistanceUtil.getDistance returns metres, so dividing by 1000
				// gives kilometres from the current position to the sender's bLat/bLng point.
				LatLng startLatLng = new LatLng(MyApplication.lat, MyApplication.lng);//起点
				LatLng endLatLng = new LatLng(order.getbLat(), order
						.getbLng());//终点
				//保留一位小数
				String result = BigDecimal.valueOf(DistanceUtil.getDistance(
                        startLatLng, endLatLng) / 1000).toPlainString();
                // Keeps the first decimal digit by cutting the string, not rounding, e.g. 2.3789
                // km becomes "2.3"; under 1 m, 1.0E-4 km is written 0.00010 and becomes "0.0".
                String[] data = result.split("\\.");
                String firstDecimal = data[1].substring(0, 1);
                StringBuffer sb = new StringBuffer();
                sb.append(data[0]);
                sb.append(".");
                sb.append(firstDecimal);
				holder.tvCurrentDistance.setText(sb.toString() + "km");
			} else {
				holder.tvCurrentDistance.setText("");
			}

            //当日序号
            if (order.daySeq != null) {
                // daySeq is shown as given, and a null value hides the view.
                holder.tvOrderCode.setVisibility(View.VISIBLE);
                holder.tvOrderCode.setText(order.daySeq);
            } else {
                holder.tvOrderCode.setVisibility(View.GONE);
            }

            //发货方名称或电话及发货地址
			holder.tvFahuoContent.setText("");
			holder.tvFaHuo.setText("");
			if (order.getOrderType().intValue() == 0
					|| order.getOrderType().intValue() == 4) {
				if (order.getbName() != null) {
					holder.tvFahuoContent.setText(order.getbName());
				}
				if (order.getbAddress() != null) {
					holder.tvFaHuo.setText(order.getbAddress());
				}
			} else {
				if (order.geteTel() != null) {
					holder.tvFahuoContent.setText(order.geteTel());
				}
				if (order.getbAddress() != null) {
					holder.tvFaHuo.setText(order.getbAddress());
				}
			}
			
			//订单类型
			holder.tvOrderDeliverType.setText("");
			// A timeStatus of 1, 2 or 3 picks a bracketed tag, and any other value leaves the tag
			// blank; with no timeStatus, only a type 4 order that has a goods type name gets the
			// [即] tag.
			if (order.timeStatus != null) {
				if (order.timeStatus.intValue() == 1) {
					holder.tvOrderDeliverType.setText("[半]");
				} else if (order.timeStatus.intValue() == 2) {
					holder.tvOrderDeliverType.setText("[当]");
				} else if (order.timeStatus.intValue() == 3) {
					holder.tvOrderDeliverType.setText("[隔]");
				}
			} else {
                if (order.productTypeName != null && order.getOrderType() != null && order.getOrderType().intValue() == 4) {
                    holder.tvOrderDeliverType.setText("[即]");
                }
            }

			//地址信息
			if (order.geteAddress() != null && order.getOrAddress() != null) {
				// Joins eAddress and orAddress and strips every "(null)" from eAddress, so
				// "A(null)B" and "C" give "ABC"; one null part leaves just the other, and when
				// both are null the view is blanked.
				if (order.geteAddress().contains("(null)")) {
					String startAddress = order.geteAddress().replace("(null)", "");
					holder.tvShouhuoContent.setText(startAddress + order.getOrAddress());
				} else {
					holder.tvShouhuoContent.setText(order.geteAddress()
                            + order.getOrAddress());
				}
			} else if (order.geteAddress() == null
					&& order.getOrAddress() != null) {
				holder.tvShouhuoContent.setText(order.getOrAddress());
			} else if (order.geteAddress() != null
					&& order.getOrAddress() == null) {
				if (order.geteAddress().contains("(null)")) {
					String startAddress = order.geteAddress().replace("(null)",
							"");
					holder.tvShouhuoContent.setText(startAddress);
				} else {
					holder.tvShouhuoContent.setText(order.geteAddress());
				}
			} else {
				holder.tvShouhuoContent.setText("");
			}

			//距离
			if (order.getDistance() != null && order.getDistance() != 0) {
				// Reached only for a non-null, non-zero distance; otherwise 0km is shown. The
				// value is divided by 100, rounded up and divided by 10, so it rounds up to one
				// decimal: 2301 becomes 23.01, then 24, then 2.4km.
				double distance = order.getDistance();
				distance = distance / 100;
				distance = Math.ceil(distance);
				distance = distance / 10;
				holder.tvOrderDistance.setText(distance + "km");
			} else {
				holder.tvOrderDistance.setText("0km");
			}

            //设置背景样式
			if (order.getOrderStatus().intValue() == 14) {
				// 订单状态为14时使用指派样式
				switch (order.getOrderType()) {
					// Under status 14 here, and for every other status in the switch below, the
					// per-type steps are the same and only the background drawable differs. Types
					// 0, 2 and 4 also rewrite the receiver address with "(null)" removed, and a
					// type outside 0 to 4 leaves the background unchanged.
					case 0:
						if (order.geteAddress() != null
								&& order.getOrAddress() != null) {
							holder.tvShouhuoContent.setText(order.geteAddress().replace("(null)", "")
									+ order.getOrAddress());
						}
						holder.layout
								.setBackgroundResource(R.drawable.bg_zhi_pai_shape);
						break;
					case 1:
						holder.layout
								.setBackgroundResource(R.drawable.bg_zhi_pai_shape);
						break;
					case 2:
						if (order.geteAddress() != null
								&& order.getOrAddress() != null) {
							holder.tvShouhuoContent.setText(order.geteAddress().replace("(null)", "")
									+ order.getOrAddress());
						}
						holder.layout
								.setBackgroundResource(R.drawable.bg_zhi_pai_shape);
						break;
					case 3:
						holder.layout
								.setBackgroundResource(R.drawable.bg_zhi_pai_shape);
						break;
					case 4:
						if (order.geteAddress() != null
								&& order.getOrAddress() != null) {
							holder.tvShouhuoContent.setText(order.geteAddress().replace("(null)", "")
									+ order.getOrAddress());
						}
						holder.layout
								.setBackgroundResource(R.drawable.bg_zhi_pai_shape);
						break;

					default:
						break;
				}

			} else {
				// 其他状态使用抢单样式
				switch (order.getOrderType()) {
				case 0:
					if (order.geteAddress() != null
							&& order.getOrAddress() != null) {
						holder.tvShouhuoContent.setText(order.geteAddress().replace("(null)", "")
								+ order.getOrAddress());
					}
					holder.layout
							.setBackgroundResource(R.drawable.bg_qiang_dan_shape);
					break;
				case 1:
					holder.layout
							.setBackgroundResource(R.drawable.bg_qiang_dan_shape);
					break;
				case 2:
					if (order.geteAddress() != null
							&& order.getOrAddress() != null) {
						holder.tvShouhuoContent.setText(order.geteAddress().replace("(null)", "")
								+ order.getOrAddress());
					}
					holder.layout
							.setBackgroundResource(R.drawable.bg_qiang_dan_shape);
					break;
				case 3:
					holder.layout
							.setBackgroundResource(R.drawable.bg_qiang_dan_shape);
					break;
				case 4:
					if (order.geteAddress() != null
							&& order.getOrAddress() != null) {
						holder.tvShouhuoContent.setText(order.geteAddress().replace("(null)", "")
								+ order.getOrAddress());
					}
					holder.layout
							.setBackgroundResource(R.drawable.bg_qiang_dan_shape);
					break;

				default:
					break;
				}
			}

			//判断是全职还是众包
			UserBase userBase = SharedDataTool.getInstance().getLoginUser();
            // The fee view is changed only when a user is logged in.
            if (userBase != null) {
				// A display setting of "1" hides the fee view, and other settings go on to compute
				// the fee.
				String isDisplayMoney = SharedDataTool.getInstance().getIsShowDeliveryFee();
                if (isDisplayMoney.equals("") || !isDisplayMoney.equals("1")) {
                    // Type 6 uses the crowdsourcing fee settings, type 1 the full-time settings;
                    // any other type leaves tvOrderCharge untouched.
                    if (userBase.getType() == 6) {
                        //众包
                        //配送费用类型  0:百分比  1:固定金额
                        int type = SharedDataTool
                                .getInstance()
                                .getCrowdsourcingDeliveryFeeType();
                        //众包配送费
                        float value = SharedDataTool
                                .getInstance()
                                .getCrowdsourcingDeliveryFeeDiscount();
                        // Type 0 multiplies the delivery charge by the discount and rounds half up
                        // to two places, so 0.8 times 12.5 gives ￥10.00元; a null charge, or a
                        // result that rounds to 0.00, hides the view. Type 1 shows the discount
                        // itself as a fixed amount, so 5 gives ￥5.0元, and a value of 0 hides the
                        // view.
                        if (type == 0) {
                            //百分比
                            if (order.getDeliveryCharge() != null) {
                                // new BigDecimal(double) keeps the exact binary value of the float
                                // product, which setScale then rounds to cents.
                                BigDecimal charge = new BigDecimal(
                                        value * order
                                                .getDeliveryCharge());
                                BigDecimal roundedCharge = charge.setScale(
                                        2,
                                        BigDecimal.ROUND_HALF_UP);
                                // The rounded value is compared, not the raw product, so an amount
                                // under half a cent, such as 0.004, is hidden.
                                if (Double.valueOf(roundedCharge.toString()) == 0) {
                                    holder.tvOrderCharge
                                            .setVisibility(View.GONE);
                                } else {
                                    holder.tvOrderCharge
                                            .setVisibility(View.VISIBLE);
                                    String charges = "￥"
                                            + roundedCharge.toString() + "元";
                                    holder.tvOrderCharge.setText(charges);
                                }
                            } else {
                                holder.tvOrderCharge.setVisibility(View.GONE);
                            }
                        } else if (type == 1) {
                            // value is a float, so the text uses float formatting and 5 becomes
                            // 5.0.
                            if (value == 0) {
                                holder.tvOrderCharge.setVisibility(View.GONE);
                            } else {
                                holder.tvOrderCharge.setVisibility(View.VISIBLE);
                                String charges = "￥" + value + "元";
                                holder.tvOrderCharge.setText(charges);
                            }

                        }
                    } else if (userBase.getType() == 1) {
                        //全职配送费
                        //配送费用类型  0:百分比  1:固定金额
                        int type = SharedDataTool
                                .getInstance()
                                .getFullTimeDeliveryFeeType();
                        float value = SharedDataTool
                                .getInstance()
                                .getFullTimeDeliveryFeeDiscount();
                        // Follows the same rules as the crowdsourcing branch but uses the
                        // full-time fee type and discount.
                        if (type == 0) {
                            //百分比
                            if (order.getDeliveryCharge() != null) {
                                BigDecimal charge = new BigDecimal(
                                        value * order
                                                .getDeliveryCharge());
                                BigDecimal roundedCharge = charge.setScale(
                                        2,
                                        BigDecimal.ROUND_HALF_UP);
                                if (Double.valueOf(roundedCharge.toString()) == 0) {
                                    holder.tvOrderCharge
                                            .setVisibility(View.GONE);
                                } else {
                                    holder.tvOrderCharge
                                            .setVisibility(View.VISIBLE);
                                    String charges = "￥" + roundedCharge.toString() + "元";
                                    holder.tvOrderCharge.setText(charges);
                                }
                            } else {
                                holder.tvOrderCharge.setVisibility(View.GONE);
                            }
                        } else if (type == 1) {
                            if (value == 0) {
                                holder.tvOrderCharge.setVisibility(View.GONE);
                            } else {
                                holder.tvOrderCharge.setVisibility(View.VISIBLE);
                                String fullPrice = "￥" + value + "元";
                                holder.tvOrderCharge.setText(fullPrice);
                            }
                        }
                    }
                } else {
                    holder.tvOrderCharge.setVisibility(View.GONE);
                }
			}

			// A new listener is attached on every bind, so a tap on a recycled row carries the
			// order that row now shows.
			holder.layout.setOnClickListener(new OrderGrabClickListener(this,
					order));

			// Types 1, 2 and 3 show no times. For other types both fields are cleared first; the
			// pickup time goes through formatSlotWindow for type 0 and through remainingUntil for
			// every other type, and only type 0 shows arrivedTime, through formatDeliveryLabel.
			if (order.getOrderType().intValue() == 1
					|| order.getOrderType().intValue() == 2
					|| order.getOrderType().intValue() == 3) {
				holder.tvQuHuoTime.setText("");
				holder.tvShouHuoTime.setText("");
			} else {
				holder.tvQuHuoTime.setText("");
				holder.tvShouHuoTime.setText("");
				//取货时间
				if (order.getDeliveryTime() != null && order.getOrderType() != null) {
					if (order.getOrderType().intValue() == 4) {
						holder.tvQuHuoTime.setText(DeliveryDateUtil
								.remainingUntil(order.getDeliveryTime()));
					}else if (order.getOrderType().intValue() == 0) {
						holder.tvQuHuoTime
								.setText(DeliveryDateUtil
										.formatSlotWindow(order.getDeliveryTime()));
					} else {
						holder.tvQuHuoTime.setText(DeliveryDateUtil
								.remainingUntil(order.getDeliveryTime()));
					}
				}

				//送达时间
				if (order.arrivedTime != null && order.getOrderType() != null) {
					if (order.getOrderType().intValue() == 0) {
						holder.tvShouHuoTime
								.setText(DeliveryDateUtil
										.formatDeliveryLabel(order.arrivedTime));
					}
				}
			}

		}
		// With a null or empty list no row is built; getCount reports 0 in those cases, so the
		// list does not ask for a row.
		return view;
	}
}
