/*
 * Lets the user pick an arrival stop from a list grouped and sorted by the upper-cased first
 * letter of each stop's abbreviation. A letter side bar jumps through the list and a text box
 * filters it. GetEndStationData posts its result to refreshUIHandler, and handleCityMessage then
 * builds SourceDateList through filledData, sorts it and shows it through SortAdapter. Stored
 * arrival history is appended under the label "历史记录" and also added to endStation, so the click
 * handler can resolve a picked history row. A click copies the matching stop's id, province and
 * abbreviation into the static fields of StationSearchDetailBean and finishes.
 */
package com.melritix.trip.mode.busticket;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melritix.bayun.R;
import com.melritix.trip.TTSActivity;
import com.melritix.trip.mode.busticket.adapter.SortAdapter;
import com.melritix.trip.mode.busticket.bean.ResponseGetEndBean;
import com.melritix.trip.mode.busticket.bean.StationHistoryEndBean;
import com.melritix.trip.mode.busticket.bean.StationSearchDetailBean;
import com.melritix.trip.mode.busticket.db.StationHistoryData;
import com.melritix.trip.mode.busticket.utils.ClearEditText;
import com.melritix.trip.mode.busticket.utils.GetStationDataUtil;
import com.melritix.trip.mode.busticket.utils.PinyinComparator;
import com.melritix.trip.mode.busticket.utils.SideBar;
import com.melritix.trip.mode.busticket.utils.SortModel;
import com.melritix.trip.utils.HandlerCASE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 汽车票选择到达城市
 */
public class BusTicketStartDetailActivity extends TTSActivity {

	private ListView sortListView;
	/**
	 * Holds the full sorted list. filterData returns early with a tip while this is still null,
	 * before the fetch has finished.
	 */
	private List<SortModel> SourceDateList;
	private Handler refreshUIHandler;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	private ClearEditText mClearEditText;
	private GetStationDataUtil getEndUtil;
	/**
	 * Stops from the server plus history stops; the click handler scans it by name to find the id
	 * and province.
	 */
	List<ResponseGetEndBean.EndStation> endStation;
	private List<String> charlist;
	private PinyinComparator pinyinComparator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bus_ticket_start_detail);
		init();
	}

	/**
	 * 初始化
	 */
	private void init() {

		initTitleBarBack();
		setTitleBarText("选择到达城市");

		pinyinComparator = new PinyinComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The name comes from the adapter, not from SourceDateList, so a click on
						// a filtered list still gets the shown row.
						StationSearchDetailBean.searchEndName = ((SortModel) adapter
								.getItem(position)).getName();
						// The loop scans every entry without stopping, so if several stops share
						// the name, the last match's id, province and abbreviation remain.
						for (ResponseGetEndBean.EndStation bean : endStation) {
							if (StationSearchDetailBean.searchEndName
									.equals(bean.getStopName())) {
								StationSearchDetailBean.searchEndId = bean
										.getStopId();
								StationSearchDetailBean.searchEndBelong = bean.getProvinceName();
								StationSearchDetailBean.searchEndPinYin = bean.getStopAbbr();
							}
						}
						finish();
					}
				});

		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		// Handler初始化
		refreshUIHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				handleCityMessage(msg);
			}
		};
		// 初始化目的站信息
		getEndUtil = new GetStationDataUtil(refreshUIHandler, this);
		// An empty string is passed as the query, and the list then arrives as MSG_DONE in
		// handleCityMessage.
		getEndUtil.getEndStationData("");
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @return
	 */
	private List<SortModel> filledData(
			List<ResponseGetEndBean.EndStation> data) {
		charlist = new ArrayList<>();
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < data.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(data.get(i).getStopName());
			sortModel.setAbbr(data.get(i).getStopAbbr());
			String sortString = sortModel.getAbbr();
			// A stop whose abbreviation is empty gets no group letter and is left out of the list.
			// It stays in endStation, though.
			if (!sortString.equals("")) {
				// charlist keeps each first letter once. For abbreviations "BJ", "BD" and "SH" it
				// becomes [B, S] after sorting, and the side bar shows those letters.
				if (!charlist.contains(sortString.substring(0, 1)
						.toUpperCase())) {
					charlist.add(sortString.substring(0, 1).toUpperCase());
				}
				sortModel.setSortLetters(sortString.substring(0, 1)
						.toUpperCase());
				mSortList.add(sortModel);
			}
		}
		// 侧边栏字母排序并加入历史记录
		Collections.sort(charlist, new SideBarComparator());
		sideBar.setSideBar(charlist);
		List<StationHistoryData> historyCityName = databaseManager.selectAllHistoryData();
		// History rows are appended only when selectAllHistoryData returns rows. The rows
		// themselves come from selectAllHistoryCityName(2), cast to StationHistoryEndBean.
		if (historyCityName.size() > 0) {
			for (Object bean : databaseManager.selectAllHistoryCityName(2)) {
				SortModel historyBean = new SortModel();
				ResponseGetEndBean.EndStation endBean=new ResponseGetEndBean.EndStation();
				historyBean.setSortLetters("历史记录");
				historyBean.setName(((StationHistoryEndBean) bean).getEnStationName());
				historyBean.setAbbr(((StationHistoryEndBean) bean).getEnStationAbbr());
				endBean.setStopId(((StationHistoryEndBean) bean).getEnStationId());
				endBean.setStopName(((StationHistoryEndBean) bean).getEnStationName());
				endBean.setStopAbbr(((StationHistoryEndBean) bean).getEnStationAbbr());
				endBean.setProvinceName(((StationHistoryEndBean) bean).getEnProvinceName());
				// The history stop is added to endStation as well, so the click loop can find its
				// id and province by name.
				endStation.add(endBean);
				mSortList.add(historyBean);
			}

			return mSortList;
		}
		return mSortList;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<SortModel> filterDateList = new ArrayList<SortModel>();
		if (SourceDateList != null) {
			if (TextUtils.isEmpty(filterStr)) {
				// An empty filter reuses SourceDateList itself, so the sort below reorders the
				// full list in place.
				filterDateList = SourceDateList;
			} else {
				filterDateList.clear();
				for (SortModel sortModel : SourceDateList) {
					String name = sortModel.getName();
					String pinyin = sortModel.getAbbr();
					// Only the first typed character decides the branch. A one-byte character,
					// such as a Latin letter in the platform's default encoding, is tried against
					// the abbreviation first.
					String firstStr = filterStr.substring(0, 1);
					if (firstStr.getBytes().length == 1) {
						//若输入值是字母
						if (pinyin.startsWith(firstStr.toUpperCase())) {
							// 根据拼音去获取firstLetter第一个字母，是否和搜索框的输入值匹配
							if (pinyin.contains(filterStr.toUpperCase())) {
								filterDateList.add(sortModel);
								continue;
							}
						}
					}
					// Every row not yet matched is tried against the station name. Typing "北"
					// keeps names that start with "北".
					if (name.startsWith(firstStr)) {
						if (name.contains(filterStr)) {
							filterDateList.add(sortModel);
						}
					}
				}
			}
			// 根据a-z进行排序
			Collections.sort(filterDateList, pinyinComparator);
			adapter.updateListView(filterDateList);
		} else {
			tip("当前无法获取城市列表，请稍后重试");
		}
	}

	/**
	 * Routes the util's messages: dialog show and hide, a network error panel, the built list on
	 * MSG_DONE, or the server message on MSG_FAIL.
	 */
	private void handleCityMessage(Message msg) {
		switch (msg.what) {
		case HandlerCASE.MSG_DIALOG_SHOW:
			showLoadingDialog();
			break;
		case HandlerCASE.MSG_DIALOG_CANL:
			cancelLoadingDialog();
			break;
		case HandlerCASE.MSG_NET_ERROR:
			setErrorDisplay(View.VISIBLE);
			break;
		case HandlerCASE.MSG_DONE:
			// Any exception while reading or building the list is printed and the list keeps its
			// previous adapter.
			try {
				endStation = getEndUtil.getResponseEndBean().getDetail()
						.getList();
				SourceDateList = filledData(endStation);

				// 根据a-z进行排序源数据
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new SortAdapter(BusTicketStartDetailActivity.this,
						SourceDateList);
				sortListView.setAdapter(adapter);
				sideBar.setOnTouchingLetterChangedListener(
						new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// 该字母首次出现的位置
						int position = adapter.getPositionForSection(s
								.charAt(0));
						if (position != -1) {
							sortListView.setSelection(position);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case HandlerCASE.MSG_FAIL:
			try {
				// Exceptions here are swallowed, so a failure with no readable response shows no
				// tip.
				tip(getEndUtil.getResponseEndBean().getMsg());
			} catch (Exception e) {

			}

			break;
		}

	}

	/**
	 * Orders the side bar letters by plain String.compareTo, so uppercase A–Z come out in
	 * alphabetical order.
	 */
	public class SideBarComparator implements Comparator<String> {

		@Override
		public int compare(String lhs, String rhs) {
			return lhs.compareTo(rhs);

		}

		public int compare(SortModel o1, SortModel o2) {
			if (o1.getSortLetters().equals("@")
					|| o2.getSortLetters().equals("历史记录")) {
				return 1;
			} else if (o1.getSortLetters().equals("历史记录")
					|| o2.getSortLetters().equals("@")) {
				return -1;
			} else {
				return o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}
	}

}
