/*
 * Shows bus search results in a list, one row per TicketSearchDetail, with departure time,
 * boarding station, destination and price. getView inflates a row once, keeps its four TextViews
 * in a SearchPlanListViewHolder tag and refills them on reuse. The departure time goes through
 * FormatTime before it is shown.
 */
package com.melritix.trip.mode.busticket.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.trip.mode.busticket.bean.ResponseBusTicketSearchBean;

import java.util.List;

public class SearchPlanListAdapter extends BaseAdapter {
	private List<ResponseBusTicketSearchBean.TicketSearchDetail> dataList;
	private Context context;
	int count = 0;
	
	public SearchPlanListAdapter(List<ResponseBusTicketSearchBean.TicketSearchDetail> dataList,Context context){
		this.dataList = dataList;
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		Log.d("wubo","planlist getview " + count++);
		try{
			ResponseBusTicketSearchBean.TicketSearchDetail data = (ResponseBusTicketSearchBean.TicketSearchDetail)this.getItem(position);
			// A new holder is built on every call but is filled only on a fresh inflate; on reuse
			// it is replaced by the holder from the tag.
			SearchPlanListViewHolder holder = new SearchPlanListViewHolder();
			if(convertView == null){
				convertView = LayoutInflater.from(context).inflate(R.layout.activity_bus_ticket_search_list_item,null);
				holder.startTimeTxt = (TextView)convertView.findViewById(R.id.textView1);
				holder.startStationTxt = (TextView)convertView.findViewById(R.id.textView2);
				holder.endStationTxt = (TextView)convertView.findViewById(R.id.textView3);
				holder.priceTxt = (TextView)convertView.findViewById(R.id.textView4);
				convertView.setTag(holder);
			}else{
				holder = (SearchPlanListViewHolder)convertView.getTag();
			}
			
			holder.startTimeTxt.setText(FormatTime(data.getDrvTime()));
			holder.startStationTxt.setText(data.getCarryStaName());
			holder.endStationTxt.setText(data.getEndName());
			// The price string is shown as received, with the yuan sign in front, so "35" becomes
			// "￥35".
			holder.priceTxt.setText("￥" + data.getFullPrice());
		}catch(Exception e){
			
		}
		
		
		return convertView;
	}

	/**
	 * Keeps only the first two colon-separated fields, so "08:30:00" splits into three parts and
	 * returns "08:30". A value with no colon gives one part, and reading s[1] then throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String FormatTime(String time){
		String s[] = time.split(":");
		return s[0] + ":" + s[1];
	}
	
	static class SearchPlanListViewHolder {
		public TextView startTimeTxt;
		public TextView startStationTxt;
		public TextView endStationTxt;
		public TextView priceTxt;
	}
}
