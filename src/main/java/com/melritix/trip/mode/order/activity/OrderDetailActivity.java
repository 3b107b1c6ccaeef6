/*
 * Shows one order's details, fetched by the order id passed in the intent, and lets the user pay,
 * cancel, read the refund rules, apply for a refund or buy again. Each onResume asks GetOrderInfo
 * for the order; its reply reaches orderDetailHandler, which fills the views, rebuilds the refund
 * passenger list and chooses which action rows are visible. When order status and pay status are
 * both 1, it sets a ten-minute window minus getTimePoor()/1000 and runs the CutDown thread, which
 * lowers the shared remaintime each second and posts ticks and a final timeout to handler.
 * Cancellation goes through CancelOrderUtil, whose results also arrive on handler.
 */
package com.melritix.trip.mode.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.trip.HomeActivity;
import com.melritix.trip.TTSActivity;
import com.melritix.trip.mode.order.bean.RefundPassengerBean;
import com.melritix.trip.mode.order.utils.CancelOrderUtil;
import com.melritix.trip.mode.order.utils.GetOrderInfo;
import com.melritix.trip.utils.HandlerCASE;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 订单详情活动
 *
 * 
 */
public class OrderDetailActivity extends TTSActivity {
    private LinearLayout cutDown; //倒计时layout
    private TextView tv_orderId;  //订单id
    private TextView tv_state;  //订单状态
    private TextView tv_price_need;  //订单支付金额
    private TextView tv_start;  //车辆出行出发地
    private TextView tv_end;  //车辆出行目的地
    private TextView tv_start_time;  //车辆出行时间
    private TextView tv_bus_type;  //车辆类型
    private TextView cut;  //倒计时显示
    private Button gopay;  //支付
    private LinearLayout linear; //倒计时下边layout
    private Button order_cancel; //取消订单
    private Button refundNotice; //退票说明
    private Button refundApply; //申请退票
    private Button rebuy; //重新购买
    private GetOrderInfo info;//获取订单详情工具
    /**
     * Created unstarted in initWights so it is never null; only orderDetailHandler starts it,
     * replacing it once the previous thread has ended.
     */
    private CutDown cutdown; //倒计时线程
    /**
     * Written by the CutDown worker thread and by orderDetailHandler on the main thread, so it is
     * volatile to make each side see the other's latest value.
     */
    private volatile int remaintime;  //剩余的时间
    private LinearLayout passCodeL; //取票码
    private LinearLayout passWordL; //取票密码
    private TextView passCode; //取票码
    private TextView passWord; //取票密码
    private String orderId; //订单ID
    private LinearLayout refundL; //退票layout
    /**
     * Stays "0" until the first detail reply sets it, so pressing pay before then always takes the
     * not-supported dialog branch.
     */
    private String orderSourceId = "0"; //订单来源
    /**
     * Rebuilt from scratch on every detail reply and handed to ApplyRefundActivity.
     */
    private List<RefundPassengerBean> refundPassengerBeans; //乘车人信息
    private CancelOrderUtil orderCancelUtil; //取消订单
    /**
     * Set only by the cancel button and cleared by the next detail reply, which reads it to decide
     * whether to cancel.
     */
    private Boolean isClick = false;  //是否点击了按钮

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        // No fetch happens here; onResume runs right after onCreate and makes the first detail
        // request.
        init();
    }

    /**
     * 功  能：初始化数据<br/>
     */
    private void init() {
        setTitleBarText("订单详情");
        initTitleBarBack();
        initWights();
        initData();
    }

    /**
     * 功  能：初始化组件<br/>
     */
    private void initWights() {
        tv_orderId = (TextView)findViewById(R.id.orderId);
        tv_state = (TextView)findViewById(R.id.orderState);
        tv_price_need = (TextView)findViewById(R.id.order_price_total);
        tv_start = (TextView)findViewById(R.id.order_start_name);
        tv_end = (TextView)findViewById(R.id.order_end_name);
        tv_start_time = (TextView)findViewById(R.id.order_start_time);
        tv_bus_type = (TextView)findViewById(R.id.order_bus_type);
        cut = (TextView)findViewById(R.id.cut);
        gopay = (Button)findViewById(R.id.gopay);
        cutDown = (LinearLayout)findViewById(R.id.cutdown);
        linear = (LinearLayout)findViewById(R.id.showbutton);
        order_cancel = (Button)findViewById(R.id.order_cancel);
        passCodeL = (LinearLayout)findViewById(R.id.orderPassCode);
        passCode = (TextView)findViewById(R.id.passCode);
        passWordL = (LinearLayout)findViewById(R.id.orderPassWord);
        passWord = (TextView)findViewById(R.id.passWord);
        refundL = (LinearLayout)findViewById(R.id.refund);
        refundNotice = (Button)findViewById(R.id.notice_refund);
        refundApply = (Button)findViewById(R.id.apply_refund);
        rebuy = (Button)findViewById(R.id.repay);
        // Cancel results come back through handler (3 = cancelled, 6 = failed, 2 = network error),
        // and order-detail results through orderDetailHandler.
        orderCancelUtil = new CancelOrderUtil(OrderDetailActivity.this, handler);
        info = new GetOrderInfo(OrderDetailActivity.this, orderDetailHandler);
        cutdown = new CutDown();
        // The payment rows stay hidden until a detail reply shows order and pay status both 1.
        linear.setVisibility(View.GONE);
        order_cancel.setVisibility(View.GONE);
        cutDown.setVisibility(View.GONE);
        refundNotice.setOnClickListener(listener);
        refundApply.setOnClickListener(listener);
        rebuy.setOnClickListener(listener);
    }

    /**
     * 功  能：初始化数据<br/>
     */
    private void initData() {
    	orderId = getIntent().getStringExtra("orderId");
        gopay.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                // Only order sources "4" and "7" may pay here; the new activity gets the order id
                // and this one finishes, so leaving payment does not return to this screen.
                if (orderSourceId.equals("4") || orderSourceId.equals("7")) {
                    Intent intent = new Intent(OrderDetailActivity.this, PayOrderAcitivity.class);
                    intent.putExtra("orderId", orderId);
                    OrderDetailActivity.this.startActivity(intent);
                    OrderDetailActivity.this.finish();
                } else {
                    // Every other source gets a single-button dialog saying the order must be paid
                    // where it was placed.
                    ShowDoubleChooseDialog("该单非手机客户端下单，暂不支持客户端支付，请于订单来源处支付，给您带来的不便，敬请谅解！", "",
                            "知道了", new View.OnClickListener() {
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                }
            }
        });
        order_cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Cancel does not cancel straight away. It refetches the order and sets isClick,
                // and the status check in orderDetailHandler case 3 then decides whether to cancel
                // or to tell the user the state has changed.
                info.getOrderInfo(orderId);
                isClick = true;
            }
        });
    }

    /**
     * 功  能：时间格式转换<br/>
     */
    public String FormatTime(String time) {
        // Expects at least one colon; keeps the first two fields, so "08:30:00" becomes "08:30".
        String[] s = time.split(":");
        return s[0] + ":" + s[1];
    }

    /**
     * 功  能：倒计时线程<br/>
     */
    private class CutDown extends Thread {
        /**
         * Set from the main thread and read by the worker loop, hence volatile.
         */
        private volatile Boolean isStop = false;
        /**
         * Cleared while the activity is paused or destroyed so a timeout reached then shows no
         * dialog; onResume turns it back on.
         */
        private volatile Boolean isShow = true;

        public void setStop() {
            this.isStop = true;
        }

        public void setShow(Boolean isShow) {
            this.isShow = isShow;
        }

        public void run() {
            // Each pass sleeps a second, then lowers the count and posts a tick. The loop ends at
            // 1, so a start of 3 gives ticks showing 2 and 1 before leaving.
            while (remaintime > 1 && !isStop) {
                try {
                    Thread.sleep(1000);
                    remaintime = remaintime - 1;
                    handler.sendEmptyMessage(HandlerCASE.CutDown);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

            }
            // The extra second spends the last remaining second before the timeout is reported, so
            // a start of 3 reports timeout after about 3 seconds.
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Message 111 is sent only if nothing stopped the thread and the screen was not
            // paused; a timeout missed while paused is caught by the refetch in onResume.
            if (!isStop && isShow) {
                handler.sendEmptyMessage(111);
            }
        }
    }

    /**
     * 功  能：重新获取订单详情<br/>
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Refetching on every resume keeps status and remaining time current after returning from
        // other screens, and its reply may restart the countdown.
        info.getOrderInfo(orderId);
        if (cutdown != null) {
            cutdown.setShow(true);
        }
    }

    /**
     * 功  能： 销毁activity<br/>
     * 
     */
    @Override
    protected void onDestroy() {
        // Stopping the thread first keeps it from posting ticks or a timeout to handler after the
        // activity is gone.
        if (cutdown != null) {
            cutdown.setStop();
            cutdown.setShow(false);
        }
        // Dismissing before super.onDestroy keeps a showing dialog from outliving its window.
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 功  能： 暂停时不再显示超时提示<br/>
     * 
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (cutdown != null) {
            cutdown.setShow(false);
        }
    }

    /**
     * 功  能：消息处理<br/>
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerCASE.MSG_DONE:
                    // Reply from CancelOrderUtil, also used by the timeout dialog, so a timeout
                    // that cancels successfully closes this screen.
                    tip("订单已取消");
                    finish();
                    break;
                case 6:
                    tip("取消订单失败");
                    finish();
                    break;
                case HandlerCASE.MSG_NET_ERROR:
                    tip("网络出现问题，请检查");
                    break;
                case HandlerCASE.CutDown:
                    // Strictly above 60 uses minutes, so 125 shows "2分5秒" while 60 shows "60秒".
                    if (remaintime > 60) {
                        cut.setText(remaintime / 60 + "分" + remaintime % 60 + "秒");
                    } else {
                        cut.setText(remaintime + "秒");
                    }
                    break;
                case 111:
                    cut.setText("订单超时");
                    // Same dialog as the expired-window branch in orderDetailHandler; tapping the
                    // button cancels on the server only while the dialog is still showing, and the
                    // reply returns on this handler.
                    ShowDoubleChooseDialog("支付时间结束，订单已取消，如果需要购票，请重新下单", "", "知道了", new View.OnClickListener() {
                        public void onClick(View v) {
                            if (dialog.isShowing()) {
                                orderCancelUtil.cancelOrder(orderId);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 功  能：消息处理<br/>
     */
    private Handler orderDetailHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerCASE.MSG_DIALOG_SHOW:
                    showLoadingDialog();
                    break;
                case HandlerCASE.MSG_DIALOG_CANL:
                    cancelLoadingDialog();
                    break;
                case HandlerCASE.MSG_NET_ERROR:
                    tip("获取订单详情失败！");
                    finish();
                    break;
                case HandlerCASE.MSG_DONE:
                    final GetOrderInfo.OrderInfo orderInfo = (GetOrderInfo.OrderInfo)msg.obj;
                    // Tickets whose status is "2" are left out of the refund list; every other
                    // ticket is added unselected with its detail id and seat code.
                    refundPassengerBeans = new ArrayList<RefundPassengerBean>();
                    for (GetOrderInfo.OrderInfo.DetailInfo ticket : orderInfo.getDetailInfo()) {
                        if (ticket.getTicketStatus().equals("2")) {
                        } else {
                            RefundPassengerBean passenger = new RefundPassengerBean();
                            passenger.setIsSelected(false);
                            passenger.setPassengerCode(ticket.getPkTicketDetailId());
                            passenger.setPassengerSeat(ticket.getSeatCode());
                            refundPassengerBeans.add(passenger);
                        }
                    }
                    // All order fields come from the first entry of the order list.
                    final int orderstatus = orderInfo.getOrderinfo().getOrderList().get(0).getOrderStatus();
                    final int paystatus = orderInfo.getOrderinfo().getOrderList().get(0).getPayStatus();
                    tv_orderId.setText(orderInfo.getOrderinfo().getOrderList().get(0).getOrderCode()); //显示订单ID
                    // 处理失败订单
                    if (orderstatus == 1 && (paystatus == 7 || paystatus == 8 || paystatus == 9)) {
                        tv_state.setText("失败订单");
                    }else{
                        // 拆分订单状态
                        if (orderInfo.getOrderinfo().getOrderList().get(0).getOthOrderStatus().split("=").length > 1) {
                            tv_state.setText(orderInfo.getOrderinfo().getOrderList().get(0).getOthOrderStatus().split("=")[1]);
                        } else {
                            tv_state.setText(orderInfo.getOrderinfo().getOrderStatusName());
                        }
                    }
                    // Amounts starting with a dot get a leading zero, so ".50" shows "￥0.50".
                    if (orderInfo.getOrderinfo().getOrderList().get(0).getArMoney().startsWith(".")) {
                        tv_price_need.setText("￥0" + orderInfo.getOrderinfo().getOrderList().get(0).getArMoney()); //显示订单总金额
                    } else {
                        tv_price_need.setText("￥" + orderInfo.getOrderinfo().getOrderList().get(0).getArMoney()); //显示订单总金额
                    }
                    tv_start.setText(orderInfo.getRequestInfo().get(0).getStartStation());  //显示出发地
                    tv_end.setText(orderInfo.getRequestInfo().get(0).getEndStation()); //显示目的地
                    tv_start_time.setText(orderInfo.getRequestInfo().get(0).getStartDateTime());  //显示出发时间
                    tv_bus_type.setText(orderInfo.getRequestInfo().get(0).getSeatTypeName()); //显示车辆类型
                    orderSourceId = orderInfo.getOrderinfo().getOrderList().get(0).getOrderTypeCode();

                    // 取票码不为null时,显示,否则隐藏
                    if (TextUtils.isEmpty(orderInfo.getDetailInfo().get(0).getGetTicketCode())) {
                        passCodeL.setVisibility(View.GONE);
                    } else {
                        passCodeL.setVisibility(View.VISIBLE);
                        passCode.setText(orderInfo.getDetailInfo().get(0).getGetTicketCode());
                    }
                    // 取票密码不为null时,显示,否则隐藏
                    if (TextUtils.isEmpty(orderInfo.getDetailInfo().get(0).getGetTicketPwd())) {
                        passWordL.setVisibility(View.GONE);
                    } else {
                        passWordL.setVisibility(View.VISIBLE);
                        passWord.setText(orderInfo.getDetailInfo().get(0).getGetTicketPwd());
                    }

                    // Only order status 1 with pay status 1 shows the countdown, pay and cancel
                    // rows.
                    if (orderstatus == 1 && paystatus == 1) {
                        linear.setVisibility(View.VISIBLE);
                        order_cancel.setVisibility(View.VISIBLE);
                        cutDown.setVisibility(View.VISIBLE);
                        // getTimePoor is divided by 1000 and taken from 600 seconds. For 125000
                        // that leaves 475, shown as "7分55秒"; a result of zero or less shows the
                        // timeout text and dialog at once.
                        int tmptime = orderInfo.getOrderinfo().getTimePoor() / 1000;
                        remaintime = 10 * 60;
                        remaintime = remaintime - tmptime;
                        if (remaintime > 0) {
                            if (remaintime > 60) {
                                cut.setText(remaintime / 60 + "分" + remaintime % 60 + "秒");
                            } else {
                                cut.setText(remaintime + "秒");
                            }
                        } else {
                            cut.setText("订单超时");
                            ShowDoubleChooseDialog("支付时间结束，订单已取消，如果需要购票，请重新下单", "", "知道了",
                                    new View.OnClickListener() {
                                        public void onClick(View v) {
                                            if (dialog.isShowing()) {
                                                orderCancelUtil.cancelOrder(orderId);
                                            }
                                        }
                                    });
                        }
                        // A Thread can be started only once. Since onResume refetches the order
                        // each time, this guard keeps a running countdown from being started a
                        // second time. The refreshed remaintime is picked up by the loop that is
                        // already running.
                        // A finished one is replaced. A window already run out has no countdown,
                        // its timeout dialog is shown above.
                        if (remaintime > 0 && !cutdown.isAlive()) {
                            cutdown = new CutDown();
                            cutdown.start();
                        }
                        // A cancel request is sent only when the fresh status still allows paying;
                        // the result arrives on handler.
                        if (isClick) {
                            orderCancelUtil.cancelOrder(orderId);
                            isClick = false;
                        }
                    } else {
                        // Any other status hides the payment rows and stops a running countdown,
                        // so no stale timeout dialog appears later.
                        cutDown.setVisibility(View.GONE);
                        linear.setVisibility(View.GONE);
                        if (cutdown != null) {
                            if (cutdown.isAlive()) {
                                cutdown.setStop();
                                cutdown.setShow(false);
                            }
                        }
                        // The user pressed cancel, but the refetched status no longer permits it,
                        // so only a notice is shown.
                        if (isClick) {
                            tip("订单状态已改变，请重新确认！");
                            isClick = false;
                        }
                        // Pay status 1 with order status 7, 8 or 9 hides the refund area entirely.
                        if(paystatus == 1 && (orderstatus == 7 || orderstatus == 8 || orderstatus ==9)){
                            refundL.setVisibility(View.GONE);
                        }else{
                            refundL.setVisibility(View.VISIBLE);
                            refundApply.setVisibility(View.GONE);
                            // Buy-again is the default; the loop below may swap it for the refund
                            // button.
                            rebuy.setVisibility(View.VISIBLE);
                            // Only the first ticket whose status is not "2" is examined before the
                            // break: with order status 10 or 14 the refund button replaces
                            // buy-again. If every ticket has status "2", buy-again stays.
                            for (GetOrderInfo.OrderInfo.DetailInfo ticket : orderInfo.getDetailInfo()) {
                                if (ticket.getTicketStatus().equals("2")) {
                                } else {
                                    if(orderstatus == 10 || orderstatus == 14){
                                        refundApply.setVisibility(View.VISIBLE);
                                        rebuy.setVisibility(View.GONE);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    break;
                case HandlerCASE.MSG_FAIL:
                    tip("获取订单详情失败！");
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 功  能： 点击事件处理<br/>
     * 
     */
    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            // 申请退票
                case R.id.apply_refund:
                    Intent intent = new Intent(OrderDetailActivity.this, ApplyRefundActivity.class);
                    // The list is an ArrayList, so it can travel as a Serializable extra together
                    // with the order id.
                    intent.putExtra("content",(Serializable)refundPassengerBeans);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    break;
                // 查看退票规则
                case R.id.notice_refund:
                    String notice = getResources().getString(R.string.notic);
                    SpannableString noticeText = new SpannableString(notice);
                    // The whole rules text is black first; the later spans recolor each
                    // five-character phrase orange, each phrase being exactly five characters long
                    // so indexOf plus 5 covers it.
                    noticeText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, notice.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    noticeText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), notice.indexOf("2小时以外"),
                            notice.indexOf("2小时以外") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    noticeText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), notice.indexOf("面额10%"),
                            notice.indexOf("面额10%") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    noticeText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), notice.indexOf("2小时以内"),
                            notice.indexOf("2小时以内") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    noticeText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.orange)), notice.indexOf("面额20%"),
                            notice.indexOf("面额20%") + 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ShowNoTitleDialog(null, noticeText);
                    break;
                case R.id.repay:
                    Intent intent_buy = new Intent(OrderDetailActivity.this,HomeActivity.class);
                    // With CLEAR_TOP, if the home screen is already in the back stack, the
                    // activities above it, this one included, are closed.
                    intent_buy.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent_buy);
                    break;
                default:
                    break;
            }

        }
    };

}
