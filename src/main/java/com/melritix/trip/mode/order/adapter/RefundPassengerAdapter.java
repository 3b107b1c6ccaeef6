/*
 * Lists passengers for a refund with a checkbox mirroring each bean's selected flag, the passenger
 * name and a one-based "乘车人" label. The list can be replaced through update, which invalidates the
 * data set so the view reloads. Binding only reads the selected flag; no checkbox listener is set
 * here, so changes to selection must be written to the beans elsewhere before update.
 */
package com.melritix.trip.mode.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.trip.mode.order.bean.RefundPassengerBean;

import java.util.List;

public class RefundPassengerAdapter extends BaseAdapter {
    private Context mContext;
    private List<RefundPassengerBean> list;
    /**
     * Takes the list first and the context second, unlike the other adapters in this package.
     */
    public RefundPassengerAdapter(List<RefundPassengerBean> select,Context activity) {
        mContext = activity;
      this.list = select;
    }
	
	public void  update(List<RefundPassengerBean> list) {
        this.list = list;
        // Called after swapping the list, so observers stop using rows built from the old one.
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RefundPassengerBean detail = list.get(position);
        ViewHolder viewHolder;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.item_refundpassenger, null);
            viewHolder = new ViewHolder();
            viewHolder.isChecked = (CheckBox) convertView.findViewById(R.id.isChecked); //确定
            viewHolder.name = (TextView) convertView.findViewById(R.id.name); //姓名
            viewHolder.num = (TextView) convertView.findViewById(R.id.num); //人员序号
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // getIsSelected returns a boxed Boolean that is unboxed here, so a bean whose flag was
        // never set throws NullPointerException.
        viewHolder.isChecked.setChecked(detail.getIsSelected());
        viewHolder.name.setText(detail.getPassengerSeat()); //乘客姓名
        // Numbering follows position, so the first row reads "乘车人1" whatever the passenger's name.
        viewHolder.num.setText("乘车人"+(position+1)); //乘客序号如1 2..
        return convertView;
    }

    public class ViewHolder {
    	private CheckBox isChecked;
        private TextView name;
        private TextView num;
    }



}
