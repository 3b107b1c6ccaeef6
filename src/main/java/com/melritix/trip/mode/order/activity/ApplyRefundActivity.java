/*
 * Lets the user pick which passengers of an order to refund and submits that choice. The passenger
 * list arrives in the intent's "content" extra and the order id in "orderId". Tapping a row flips
 * that passenger's selection. Commit joins the selected passenger codes with commas and passes
 * them, with the order id, to ApplyRefundUtil. The util reports back through the handler: it shows
 * or hides the loading dialog, shows the message and closes the screen on success, or shows the
 * message and stays on failure.
 */
package com.melritix.trip.mode.order.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.trip.TTSActivity;
import com.melritix.trip.mode.order.adapter.RefundPassengerAdapter;
import com.melritix.trip.mode.order.bean.RefundPassengerBean;
import com.melritix.trip.mode.order.utils.ApplyRefundUtil;
import com.melritix.trip.utils.HandlerCASE;
import com.melritix.trip.widget.ads.ListViewInScroll;

import java.util.List;

@SuppressLint("HandlerLeak")
public class ApplyRefundActivity extends TTSActivity {

    private List<RefundPassengerBean> refundPassengerBeans;
    private ListViewInScroll refundPassengers;
    private TextView commit;
    private RefundPassengerAdapter passengerAdapter;
    private String orderId = "";

    private ApplyRefundUtil applyRefundUtil;
    /**
     * Messages come from ApplyRefundUtil; MSG_DONE and MSG_FAIL call toString on msg.obj, so both
     * must carry a non-null message.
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
                case HandlerCASE.MSG_DONE:
                    tip(msg.obj.toString());
                    finish();
                    break;

                case HandlerCASE.MSG_FAIL:
                    tip(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_refund);
        setTitleBarText("退票申请");
        initTitleBarBack();

        refundPassengers = (ListViewInScroll) findViewById(R.id.refund_passengers);
        commit = (TextView) findViewById(R.id.commit_refund);
        // The adapter, the row toggle and the commit loop all work on this same list instance, so
        // selection flags set here are what commit later reads.
        refundPassengerBeans = (List<RefundPassengerBean>) getIntent().getSerializableExtra("content");
        orderId = getIntent().getStringExtra("orderId");
        passengerAdapter = new RefundPassengerAdapter(refundPassengerBeans, this);
        applyRefundUtil = new ApplyRefundUtil(this, handler);

        refundPassengers.setAdapter(passengerAdapter);

        refundPassengers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped passenger's flag in place, then hands the list back to the
                // adapter so the row redraws its selected state.
                refundPassengerBeans.get(position).setIsSelected(!refundPassengerBeans.get(position).getIsSelected());
                passengerAdapter.update(refundPassengerBeans);
            }
        });

        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each selected code is followed by a comma, so selecting codes A1 and B2 builds
                // "A1,B2,".
                StringBuilder pkTicketDetailId = new StringBuilder();
                for (RefundPassengerBean bean : refundPassengerBeans) {
                    if (bean.getIsSelected()) {
                        pkTicketDetailId.append(bean.getPassengerCode()).append(",");
                    }
                }

                // An empty builder means no passenger is selected, so a hint is shown instead of
                // sending a request.
                if (pkTicketDetailId.length() > 0) {
                    // Drops the trailing comma, turning "A1,B2," into "A1,B2" before it goes to
                    // the util.
                    applyRefundUtil.applyRefund(pkTicketDetailId.substring(0, pkTicketDetailId.length() - 1), orderId);
                } else {
                    tip("请选择退票座位号");
                }
            }
        });
    }
}
