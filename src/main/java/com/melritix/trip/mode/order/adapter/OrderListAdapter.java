/*
 * Binds a list of order detail beans to rows showing order code, start time, amount and a status
 * label, and shows a pay button for orders with order status 1 and pay status 1 whose getTimePoor
 * value is below 600000. Each row's view holder is built once, cached in the view's tag and reused
 * when the row is recycled, so getView must reset the text, color, visibility and listener on
 * every bind. A pay button click passes the row's bean to the callback given to setButtonClick.
 */
package com.melritix.trip.mode.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.trip.mode.order.bean.ResponseOrderDetailBean.OrderDetailListBean;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private Context mContext;
    private List<OrderDetailListBean> dataList;
    /**
     * Read when the button is clicked, not when the row is bound, so a callback set after the list
     * is shown still takes effect; while it is null a click does nothing.
     */
    private onButtonClick click;
    public interface onButtonClick{
        void onclick(OrderDetailListBean bean);
    }
    public void setButtonClick(onButtonClick buttonClick){
        click = buttonClick;
    }
    public OrderListAdapter(Context mContext, List<OrderDetailListBean> dataList) {
        super();
        this.mContext = mContext;
        // The list is held by reference, so rows reflect whatever the caller's list holds when
        // getView runs.
        this.dataList = dataList;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final OrderDetailListBean dataBean = dataList.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            // 获得ViewHolder对象
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.listitem_orderlist, null);
            // A new holder is made only for a freshly inflated row; recycled rows reuse the one
            // stored in their tag.
            viewHolder = new ViewHolder();
            viewHolder.orderid = convertView.findViewById(R.id.textView4);
            viewHolder.time = convertView.findViewById(R.id.textView2);
            viewHolder.pay = convertView.findViewById(R.id.textView6);
            viewHolder.status = convertView.findViewById(R.id.textView7);
            viewHolder.gopay = convertView.findViewById(R.id.gopay);
            // 保存ViewHolder
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.orderid.setText(dataBean.getORDER_CODE());
        // Only the first order request's start time is shown, so each bean needs at least one
        // request or get(0) throws.
        viewHolder.time.setText(dataBean.getOrderRequestList().get(0)
                .getSTARTDATETIME());
        viewHolder.pay.setText(dataBean.getAR_MONEY());
        // Both statuses arrive as strings and are parsed here, so a non-numeric value throws
        // NumberFormatException.
        int payStatus = Integer.valueOf(dataBean.getPAY_STATUS());
        int orderStatus = Integer.valueOf(dataBean.getORDER_STATUS());
        // Status text precedence: order status 1 with pay status 7, 8 or 9 gets the fixed failure
        // label; otherwise an OTH_ORDER_STATUS containing "=" shows the part after the first "="
        // (e.g. "k=Paid=x" shows "Paid"); otherwise the order status name.
        if (orderStatus == 1 && (payStatus == 7 || payStatus == 8 || payStatus == 9)) {
            viewHolder.status.setText("失败订单");
        } else if(dataBean.getOTH_ORDER_STATUS().split("=").length>1){
            viewHolder.status.setText(dataBean.getOTH_ORDER_STATUS().split("=")[1]);
        } else {
           viewHolder.status.setText(dataBean.getOrderStatusName());
        }
        // Only an order with both statuses equal to 1 gets red text; every other case turns grey,
        // which also clears red left on a recycled row.
        if (payStatus == 1 && orderStatus == 1) {
            viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.base_red_color));
            if (dataBean.getTimePoor() < 600000) {
                viewHolder.gopay.setVisibility(View.VISIBLE);
                // A fresh listener is set on each bind so the click uses this row's bean, not one
                // from a recycled row.
                viewHolder.gopay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(click!=null)click.onclick(dataBean);
                    }
                });
            } else {
                // INVISIBLE rather than GONE, so the button keeps its space and the row layout
                // does not shift.
                viewHolder.gopay.setVisibility(View.INVISIBLE);
            }
        } else {
            viewHolder.gopay.setVisibility(View.INVISIBLE);
            viewHolder.status.setTextColor(mContext.getResources().getColor(R.color.grey));
        }
        return convertView;
    }

    /**
     * Static so it holds no reference to the adapter; one instance per inflated row.
     */
    static class ViewHolder {
        public TextView orderid;
        public TextView time;
        public TextView pay;
        public TextView status;
        public Button gopay;
    }
}
