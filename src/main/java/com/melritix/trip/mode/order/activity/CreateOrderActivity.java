/*
 * Fills in an order for one bus trip found by a ticket search, passed in the "detail" extra, and
 * starts its creation. The screen shows departure time, stations, bus type and unit price, and
 * recomputes the total as the ticket count changes, capped at 5. Submitting requires the global
 * login flag and a count, and then runs two steps through CreateOrderUtil on a shared handler. The
 * getNum result either continues into getId, using the trip, stop id, count and shown total, or
 * leads to the order list because an unpaid order exists. When an order id comes back, the pay
 * screen opens with it and this screen closes.
 */
package com.melritix.trip.mode.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.trip.TTSActivity;
import com.melritix.trip.mode.busticket.bean.ResponseBusTicketSearchBean;
import com.melritix.trip.mode.mycenter.activity.MyCenterMainActivity;
import com.melritix.trip.mode.order.utils.CreateOrderUtil;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;

import java.math.BigDecimal;

/**
 * 创建订单
 */
public class CreateOrderActivity extends TTSActivity {

    private TextView startTime;
    private TextView startStation;
    private TextView endStation;
    private TextView kindCar;
    private TextView mPrice;
    private TextView orderSummary;
    private EditText num_ticket;
    private TextView mPriceSum;
    private TextView submit;
    public final int RESULT_N = 910;
    public final int RESULT_L = 912;

    /**
     * Comes from the "endCityId" extra and is only passed on to getId when the order is created.
     */
    private String stopId;

    /**
     * Unit fare parsed from the trip's full price and used for the live total.
     */
    private float price;


    private ResponseBusTicketSearchBean.TicketSearchDetail detailBean;

    // 创建订单的util
    private CreateOrderUtil orderGetIdUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_create);
        initView();
        initData();

    }

    private void initView() {
        setTitleBarText("订单填写");
        initTitleBarBack();

        startTime = (TextView) findViewById(R.id.start_time);
        startStation = (TextView) findViewById(R.id.start_station);
        kindCar = (TextView) findViewById(R.id.kind_car);
        endStation = (TextView) findViewById(R.id.end_station);
        mPrice = (TextView) findViewById(R.id.order_price);
        orderSummary = (TextView) findViewById(R.id.order_summary);
        mPriceSum = (TextView) findViewById(R.id.order_sum);
        submit = (TextView) findViewById(R.id.order_submit);
        num_ticket = (EditText) findViewById(R.id.num_ticket);
        num_ticket.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field shows a total of ￥0 rather than trying to parse a count.
                if (!num_ticket.getText().toString().trim().equals("")) {
                    if (Integer.valueOf(num_ticket.getText().toString().trim()) > 5) {
                        tip("同一班次每次最多可购买5张票！");
                        // Clearing the field fires this watcher again, which takes the empty
                        // branch and also shows ￥0.
                        num_ticket.setText("");
                        mPriceSum.setText("￥0");
                    } else {
                        // Total is unit price times count in decimal, e.g. 25.5 × 2 shows "￥51.0".
                        mPriceSum.setText("￥" + new BigDecimal(String.valueOf(price)).multiply(BigDecimal.valueOf(Integer.valueOf(num_ticket.getText().toString().trim()))));
                    }
                } else {
                    mPriceSum.setText("￥0");
                }
            }
        });
    }

    private void initData() {
        detailBean = (ResponseBusTicketSearchBean.TicketSearchDetail) getIntent().getSerializableExtra("detail");
        stopId = getIntent().getStringExtra("endCityId");
        // The shortened time is written back into the bean, so the same bean later passed to getId
        // carries "HH:mm" instead of the raw value.
        detailBean.setDrvTime(FormatTime(detailBean.getDrvTime()));
        startTime.setText(detailBean.getDrvTime());
        startStation.setText(detailBean.getCarryStaName());
        kindCar.setText(detailBean.getBusTypeName());
        endStation.setText(detailBean.getEndName());
        mPrice.setText("￥" + detailBean.getFullPrice());
        mPriceSum.setText("￥0");
        // Parsed after display; afterTextChanged converts it to decimal text through
        // String.valueOf, e.g. 25.5f becomes "25.5".
        price = Float.parseFloat(detailBean.getFullPrice());
        orderSummary.setOnClickListener(listener);
        submit.setOnClickListener(listener);
        // The handler field is already initialized when onCreate runs, so the util receives a live
        // handler.
        orderGetIdUtil = new CreateOrderUtil(this, handler);
    }

    private View.OnClickListener listener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.order_summary:
                    ShowSingleChooseDialog();
                    break;
                case R.id.order_submit:
                    // Constants.isLogin is a shared static flag; without it, submission is
                    // replaced by a prompt leading to login.
                    if (Constants.isLogin) {// 如果用户已经登录
                        if (num_ticket.getText().toString().trim().length() != 0) {
                            // Only the first step; the order is created later, when the handler
                            // receives MSG_DONE_SECOND.
                            orderGetIdUtil.getNum();
                        } else {
                            tip("请输入车票张数");
                        }
                    } else {// 没登录
                        ShowDoubleChooseDialog("您还未登录，请先登录", "取消", "登录", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The "isJump" extra is set to true for MyCenterMainActivity;
                                // dialog is the dialog opened by ShowDoubleChooseDialog.
                                Intent intent = new Intent(CreateOrderActivity.this, MyCenterMainActivity.class);
                                intent.putExtra("isJump", true);
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                    }
                    break;
            }
        }
    };


    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HandlerCASE.MSG_DIALOG_SHOW:
                    showLoadingDialog();
                    break;
                case HandlerCASE.MSG_DIALOG_CANL:
                    cancelLoadingDialog();
                    break;
                case HandlerCASE.MSG_NET_ERROR:
                    tip("网络出现问题，请检查");
                    break;
                case HandlerCASE.MSG_DONE:
                    // On success msg.obj holds the new order id as a String, which is forwarded to
                    // the pay screen.
                    String orderId = (String) msg.obj;
                    Intent intent = new Intent(CreateOrderActivity.this, PayOrderAcitivity.class);
                    intent.putExtra("orderId", orderId);
                    startActivity(intent);
                    CreateOrderActivity.this.finish();
                    break;
                case HandlerCASE.MSG_FAIL:
                    tip((String) msg.obj);
                    break;

                // The count and amount are read from the views at this moment; substring(1) strips
                // the leading "￥", so "￥51.0" becomes "51.0".
                case HandlerCASE.MSG_DONE_SECOND:
                    orderGetIdUtil.getId(
                            detailBean, stopId,
                            num_ticket.getText().toString().trim(),
                            mPriceSum.getText().toString().substring(1));
                    break;

                case HandlerCASE.MSG_FAIL_SECOND:
                    // The left button text is empty and only "确定" has an action, which opens the
                    // order list and closes this screen.
                    ShowDoubleChooseDialog("您存在未支付的订单，请进入我的订单中进行支付或者取消订单后再试", "", "确定",
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent orderListIntent = new Intent(CreateOrderActivity.this, OrderListActivity.class);
                                    startActivity(orderListIntent);
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 格式化时间的方法
     */
    public String FormatTime(String str) {
        // Keeps the first two colon-separated parts, so "08:30:00" becomes "08:30"; the input
        // needs at least one colon.
        String[] sts = str.split(":");
        return sts[0] + ":" + sts[1];
    }
}
