/*
 * Binds a list of DetailBean options to rows that each hold one checkbox. Every check change is
 * written back into that row's bean, so the caller's list itself carries the user's choices.
 * getView reuses recycled rows through a DetailViewHolder stored as the view's tag.
 */
package com.melritix.trip.mode.busticket.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.melritix.bayun.R;
import com.melritix.trip.mode.busticket.bean.DetailBean;

import java.util.List;

public class SearchOptionDetailAdapter extends BaseAdapter {
	private Context context;
	private List<DetailBean> detailData;
	/**
	 * Counts getView calls only for the debug log and has no link to positions.
	 */
	int count = 0;
	
	public SearchOptionDetailAdapter(Context context,List<DetailBean> detailData){
		this.context = context;
		this.detailData = detailData;
	}
	
	@Override
	public int getCount() {
		return detailData.size();
	}

	@Override
	public Object getItem(int position) {
		return detailData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup viewGroup) {
		
		Log.d("wubo",count++ + "");
		final DetailBean data = detailData.get(position);
		DetailViewHolder holder;
		if(convertView == null){
			holder = new DetailViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.activity_bus_ticket_search_option_detail_item,null);
			holder.flag = (CheckBox)convertView.findViewById(R.id.checkBox1);
			convertView.setTag(holder);
		}else{
			holder = (DetailViewHolder)convertView.getTag();
			// The old listener must be removed before setChecked below; otherwise setting the
			// checked state for the new position would fire the listener of the previous row and
			// overwrite that row's bean.
			holder.flag.setOnCheckedChangeListener(null);
		}
		holder.flag.setText(data.getDetailName());
		holder.flag.setChecked(data.isDetailFlag());
		// A fresh listener on each bind captures this position's bean, so a toggle updates the row
		// that is shown.
		holder.flag.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				data.setDetailFlag(isChecked);
			}
		});
		return convertView;
	}
	
	 static class DetailViewHolder{
		 CheckBox flag;
	}

}
