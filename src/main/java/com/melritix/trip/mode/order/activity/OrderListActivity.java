/*
 * Lists the orders of Constants.userId and reloads them on every resume. GetOrderListUtil runs the
 * request on its own thread and reports each stage to the handler field. On MSG_DONE the handler
 * reads the parsed response back from the util, builds a fresh OrderListAdapter and attaches the
 * empty view. A row tap opens OrderDetailActivity and the adapter's button callback opens
 * PayOrderAcitivity, both through openOrder.
 */
package com.melritix.trip.mode.order.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.trip.TTSActivity;
import com.melritix.trip.mode.order.adapter.OrderListAdapter;
import com.melritix.trip.mode.order.bean.ResponseOrderDetailBean.OrderDetailListBean;
import com.melritix.trip.mode.order.utils.GetOrderListUtil;
import com.melritix.trip.mode.user.bean.Constants;
import com.melritix.trip.utils.HandlerCASE;

import java.util.List;

/**
 * 我的订单
 */
public class OrderListActivity extends TTSActivity {

    private ListView orderList;
    private TextView noData;
    private GetOrderListUtil getOrderListUtil;
    /**
     * Replaced on each MSG_DONE; row taps index into it by position, so it must stay the same list
     * the current adapter shows.
     */
    private List<OrderDetailListBean> dataList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_list);
        setTitleBarText("我的订单");
        initTitleBarBack();
        orderList = (ListView) findViewById(R.id.order_list);
        noData = (TextView) findViewById(R.id.order_nodata);
        orderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openOrder(OrderDetailActivity.class, dataList.get(position));
            }
        });
        // The handler field is set by its initializer before onCreate runs, so it is ready here;
        // this one util is reused by every onResume fetch.
        getOrderListUtil = new GetOrderListUtil(this, handler);
    }

    @Override
    protected void onResume() {
        // onResume also runs right after the first onCreate, so this one call covers the initial
        // load as well as later returns.
        super.onResume();
        // 支付、取消、退票后回来时重新获取
        getOrderListUtil.getOrderList(Constants.userId);
    }

    /**
     * Both target screens receive only the order's PK_TICKET_ORDER_ID, as the "orderId" string
     * extra, and must load the rest themselves.
     */
    private void openOrder(Class<?> cls, OrderDetailListBean bean) {
        Intent intent = new Intent(OrderListActivity.this, cls);
        intent.putExtra("orderId", bean.getPK_TICKET_ORDER_ID());
        startActivity(intent);
    }

    /**
     * Created on the main thread during construction, so messages sent from the util's worker
     * thread are handled on the UI thread, where views may be touched.
     */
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
                    // MSG_DONE sets this back to GONE, so a later successful reload clears the
                    // error display.
                    setErrorDisplay(View.VISIBLE);
                    tip(Constants.NET_ERROR);
                    break;
                case HandlerCASE.MSG_DONE:
                    setErrorDisplay(View.GONE);
                    // Safe to read only here, because the util stores the bean before it sends
                    // MSG_DONE.
                    dataList = getOrderListUtil.getResponseBean().getDetail();
                    // A new adapter on every load, so a reload fully replaces the rows instead of
                    // appending to them.
                    OrderListAdapter adapter = new OrderListAdapter(OrderListActivity.this, dataList);
                    adapter.setButtonClick(new OrderListAdapter.onButtonClick() {
                        @Override
                        public void onclick(OrderDetailListBean bean) {
                            openOrder(PayOrderAcitivity.class, bean);
                        }
                    });
                    orderList.setAdapter(adapter);
                    // With an empty detail list, the noData view is shown in place of the rows.
                    orderList.setEmptyView(noData);
                    break;
                case HandlerCASE.MSG_FAIL:
                    // Shows the server's msg as given when flag was anything but "1".
                    tip(getOrderListUtil.getResponseBean().getMsg());
                    break;
                default:
                    break;
            }
        }
    };
}
