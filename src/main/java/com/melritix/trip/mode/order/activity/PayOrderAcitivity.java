/*
 * Shows an order that is waiting for payment, counts down its ten-minute payment window and reacts
 * to the payment result. On create, orderDetailInfo loads the order, and its handler fills in the
 * fields, works out the seconds left and starts the CutDown thread. CutDown lowers remaintime once
 * a second and posts to handler, which runs on the main thread. Tapping pay asks aliWebPayUtil for
 * a URL that handler opens in WebViewActivity. A "bayun.pay" broadcast makes payResultInfo fetch
 * the order again, and payResultHandler then decides where to go next.
 */
package com.melritix.trip.mode.order.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.trip.TTSActivity;
import com.melritix.trip.mode.order.utils.AliWebPayUtil;
import com.melritix.trip.mode.order.utils.CancelOrderUtil;
import com.melritix.trip.mode.order.utils.GetOrderInfo;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.widget.ads.WebViewActivity;

/**
 * 等待支付的新activity 标准时间倒计时 向前移动时间
 */
public class PayOrderAcitivity extends TTSActivity {

	private TextView startTime, startStation, endStation, mPriceSum, mTime,
			kindCar;// 启程时间 起始站 结束站 总价 剩余时间 座位类型
	private TextView orderPay;// 按钮
	private CheckBox aliCheck;// 支付方式
	private GetOrderInfo payResultInfo, orderDetailInfo;// 获取数据工具类
	private CancelOrderUtil cancelOrderUtil;// 取消订单
	private AliWebPayUtil aliWebPayUtil;// 支付宝wap支付
	private MyBroadcastReceiver receiver;// 广播接收者
	/**
	 * Read from the launching intent in initData and used for paying, cancelling and both order
	 * lookups.
	 */
	private String orderId;// 订单号
	/**
	 * Created once in initView and started at most once, from orderDetailHandler.
	 */
	public CutDown cutdown;// 倒计时

	/** 十分钟待支付总时长 */
	private volatile int remaintime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_wait_pay);
		initView();
		initData();
	}

	private void initView() {
		setTitleBarText("订单支付");
		initTitleBarBack();
		startTime = (TextView) findViewById(R.id.start_time);
		startStation = (TextView) findViewById(R.id.start_station);
		kindCar = (TextView) findViewById(R.id.kind_car);
		endStation = (TextView) findViewById(R.id.end_station);
		mPriceSum = (TextView) findViewById(R.id.order_sum);
		mTime = (TextView) findViewById(R.id.order_time);
		orderPay = (TextView) findViewById(R.id.order_submit);
		aliCheck = (CheckBox) findViewById(R.id.alicheck);
		// The box is forced on and made unclickable, so Alipay is the only payment path and the
		// pay button's isChecked test passes unless something else unchecks it.
		aliCheck.setChecked(true);
		aliCheck.setClickable(false);
		// payResultInfo re-checks the status after a payment broadcast, and orderDetailInfo loads
		// the order for display. Each reports to its own handler.
		payResultInfo = new GetOrderInfo(this, payResultHandler);
		payResultInfo.setDelay(true);
		orderDetailInfo = new GetOrderInfo(this, orderDetailHandler);
		aliWebPayUtil = new AliWebPayUtil(this, handler);
		cancelOrderUtil = new CancelOrderUtil(this, handler);
		receiver = new MyBroadcastReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("bayun.pay");
		// Gives this receiver the highest priority among ordered receivers for this action.
		filter.setPriority(Integer.MAX_VALUE);
		registerReceiver(receiver, filter);
		cutdown = new CutDown();
	}

	private void initData() {
		orderId = getIntent().getStringExtra("orderId");
		orderPay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (aliCheck.isChecked()) {
					aliWebPayUtil.getReturnUrl(orderId);
				}
			}
		});
		// Lets the thread post the timeout dialog until the page pauses or is destroyed.
		cutdown.setShow(true);
		orderDetailInfo.getOrderInfo(orderId);

	}

	// 每秒递减剩余支付时间，结束后通知超时
	private class CutDown extends Thread {
		private volatile Boolean isStop = false;
		private volatile Boolean isShow = true;

		public void setStop() {
			this.isStop = true;
		}

		public void setShow(Boolean show) {
			this.isShow = show;
		}

		@Override
		public void run() {
			// The loop stops at 1 rather than 0. From 3 it posts 2 and then 1, and the sleep below
			// covers the final second before the timeout message.
			while (remaintime > 1 && !isStop) {
				try {
					Thread.sleep(1000);
					// volatile makes each decrement visible to the main thread, which reads
					// remaintime in handler.
					remaintime -= 1;
					handler.sendEmptyMessage(HandlerCASE.CutDown);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// isShow is false while the page is paused or destroyed, so the timeout dialog is
			// posted only when the page is visible. isStop suppresses it after onDestroy.
			// A timeout reached while paused waits here until the page is visible again.
			while (!isStop && !isShow) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			if (!isStop && isShow) {
				// 111 is the timeout case in handler.
				handler.sendEmptyMessage(111);
			}

		}

	}

	/**
	 * Created on the activity's thread, so messages sent from CutDown are handled where views can
	 * be touched.
	 */
	public Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 1.显示加载框
			case HandlerCASE.MSG_DIALOG_SHOW:
				showLoadingDialog();
				break;
			// 2.关闭加载框
			case HandlerCASE.MSG_DIALOG_CANL:
				cancelLoadingDialog();
				break;
			// 3.网络中断
			case HandlerCASE.MSG_NET_ERROR:
				tip("网络异常");
				break;
			// 时间到，订单取消
			case 111:
				mTime.setText("订单超时");
				ShowDoubleChooseDialog("支付时间结束，订单已取消，如果需要购票，请重新下单", "", "知道了",
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (dialog.isShowing()) {
									cancelOrderUtil.cancelOrder(orderId);
								}
							}
						});
				break;
			// 计时正常
			case HandlerCASE.CutDown:
				// Exactly 60 takes the else branch and shows "60秒"; 125 shows "2分5秒".
				if (remaintime > 60) {
					mTime.setText((remaintime / 60) + "分" + (remaintime % 60)
							+ "秒");
				} else {
					mTime.setText(remaintime + "秒");
				}
				break;
			// 6.取消订单回调
			case 6:
				dialog.dismiss();
				tip("取消订单失败，请于订单列表页手动取消");
				finish();
				break;
			// 订单不可支付
			case 4:
				ShowDoubleChooseDialog("订单已处于非可支付状态，请重新确认订单状况", "", "知道了",
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (dialog.isShowing()) {
									dialog.dismiss();
									finish();
								}
							}
						});
				break;
			// 获取支付参数失败
			case HandlerCASE.MSG_FAIL_SECOND:
				tip("获取参数异常，请重试！");
				break;
			// 支付宝支付的webview
			case HandlerCASE.MSG_ALIWEBPAY_DONE:
				// msg.obj carries the payment page URL, which is opened in WebViewActivity with
				// isLoadData set to 1.
				String urlData = (String) msg.obj;
				Intent intent = new Intent(PayOrderAcitivity.this,
						WebViewActivity.class);
				intent.putExtra("url", urlData);
				intent.putExtra("isLoadData", 1);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 订单支付
	 */
	private Handler payResultHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerCASE.MSG_DONE:
				GetOrderInfo.OrderInfo orderInfo = (GetOrderInfo.OrderInfo) msg.obj;
				// Only the first order in the list is checked, and order status 10 with pay status
				// 2 counts as paid.
				if (orderInfo.getOrderinfo().getOrderList().get(0).getOrderStatus() == 10
						&& orderInfo.getOrderinfo().getOrderList().get(0)
								.getPayStatus() == 2) {
					tip("支付成功");
					//这里的跳转是判断是否支付成功跳转
					Intent intent = new Intent(PayOrderAcitivity.this,
							OrderDetailActivity.class);
					intent.putExtra("orderId", orderId);
					startActivity(intent);
					finish();
				} else {
					tip("支付失败");
					// Status 1 with pay status 1 means the order is still pending, so the page
					// stays open to retry. Any other pair goes to the details page.
					if (orderInfo.getOrderinfo().getOrderList().get(0)
							.getOrderStatus() == 1
							&& orderInfo.getOrderinfo().getOrderList().get(0)
									.getPayStatus() == 1) {
					} else {
						Intent intent = new Intent(PayOrderAcitivity.this,
								OrderDetailActivity.class);
						intent.putExtra("orderId", orderId);
						startActivity(intent);
						finish();
					}
				}
				// Closes the loading dialog that the broadcast receiver opened.
				cancelLoadingDialog();
				break;
			// A lookup failure only shows its message and keeps the page open.
			case HandlerCASE.MSG_FAIL_SECOND:
				tip(msg.obj.toString());
				cancelLoadingDialog();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 获取订单详情并展示
	 */
	private Handler orderDetailHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case HandlerCASE.MSG_DONE:
				GetOrderInfo.OrderInfo orderInfo = (GetOrderInfo.OrderInfo) msg.obj;
				// 判断是否可支付
				if (orderInfo.getOrderinfo().getOrderList().get(0).getOrderStatus() == 1
						&& orderInfo.getOrderinfo().getOrderList().get(0)
								.getPayStatus() == 1) {
					// 待支付
					/** 订单状态10=支付成功 */
					if (orderInfo.getOrderinfo().getOrderList().get(0).getArMoney()
							.startsWith(".")) {
						mPriceSum.setText("￥0"
								+ orderInfo.getOrderinfo().getOrderList().get(0)
										.getArMoney());
					} else {
						mPriceSum.setText("￥"
								+ orderInfo.getOrderinfo().getOrderList().get(0)
										.getArMoney());
					}
					startStation.setText(orderInfo.getRequestInfo().get(0)
							.getStartStation());
					endStation.setText(orderInfo.getRequestInfo().get(0)
							.getEndStation());
					startTime.setText(orderInfo.getRequestInfo().get(0)
							.getStartDateTime());
					kindCar.setText(orderInfo.getRequestInfo().get(0)
							.getSeatTypeName());
					// 获取创建订单时间和标准时间相差多少毫秒 并向前移动
					int time = orderInfo.getOrderinfo().getTimePoor() / 1000;
					remaintime = 600;
					remaintime -= time;
					// 倒计时为零
					if (remaintime <= 0) {
						mTime.setText("订单超时");
						ShowDoubleChooseDialog("支付时间结束，订单已取消，如果需要购票，请重新下单", "",
								"知道了", new View.OnClickListener() {

									@Override
									public void onClick(View arg0) {
										if (dialog.isShowing()) {
											cancelOrderUtil.cancelOrder(orderId);
										}
									}
								});
					} else if (remaintime > 60) {
						mTime.setText((remaintime / 60) + "分"
								+ (remaintime % 60) + "秒");
					} else {
						mTime.setText(remaintime + "秒");
					}

					// A Thread can be started only once, so a second order-info reply must not
					// call start again while the countdown is running.
					// A window already run out has no countdown.
					if (remaintime > 0 && !cutdown.isAlive()) {
						cutdown.start();// cutdown 开始计时
					}
				} else {
					// Any status other than awaiting payment blocks paying, and the button just
					// closes the page.
					ShowDoubleChooseDialog("订单已处于非可支付状态，请重新确认订单状况", "", "知道了",
							new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									if (dialog.isShowing()) {
										dialog.dismiss();
										finish();
									}
								}
							});
				}
				break;
			case HandlerCASE.MSG_FAIL_SECOND:
				tip(msg.obj.toString());
				// Without order details the page has nothing to show, so it closes.
				finish();
				break;
			case HandlerCASE.MSG_DIALOG_SHOW:
				// 1.显示加载框
				showLoadingDialog();
				break;
			case HandlerCASE.MSG_DIALOG_CANL:
				// 2.关闭加载框
				cancelLoadingDialog();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * 监听支付宝支付是否成功的广播类
	 * 
	 */
	private class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The result lookup answers payResultHandler, which closes this loading dialog.
			payResultInfo.getOrderInfo(orderId);
			showLoadingDialog();
		}

	}

	@Override
	protected void onDestroy() {
		// Both flags end the thread's loops within about a second and stop the timeout message
		// from being sent.
		if (cutdown != null) {
			cutdown.setStop();
			cutdown.setShow(false);
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (receiver != null) {
			// Matches the registerReceiver call in initView. Without it the destroyed activity
			// would still receive broadcasts.
			unregisterReceiver(receiver);
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (cutdown != null) {
			// The thread keeps counting while paused, but a timeout reached then waits until
			// onResume.
			cutdown.setShow(false);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (cutdown != null) {
			cutdown.setShow(true);
		}
	}
}
