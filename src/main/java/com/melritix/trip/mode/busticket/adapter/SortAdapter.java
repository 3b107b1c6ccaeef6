/*
 * Renders SortModel rows in a ListView, showing each row's name and, on the first row of a group
 * only, the group's sort letters as a header. getView finds a row's group character with
 * getSectionForPosition, then that group's first position with getPositionForSection, and shows
 * the header only when that position is the row itself. updateListView swaps the backing list and
 * refreshes, so rows must already be in group order, as PinyinComparator gives, for each header to
 * appear once.
 */
package com.melritix.trip.mode.busticket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.trip.mode.busticket.utils.SortModel;

import java.util.List;

/**
 * 到达站列表：每组第一行显示分组字母（或“历史记录”），其后为站名
 */
public class SortAdapter extends BaseAdapter {
	/**
	 * Reassigned by reference in updateListView; every lookup reads it directly.
	 */
	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<SortModel> list) {
		this.list = list;
		notifyDataSetChanged();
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
	public View getView(int position, View view, ViewGroup arg2) {
		ViewHolder viewHolder;
		SortModel mContent = list.get(position);
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_sort, null);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// 分组的第一行显示分组名
		if (position == getPositionForSection(getSectionForPosition(position))) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}
		viewHolder.tvTitle.setText(mContent.getName());
		return view;
	}

	final static class ViewHolder {
		TextView tvLetter;
		TextView tvTitle;
	}

	/**
	 * 分组的首字符
	 */
	public char getSectionForPosition(int position) {
		return list.get(position).getSortLetters().charAt(0);
	}

	/**
	 * 该分组首字符第一次出现的位置，没有时为-1
	 */
	public int getPositionForSection(char section) {
		// Linear scan from the top, so each call costs O(n) and getView makes one per visible row.
		for (int i = 0; i < getCount(); i++) {
			char firstChar = list.get(i).getSortLetters().toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
}
